/*
 * Parses a reconnection reply that carries no data. Only messageId and statusCode are set, and on
 * failure the raw content becomes the error.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class ReconnectionResponse extends IResponse {

    public IResponse parse(String msgId, boolean status, String content) {

        ReconnectionResponse r = new ReconnectionResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if(!status) r.error = content;
        return r;
    }
}
