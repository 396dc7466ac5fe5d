/*
 * Parses a table snapshot for a joining client into table settings, a countdown and a player list
 * with per-player MBPlayerExtra data. The first diff-array group holds table fields, and the
 * second holds array-separated player records. Each player's state depends on the table-wide
 * playing flag, the record's own flags and whether the record is the local player, as read from
 * Tracker.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {

    /**
     * Seconds left, derived from a millisecond field minus a 5-second margin.
     */
    public int remainTime;
    /**
     * Stays at the default 0 unless the server sends 1, 2 or 3.
     */
    public int fightedChiIndex;//bat dau chien vi tri thu

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        JoinTableResponse r = new JoinTableResponse();
        r.statusCode = status;
        r.messageId = msgId;
        if (status) {
            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            // Table fields are read by position: 0 table id, 1 min money, 2 playing flag, 3
            // capacity, 5 seat index, 6 chi, 7 time. Field 4 is skipped.
            String[] gameInfo = value[0].split(Constant.SEPERATOR_ELEMENT);
            r.tableId = Util.toLongNotNull(gameInfo[0]);
            r.minMoney = Util.toLongNotNull(gameInfo[1]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
            r.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
            r.index = Util.toIntegerNotNull(gameInfo[5]);
            int chi = Util.toIntegerNotNull(gameInfo[6]);
            // Any chi value outside 1 to 3 leaves fightedChiIndex untouched, so it keeps its zero
            // default.
            switch (chi) {
                case 1:
                    r.fightedChiIndex = 1;
                    break;
                case 2:
                    r.fightedChiIndex = 2;
                    break;
                case 3:
                    r.fightedChiIndex = 3;
                    break;
                default:
                    break;
            }
            // Converts as elsewhere: 45000 ms becomes 45 - 5 = 40 seconds, with the division
            // truncating.
            r.remainTime = (int) (Util.toLongNotNull(gameInfo[7])/1000) - 5;

            String[] playerStr = value[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<>();
            int i = 0;
            // Player fields are 0 id, 1 name, 3 money, 4 ready, 5 observer and, optionally, 7 to
            // 9. Field 2 is not read.
            for (String s : playerStr) {
                String[] playerParam = s.split(Constant.SEPERATOR_ELEMENT);
                Player pd = new Player();
                r.playerList.add(pd);
                MBPlayerExtra ed = new MBPlayerExtra();
                pd.setExtras(ed);
                pd.id = Util.toLongNotNull(playerParam[0]);
                pd.name = playerParam[1];
                pd.money = Util.toLongNotNull(playerParam[3]);
                // The counter marks only the first record as master, so record order carries the
                // master role.
                if (i == 0) {
                    pd.isMaster = true;
                } else {
                    pd.isMaster = false;
                }
                boolean isReady = "1".equalsIgnoreCase(playerParam[4]);
                boolean isObsever = "1".equalsIgnoreCase(playerParam[5]);
                // Observers and the local player always start as WAIT. For everyone else, a
                // playing table gives PLAY; otherwise the ready flag picks READY or WAIT.
                if (isObsever || pd.id == Tracker.getInstance().self.id) {
                    pd.state = Player.State.WAIT;
                } else {
                    if (r.isPlaying) {
                        pd.state = Player.State.PLAY;
                    } else {
                        if (isReady) {
                            pd.state = Player.State.READY;
                        } else {
                            pd.state = Player.State.WAIT;
                        }
                    }
                }

                // Fields 7 to 9 are optional, and each length check guards one trailing field so
                // shorter records still parse.
                if (playerParam.length > 7) {
                    ed.isSortDone ="1".equalsIgnoreCase(playerParam[7]);
                }
                if (playerParam.length > 8) {
                    ed.caseType = Util.toIntegerNotNull(playerParam[8]);
                    ed.isBinhLung = ed.caseType == -1;
                }
                if (playerParam.length > 9) {
                    Array<Card> list = Util.parseCard(playerParam[9]);
                    // A null parse result is skipped. Otherwise the cards are appended to the list
                    // the extra already holds instead of replacing it.
                    if (list != null) {
                        ed.cardDataList.addAll(list);
                    }
                }
                // The counter advances after each record so that only index 0 is treated as
                // master.
                i++;
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }


}
