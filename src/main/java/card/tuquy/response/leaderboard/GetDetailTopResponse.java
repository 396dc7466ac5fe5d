/*
 * Turns a leaderboard detail reply into a list of DetailTopData entries. parse builds and returns
 * a new response instead of filling the receiver, and copies the message id and status into it. On
 * success, content is split first into records and then each record into fields; on failure the
 * whole content becomes the error text.
 */
package card.tuquy.response.leaderboard;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.leaderboard.datamodel.DetailTopData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetDetailTopResponse extends IResponse {

    public Array<DetailTopData> detailTopList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        GetDetailTopResponse r = new GetDetailTopResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            r.detailTopList = new Array<DetailTopData>();
            String[] values = content.split(Constant.SEPERATOR_ARRAY);
            String[] detailStr;
            DetailTopData data;

            for (String v : values) {
                detailStr = v.split(Constant.SEPERATOR_ELEMENT);
                data = new DetailTopData();
                // Field 0 is the player id and field 1 the text, so every record must carry at
                // least two fields or the indexing throws out of parse.
                data.playerId = Util.toLongNotNull(detailStr[0]);
                data.content = detailStr[1];
                r.detailTopList.add(data);
            }
        } else {
            r.error = content;
        }
        return r;
    }
}
