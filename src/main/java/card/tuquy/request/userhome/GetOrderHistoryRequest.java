/*
 * Sends command 400007 followed by SEPERATOR_N4, with no arguments after it.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GetOrderHistoryRequest implements IRequest {
    @Override
    public ValueObject pack() {
        return new ValueObject("400007" + Constant.SEPERATOR_N4);
    }
}
