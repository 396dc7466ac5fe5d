/*
 * Wraps a gift code in message 83, with the code as its only payload.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class SendGiftCodeRequest implements IRequest {
    public String giftCode;

    public SendGiftCodeRequest(String giftCode) {
        this.giftCode = giftCode;
    }

    @Override
    public ValueObject pack() {
        // The code is appended as given; a null code would be sent as the text "null".
        return new ValueObject("83" + Constant.SEPERATOR_N4 + giftCode);
    }
}
