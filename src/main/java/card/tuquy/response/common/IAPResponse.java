/*
 * On success the whole content is read as the charged amount. On failure chargingAmount stays 0
 * and no error text is stored.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Util;

public class IAPResponse extends IResponse {
    public long chargingAmount;
    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        IAPResponse r = new IAPResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        if(statusCode) r.chargingAmount = Util.toLongNotNull(content);
        return r;
    }
}
