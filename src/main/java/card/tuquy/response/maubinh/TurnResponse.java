/*
 * Parses a round of results into one Player per diff-array group. Each Player holds its hand, case
 * and chi types, and a map from opponent id to a long result. Within a group, the first array
 * entry fills a new Player, and each later entry adds one opponent result to that Player's map.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class TurnResponse extends IResponse {

    public Array<Player> playerList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        TurnResponse r = new TurnResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            // Declared outside the loops so that non-first entries write to the player created
            // from the group's first entry.
            MBPlayerExtra ed = null;
            r.playerList = new Array<>();
            for (String value : values) {
                String[] aplayer = value.split(Constant.SEPERATOR_ARRAY);
                // Reset for each group so that every group's first entry starts a new Player.
                int i = 0;
                Player pd;
                for (String p : aplayer) {
                    String[] v = p.split(Constant.SEPERATOR_ELEMENT);
                    if (i == 0) {
                        pd = new Player();
                        r.playerList.add(pd);
                        ed = new MBPlayerExtra();
                        pd.setExtras(ed);
                        pd.id = Util.toLongNotNull(v[0]);
                        // Player fields are 0 id, 1 case type, 2 chi type and 3 card string. A
                        // case type of -1 sets isBinhLung.
                        ed.caseType = Util.toIntegerNotNull(v[1]);
                        ed.chiType = Util.toIntegerNotNull(v[2]);
                        ed.isBinhLung = ed.caseType == -1;
                        ed.cardDataList.addAll(Util.parseCard(v[3]));
                        ed.resultChi = new ObjectMap<>();
                        i = 1;
                    } else {
                        // Each later entry is an opponent id and a long result, and a repeated
                        // opponent id overwrites the earlier value.
                        ed.resultChi.put(Util.toLongNotNull(v[0]), Util.toLongNotNull(v[1]));
                    }
                }
            }

        }
        // On failure, only the id and status are set, and error is left unset.
        return r;
    }
}
