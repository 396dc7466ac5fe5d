/*
 * Rebuilds table and game state for a client returning to a Sam table. The first content segment
 * carries eleven game-info fields read by position, including the last played cards, the local
 * player's hand and who declared Sam. The second segment lists the players, each given a
 * SamPlayerExtra. On failure only the first segment becomes the error.
 */
package card.tuquy.response.sam;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.sam.SamPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {

    public boolean isEndBaoSamState;
    public long samPlayerId;
    public int remainTime;

    public Array<Card> lastTurnedCardList;
    public Array<Card> selfCardList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ReconnectionResponse r = new ReconnectionResponse();
        r.messageId = msgId;
        r.statusCode = status;

        if (status) {
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameInfo = values[0].split(Constant.SEPERATOR_ELEMENT);

            r.minMoney = Util.toLongNotNull(gameInfo[0]);
            r.tableId = Util.toLongNotNull(gameInfo[1]);
            r.index = Util.toIntegerNotNull(gameInfo[2]);
            r.capacity = Util.toIntegerNotNull(gameInfo[3]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[4]);
            r.lastTurnedCardList = Util.parseCard(gameInfo[5]);
            r.currPlayerId = Util.toLongNotNull(gameInfo[6]);
            r.selfCardList = Util.parseCard(gameInfo[7]);
            r.isEndBaoSamState = "1".equalsIgnoreCase(gameInfo[8]);
            r.samPlayerId = Util.toLongNotNull(gameInfo[9]);
            // remaining time arrives in milliseconds, stored in seconds
            r.remainTime = (int) (Util.toLongNotNull(gameInfo[10]) / 1000);

            String[] playerListStr = values[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<Player>();
            for (String playerStr : playerListStr) {
                String[] playerInfo = playerStr.split(Constant.SEPERATOR_ELEMENT);

                Player pd = new Player();

                SamPlayerExtra ed = new SamPlayerExtra();
                pd.setExtras(ed);

                // The player is added before its fields are filled; because the list holds the
                // same object, the later assignments still appear in it.
                r.playerList.add(pd);
                pd.id = Util.toLongNotNull(playerInfo[0]);
                pd.name = playerInfo[1];
                pd.money = Util.toLongNotNull(playerInfo[2]);
                // Any value other than "1" counts as playing, not only "0"; field 3 of each entry
                // is skipped.
                pd.state = "1".equalsIgnoreCase(playerInfo[4]) ? Player.State.WAIT : Player.State.PLAY; // 0 is play
                // This compares with samPlayerId, so it depends on gameInfo[9] having been parsed
                // before the player loop.
                ed.isBaoSam = r.samPlayerId == pd.id;
                ed.samNumHand = Util.toIntegerNotNull(playerInfo[5]);
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }

        return r;
    }
}
