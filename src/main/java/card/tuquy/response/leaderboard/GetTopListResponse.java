/*
 * Parses a top-list reply into TopData entries, each with an integer id and a name, one entry per
 * record. A new response object is returned, not the receiver. On success, content is split into
 * records and each record into fields; on failure, content is kept whole as the error.
 */
package card.tuquy.response.leaderboard;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.leaderboard.datamodel.TopData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetTopListResponse extends IResponse {

    public Array<TopData> topList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        GetTopListResponse r = new GetTopListResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            r.topList = new Array<TopData>();
            String[] values = content.split(Constant.SEPERATOR_ARRAY);
            String[] dataStr;
            TopData data;

            for (String v : values) {
                dataStr = v.split(Constant.SEPERATOR_ELEMENT);

                data = new TopData();
                // Adding the entry before its fields are set works because the list holds a
                // reference to this same object.
                r.topList.add(data);
                data.id = Util.toIntegerNotNull(dataStr[0]);
                data.name = dataStr[1];
            }
        } else {
            r.error = content;
        }
        return r;
    }
}
