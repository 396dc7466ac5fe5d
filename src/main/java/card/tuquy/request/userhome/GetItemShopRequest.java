/*
 * Sends command 400004 with the type string appended unchanged, so a null type is written as the
 * text null.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GetItemShopRequest implements IRequest {
    private String type;

    public GetItemShopRequest(String type) {
        this.type = type;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("400004" + Constant.SEPERATOR_N4 + this.type);
    }
}
