/*
 * Parses a mail list reply into MailData entries. Each Constant.SEPERATOR_ARRAY section is split
 * on Constant.SEPERATOR_ELEMENT and becomes one entry, in order.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

import com.badlogic.gdx.utils.Array;

public class MailListResponse extends IResponse {
    public Array<MailData> eventList;

    public IResponse parse(String msgId, boolean status, String content) {

        MailListResponse r = new MailListResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if(status) {
            r.eventList = new Array<MailData>();
            // A successful reply with null content gives an empty, non-null list. Each section
            // must have at least five fields, since MailData reads index 4.
            if (content != null) {
                String[] eventRawList = content.split(Constant.SEPERATOR_ARRAY);
                for (String eventRawStr : eventRawList) {
                    String[] params = eventRawStr.split(Constant.SEPERATOR_ELEMENT);
                    MailData event = new MailData(params);
                    r.eventList.add(event);
                }
            }

        }
        else {
            r.error = content;
        }

        return r;
    }
}
