/*
 * Rebuilds the table state after a reconnect. The first section gives the bet, seat index, playing
 * flag, duty type, current player, the cards on the table, this client's hand and the table id;
 * the second section lists the players. Each player gets a DemLaPlayerExtra and a state taken from
 * the observer, ready and playing flags.
 */
package card.tuquy.response.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {
    public Array<Card> lastTurnedCardList;
    public int dutyType;
    public boolean isNewRound;
    public Array<Card> selfCardList;


    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        ReconnectionResponse response = new ReconnectionResponse();
        response.statusCode = status;
        response.messageId = messageId;
        if (status) {
            String[] body = value.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] type = body[0].split(Constant.SEPERATOR_ELEMENT);
            // 0: min bet, 1: index, 2:play/ready 4: dutyType, 5: last user turn, 6: list la dang danh tai ban, 7: self cards, 8: table id
            response.isPlaying = ("1".equals(type[2]));
            response.minMoney = Util.toLongNotNull(type[0]);
            response.index = Util.toIntegerNotNull(type[1]);
            // The table id at index 8 is read without a length check, so a successful reply needs
            // at least nine fields here; with nine or more fields the later length guards all
            // pass.
            response.tableId = Util.toLongNotNull(type[8]);
            if(type.length > 4){
                response.dutyType = Util.toIntegerNotNull(type[4]);
            }

            if (type.length > 6) {
                // A "0" in field 6 marks a new round with no cards on the table; anything else is
                // parsed as the last cards played.
                if("0".equalsIgnoreCase(type[6])){
                    response.isNewRound = true;
                }else {
                    response.lastTurnedCardList = Util.parseCard(type[6]);
                    Util.convertToCardTLMN(response.lastTurnedCardList);
                    response.isNewRound = false;
                }
            }
            if(type.length > 5){
                response.currPlayerId = Util.toLongNotNull(type[5]);
            }
            // The literal text "null" in field 7 means no hand was sent, which leaves selfCardList
            // null.
            if(type.length > 7 && !type[7].equals("null")){
                response.selfCardList = Util.parseCard(type[7]);
                Util.convertToCardTLMN(response.selfCardList);
            }
            response.playerList =  new Array<>();

            String[] playerStrList = body[1].split(Constant.SEPERATOR_ARRAY);
            for(int i =0;i < playerStrList.length ; i++ ){
                String[] playerInfoStrList = playerStrList[i].split(Constant.SEPERATOR_ELEMENT);
                //0: user id 1 name 2 avatar url 3 money 4 is ready 5 is obsever 6 pos
                Player player = new Player();
                // The player is added before its fields are filled; this works because the list
                // holds the same object that is filled below.
                response.playerList.add(player);

                DemLaPlayerExtra extras = new DemLaPlayerExtra();
                player.setExtras(extras);

                player.id = Util.toLongNotNull(playerInfoStrList[0]);
                player.name = playerInfoStrList[1];
                player.money = Util.toLongNotNull(playerInfoStrList[3]);
                boolean isReady = ("1".equals(playerInfoStrList[4]));
                boolean isObsever = ("1".equals(playerInfoStrList[5]));

                // Unlike the join reply, the local user gets no special case here; only observers
                // are forced to WAIT.
                if (isObsever) {
                    player.state = Player.State.WAIT;
                } else if (response.isPlaying) {
                    player.state = Player.State.PLAY;
                } else if (isReady) {
                    player.state = Player.State.READY;
                } else {
                    player.state = Player.State.WAIT;
                }

                // Only the first entry is marked master; later entries keep isMaster's default.
                if(i == 0){
                    player.isMaster = true;
                }
                // numHand is taken from field 7 whenever that field exists, whether or not the
                // table is playing.
                if(playerInfoStrList.length>7){
                    extras.numHand = Util.toIntegerNotNull(playerInfoStrList[7]);
                }
            }
            return response;
        } else {
            // The failure text is cut at the first SEPERATOR_ELEMENT.
            response.error = value.split(Constant.SEPERATOR_ELEMENT)[0];
        }
        return response;
    }
}
