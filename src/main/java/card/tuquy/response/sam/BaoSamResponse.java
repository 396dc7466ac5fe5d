/*
 * Parses the server reply for the Sam declaration step into a new response object: on success the
 * content holds a declaration flag and a starting player id, and on failure the raw content
 * becomes the error text.
 */
package card.tuquy.response.sam;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class BaoSamResponse extends IResponse {
    public boolean baoSam;
    public long beginPlayerId;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        BaoSamResponse r = new BaoSamResponse();
        r.messageId = msgId;
        r.statusCode = status;

        if (status) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);

            r.beginPlayerId = Util.toLongNotNull(values[1]);
            r.baoSam = "1".equalsIgnoreCase(values[0]);
        } else {
            r.error = content;
        }

        return r;
    }
}
