/*
 * Sends an item id string under command 400005, appended unchanged. For example, id abc gives
 * 400005, then SEPERATOR_N4, then abc.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ItemOrderRequest implements IRequest {
    String itemID;

    public ItemOrderRequest(String itemID) {
        this.itemID = itemID;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("400005" + Constant.SEPERATOR_N4 + itemID);
    }
}
