/*
 * Parses a withdraw reply into a new WithdrawResponse holding an id and an amount. messageId and
 * statusCode are not copied, and on failure both fields remain 0.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class WithdrawResponse extends IResponse {

    public long withdrawId;
    public long money;

    //response rut tien ve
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
