/*
 * Parses pairwise comparison results into one Player per diff-array group. Each Player's
 * MBPlayerExtra holds a map from opponent id to another MBPlayerExtra that carries the two
 * per-opponent counts. Inside a group, the first array entry describes the player, and every later
 * entry describes one opponent.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class SoSapHamResponse extends IResponse {

    public Array<Player> playerList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        SoSapHamResponse r = new SoSapHamResponse();
        r.statusCode = status;
        r.messageId = msgId;
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            r.playerList = new Array<>();
            for (String v : values) {
                String[] playerInfos = v.split(Constant.SEPERATOR_ARRAY);
                // The first entry's fields are 0 player id and 1 sap type.
                String[] info = playerInfos[0].split(Constant.SEPERATOR_ELEMENT);
                Player pd = new Player();
                r.playerList.add(pd);
                MBPlayerExtra ed = new MBPlayerExtra();
                pd.setExtras(ed);
                pd.id = Util.toLongNotNull(info[0]);
                ed.sapType = Util.toIntegerNotNull(info[1]);
                // A fresh map is created for every player, so results never carry over between
                // groups.
                ed.sapResultMap = new ObjectMap<>();
                long oponId;
                // The loop starts at 1 because entry 0 is the player itself.
                for (int i = 1; i < playerInfos.length; i++) {
                    info = playerInfos[i].split(Constant.SEPERATOR_ELEMENT);
                    // Opponent fields are read at 0 id, 2 ham count and 4 lang count, while fields
                    // 1 and 3 are skipped. An entry with fewer than five fields throws an index
                    // exception.
                    oponId = Util.toLongNotNull(info[0]);
                    MBPlayerExtra red = new MBPlayerExtra();
                    // The map is keyed by opponent id, so a repeated id replaces the earlier
                    // entry.
                    ed.sapResultMap.put(oponId, red);
                    red.chiSapHamCount = Util.toIntegerNotNull(info[2]);
                    red.chiSapLangCount = Util.toIntegerNotNull(info[4]);
                }
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
