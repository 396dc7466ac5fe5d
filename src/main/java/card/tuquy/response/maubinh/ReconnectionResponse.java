/*
 * Rebuilds in-progress game state after a reconnect: table settings, the local hand, a countdown
 * and every player with MBPlayerExtra data. The first diff-array group holds game fields, and the
 * second holds array-separated player records. Detailed per-player fields are read only for
 * players marked as playing. The local player's flag, found by matching Tracker's self id, fills
 * isbaobinh.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {

    /**
     * Raw status integer from game field 3, stored without interpretation.
     */
    public int binhStatus;
    /**
     * Seconds left, converted from milliseconds with a 5-second margin removed.
     */
    public int timeRemain;
    /**
     * Taken only from the record whose id matches the local player.
     */
    public boolean isbaobinh;
    /**
     * The local player's hand, from game field 5.
     */
    public Array<Card> cardDataList;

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
            r.binhStatus = Util.toIntegerNotNull(gameInfo[3]);
            // A reconnect is always treated as joining a running game, so this is set without
            // reading any field.
            r.isPlaying = true;
            // Parsed as an int, unlike the long parse in the sibling classes, and then 20000 ms
            // becomes 20 - 5 = 15 seconds.
            r.timeRemain = Util.toIntegerNotNull(gameInfo[4])/1000 - 5;
            r.cardDataList = Util.parseCard(gameInfo[5]);
            // Capacity is an optional seventh field and is left at its default when absent.
            if (gameInfo.length > 6) {
                r.capacity = Util.toIntegerNotNull(gameInfo[6]);
            }

            r.playerList = new Array<>();
            String[] playerRaws = values[1].split(Constant.SEPERATOR_ARRAY);
            // The flag is cleared after the first record, so only the first player becomes master.
            boolean isMaster = true;
            for (String playerStr : playerRaws) {
                String[] playerInfo = playerStr.split(Constant.SEPERATOR_ELEMENT);
                Player pd = new Player();
                MBPlayerExtra ed = new MBPlayerExtra();
                pd.setExtras(ed);
                r.playerList.add(pd);
                pd.id = Util.toLongNotNull(playerInfo[0]);
                pd.name = playerInfo[1];
                pd.money = Util.toLongNotNull(playerInfo[2]);
                if (isMaster) {
                    isMaster = false;
                    pd.isMaster = true;
                } else {
                    pd.isMaster = false;
                }
                // Field 3 equal to "1" means the player is in the hand, and anything else means
                // WAIT.
                pd.state = "1".equalsIgnoreCase(playerInfo[3]) ? Player.State.PLAY : Player.State.WAIT;
                // Fields 4 to 7 are read only for playing players, so records of waiting players
                // may stop at field 3.
                if (pd.state == Player.State.PLAY) {

                    ed.isSortDone = "1".equalsIgnoreCase(playerInfo[4]);
                    if (pd.id == Tracker.getInstance().self.id) {
                        r.isbaobinh = "1".equalsIgnoreCase(playerInfo[5]);
                    }
                    ed.caseType = Util.toIntegerNotNull(playerInfo[6]);
                    ed.isBinhLung = ed.caseType == -1;

                    // The card string is optional. When present, non-null results are appended to
                    // the extra's existing list.
                    if (playerInfo.length > 7) {
                        Array<Card> list = Util.parseCard(playerInfo[7]);
                        if (list != null) {
                            ed.cardDataList.addAll(list);
                        }
                    }
                }
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
