/*
 * Turns a successful gift-box reply into an id, a type, a link and an optional action, and a
 * failed reply into an error holding the raw content. parse fills a new instance and leaves the
 * receiver unchanged.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class GiftBoxResponse extends IResponse {
    public int id;
    public int type;
    public String link;
    public String action;
    public GiftBoxResponse(){}

    public IResponse parse(String msgId, boolean status, String content) {
        GiftBoxResponse r = new GiftBoxResponse();
        r.statusCode = status;
        r.messageId = msgId;
        if (status) {
            //id |type| link|action
            String[] params = content.split(Constant.SEPERATOR_ELEMENT);
            r.id = Util.toIntegerNotNull(params[0]);
            r.type = Util.toIntegerNotNull(params[1]);
            r.link = params[2];
            // The first three fields are read without a length check. Only the fourth is optional,
            // and when it is absent action is set to null.
            if(params.length > 3){
                r.action = params[3];
            }else {
                r.action = null;
            }
        } else {
            r.error = content;
        }
        return r;
    }
}
