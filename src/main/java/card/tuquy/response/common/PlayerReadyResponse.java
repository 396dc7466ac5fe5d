/*
 * Parses a ready-state change into a new response. Element 0 is the player id and element 1 is the
 * ready flag; on failure the content is kept as the error.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class PlayerReadyResponse extends IResponse {

    /**
     * Stays -2 whenever the status is false, because only the success path assigns it.
     */
    public long id = -2;
    public boolean isReady;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        PlayerReadyResponse r = new PlayerReadyResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        if(statusCode){
            String[] info = content.split(Constant.SEPERATOR_ELEMENT);
            r.id = Util.toLongNotNull(info[0]);
            r.isReady = "1".equalsIgnoreCase(info[1]);
        }else {
            r.error = content;
        }
        return r;
    }
}
