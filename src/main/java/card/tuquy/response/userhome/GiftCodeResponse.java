/*
 * parse builds a new GiftCodeResponse with messageId and statusCode set, and puts the reply text
 * in content on success or in error on failure.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class GiftCodeResponse extends IResponse {
    public String content;

    public IResponse parse(String msgId, boolean status, String content) {

        GiftCodeResponse r = new GiftCodeResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if(status){
            r.content = content;
        }else {
            r.error = content;
        }
        return r;
    }
}
