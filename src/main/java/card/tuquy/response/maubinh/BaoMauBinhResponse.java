/*
 * Builds a new response from the message id, status flag and raw content. On success it reads the
 * player id and case type from the first two element-separated fields. On failure it keeps the
 * text before the first diff-array separator as the error.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class BaoMauBinhResponse extends IResponse {

    public long playerId;
    public int caseType;
    public boolean isBaoBinh;

    public int totalChi;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        BaoMauBinhResponse r = new BaoMauBinhResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            r.playerId = Util.toLongNotNull(values[0]);
            r.caseType = Util.toIntegerNotNull(values[1]);
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
