/*
 * Parses a withdraw reply: on success withdrawId and money come from the first two elements; on
 * failure both stay 0 and statusCode is not set.
 */
package card.tuquy.response.xito;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class WithdrawResponse extends IResponse {
    public long withdrawId;
    public long money;
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        WithdrawResponse result = new WithdrawResponse();
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            result.withdrawId = Util.toLongNotNull(values[0]);
            result.money = Util.toLongNotNull(values[1]);
        }
        return result;
    }
}
