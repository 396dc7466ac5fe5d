/*
 * Parses a richest-players reply into TopPlayerData entries ranked by their order in content. The
 * returned response always gets a list, so when status is false callers see an empty list rather
 * than null, and content is stored as the error.
 */
package card.tuquy.response.leaderboard;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.leaderboard.datamodel.TopPlayerData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class TopRichestResponse extends IResponse {

    public Array<TopPlayerData> list;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        TopRichestResponse r = new TopRichestResponse();
        r.list = new Array<TopPlayerData>();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {

            String[] values = content.split(Constant.SEPERATOR_ARRAY);
            String[] v;
            TopPlayerData item;
            // Ranks count from 1 in arrival order, so the third record gets rank 3.
            int i = 1;
            for (String vs : values) {
                v = vs.split(Constant.SEPERATOR_ELEMENT);
                item = new TopPlayerData();
                item.rank = i;
                // Each record needs at least five fields: 0 is the id, 1 the name and 4 the asset,
                // while fields 2 and 3 are not read.
                item.playerName = v[1];
                item.playerId = Util.toLongNotNull(v[0]);
                item.asset = v[4];
                r.list.add(item);
                i++;
            }
        } else {
            r.error = content;
        }

        return r;
    }
}
