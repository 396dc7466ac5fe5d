/*
 * Parses the reply to joining a table. The first section carries the table settings and, when
 * present, the in-game state; the second section lists the seated players. Fields after the fourth
 * are optional and are read only when the section is long enough, so any that are absent keep
 * their defaults. Each player is given a DemLaPlayerExtra and a state worked out from the
 * observer, ready and playing flags.
 */
package card.tuquy.response.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {
    public int dutyType;
    public long currentTurnPlayerId;
    public Array<Card> turnedCardList;
    public boolean isHiddenCard;


    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        JoinTableResponse response = new JoinTableResponse();
        response.messageId = messageId;
        response.statusCode = status;
        if (status) {
            // routeValue[1] is read without a check below, so a successful reply needs at least
            // two sections.
            String[] routeValue = value.split(Constant.SEPERATOR_DIFF_ARRAY);
            // 0: table id. 1: min bet . 2: is playing. 3: max capacity, 4: nameid(v2)-5.index(v3) 6: isHiddenCard
            // 7: dutyType, 8: current turn player id, 9: turned cards
            String[] tbResp = routeValue[0].split(Constant.SEPERATOR_ELEMENT);
            response.tableId = Util.toLongNotNull(tbResp[0]);
            response.minMoney = Util.toLongNotNull(tbResp[1]);
            response.isPlaying = ("1".equalsIgnoreCase(tbResp[2]));
            response.maxCapacity = Util.toIntegerNotNull(tbResp[3]);
            // Each guard checks the length before reading the index. For example, a 7-field
            // section sets nameId, index and isHiddenCard but leaves dutyType, currentTurnPlayerId
            // and turnedCardList at their defaults.
            if (tbResp.length > 4) {
                response.nameId = Util.toIntegerNotNull(tbResp[4]);
            }
            if (tbResp.length > 5) {
                response.index = Util.toIntegerNotNull(tbResp[5]);
            }
            if (tbResp.length > 6) {
                response.isHiddenCard = "1".equalsIgnoreCase(tbResp[6]);
            }
            if (tbResp.length > 7) {
                response.dutyType = Util.toIntegerNotNull(tbResp[7]);
            }
            if(tbResp.length > 8){
                response.currentTurnPlayerId = Util.toLongNotNull(tbResp[8]);
            }
            if(tbResp.length > 9){
                response.turnedCardList = Util.parseCard(tbResp[9]);
                Util.convertToCardTLMN(response.turnedCardList);
            }

            String[] playersResp = routeValue[1].split(Constant.SEPERATOR_ARRAY);
            response.playerList = new Array<>();
            //phần tử thứ hai là player
            //0: user id 1 name 2 avatar url 3 money 4 is ready 5 is obsever 6 pos
            int i = 0;
            for (String playerBody : playersResp) {
                String[] playerArr = playerBody.split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                DemLaPlayerExtra extras = new DemLaPlayerExtra();
                player.setExtras(extras);

                player.id = Util.toLongNotNull(playerArr[0]);
                // Field 2 is skipped; the name and money come from fields 1 and 3.
                player.name = playerArr[1];
                player.money = Util.toLongNotNull(playerArr[3]);
                // the first player in the list is the table master
                if (i == 0) {
                    player.isMaster = true;
                } else {
                    player.isMaster = false;
                }
                boolean isReady = ("1".equalsIgnoreCase(playerArr[4]));
                boolean isObsever = ("1".equalsIgnoreCase(playerArr[5]));
                //xét player state
                if (isObsever || player.id == Tracker.getInstance().self.id) {
                    player.state = Player.State.WAIT;
                } else {
                    if (response.isPlaying) {
                        player.state = Player.State.PLAY;
                    } else if (isReady) {
                        player.state = Player.State.READY;
                    } else {
                        player.state = Player.State.WAIT;
                    }

                }

                // The hand count in field 7 is kept only while the table is playing; otherwise
                // numHand keeps its default.
                if (playerArr.length > 7) {
                    if (response.isPlaying) {
                        extras.numHand = Util.toIntegerNotNull(playerArr[7]);
                    }
                }
                response.playerList.add(player);
                i++;
            }

            return response;
        }

        // On failure the error is the text before the first SEPERATOR_DIFF_ARRAY, so a value
        // without that separator is used whole.
        response.error = value.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        return response;
    }
}
