/*
 * Parses a phone-update reply by storing the raw content with messageId and statusCode, whatever
 * the status. Nothing is split or checked.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class UpdatePhoneResponse extends IResponse {

    public UpdatePhoneResponse() {

    }

    public IResponse parse(String msgId, boolean status, String content) {
        UpdatePhoneResponse r = new UpdatePhoneResponse();
        r.messageId = msgId;
        r.statusCode = status;
        r.content = content;


        return r;
    }
}
