/*
 * Packs a 4000 request with the service id, the upper-cased serial, the card code and a fixed
 * trailing 0, in that order.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ChargingCardRequest implements IRequest {
    public String cardCode;
    public String serial;
    public String serviceId;

    /**
     * Leaves all three fields null. They must be set through the public fields before pack() runs,
     * because pack() calls toUpperCase on serial.
     */
    public ChargingCardRequest(int i) {
    }

    public ChargingCardRequest(String cardCode, String serial, String serviceId) {
        this.cardCode = cardCode;
        this.serial = serial;
        this.serviceId = serviceId;
    }

    @Override
    public ValueObject pack() {
        StringBuilder cmd = new StringBuilder();
        cmd.append("4000");
        cmd.append(Constant.SEPERATOR_N4);
        cmd.append(this.serviceId);
        cmd.append(Constant.SEPERATOR_ELEMENT);
        // Only the serial is changed to upper case. The card code and service id go out unchanged.
        cmd.append(this.serial.toUpperCase());
        cmd.append(Constant.SEPERATOR_ELEMENT);
        cmd.append(this.cardCode);
        cmd.append(Constant.SEPERATOR_ELEMENT);
        cmd.append("0");
        return new ValueObject(cmd.toString());
    }
}
