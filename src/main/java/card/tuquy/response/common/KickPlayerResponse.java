/*
 * Builds a new kick result. Success carries no data, and failure stores the whole unsplit content
 * as the error text.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class KickPlayerResponse extends IResponse {

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        KickPlayerResponse r = new KickPlayerResponse();
        r.statusCode = statusCode;
        r.messageId = messageId;
        if(!statusCode){
            r.error = content;
        }
        return r;
    }
}
