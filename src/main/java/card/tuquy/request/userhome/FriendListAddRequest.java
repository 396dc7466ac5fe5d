/*
 * Sends the fixed 7051 request with argument 0. It has no fields.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class FriendListAddRequest implements IRequest {
    @Override
    public ValueObject pack() {
        return new ValueObject("7051" + Constant.SEPERATOR_N4 + "0");
    }
}
