/*
 * Produces a new response that carries only messageId and statusCode; the content is ignored
 * whatever the status.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class InvalidSessionResponse extends IResponse {

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        InvalidSessionResponse r = new InvalidSessionResponse();
        r.statusCode = statusCode;
        r.messageId = messageId;
        return r;
    }
}
