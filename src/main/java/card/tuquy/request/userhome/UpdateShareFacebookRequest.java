/*
 * Packs four caller-supplied strings into message 121003, joined by the element separator, in the
 * order type, ID, device ID, event key.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class UpdateShareFacebookRequest implements IRequest {
    public String type, ID, deviceID, eventkey;

    public UpdateShareFacebookRequest(String type, String ID, String deviceID, String eventkey) {
        this.eventkey = eventkey;
        this.ID = ID;
        this.type = type;
        this.deviceID = deviceID;
    }

    @Override
    public ValueObject pack() {
        // The wire order follows the constructor's parameter order, not the order of the
        // assignments in its body; keep it when adding fields.
        return new ValueObject("121003" + Constant.SEPERATOR_N4 + type + Constant.SEPERATOR_ELEMENT + ID + Constant.SEPERATOR_ELEMENT + deviceID + Constant.SEPERATOR_ELEMENT + eventkey);
    }
}
