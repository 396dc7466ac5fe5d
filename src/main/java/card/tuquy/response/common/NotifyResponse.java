/*
 * Takes the first element-separated field of the content as the notification text of a new
 * response; the status and message id arguments are not copied.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

public class NotifyResponse extends IAPResponse {

    public String text;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        NotifyResponse res = new NotifyResponse();
        res.text = content.split(Constant.SEPERATOR_ELEMENT)[0];
        return res;
    }
}
