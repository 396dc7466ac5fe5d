/*
 * Parses the quick-join reply: a success carries no fields to read, so only the message id and
 * status are kept, while a failure stores the content as the error. Both branches log the raw
 * content at error level.
 */
package card.tuquy.response.tablelist;

import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;

public class FastPlayResponse extends IResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        FastPlayResponse result = new FastPlayResponse();
        result.messageId = msgId;
        result.statusCode = status;

        if (status) {
            SmartLogger.getInstance().error(this, "checking content fastplay: " + content);
         
        } else {
            SmartLogger.getInstance().error(this, "checking content fastplay1: " + content);
            result.error = content;
        }

        return result;
    }
}
