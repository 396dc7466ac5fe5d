/*
 * Parses a withdraw notice: on success, field 0 gives withdrawId and field 1 gives money; on
 * failure only the message id and the status are set.
 */
package card.tuquy.response.poker;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class WithdrawResponse extends IResponse {
    public long withdrawId, money;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        WithdrawResponse result = new WithdrawResponse();
        result.messageId = msgId;
        result.statusCode = status;
        if(status){
            String[] value=content.split(Constant.SEPERATOR_ELEMENT);
            result.withdrawId = Util.toLongNotNull(value[0]);
            result.money = Util.toLongNotNull(value[1]);
        }
        return result;
    }
}
