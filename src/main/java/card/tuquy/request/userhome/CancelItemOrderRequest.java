/*
 * Sends an item id string after command 400006. The id is appended unchanged, so a null id is
 * written as the text null.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class CancelItemOrderRequest implements IRequest {
    String itemID;

    public CancelItemOrderRequest(String itemID) {
        this.itemID = itemID;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("400006" + Constant.SEPERATOR_N4 + itemID);
    }
}
