/*
 * Returns a fixed 1506 request with the single argument 1. It holds no state, so one instance can
 * be packed any number of times.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ChargingSMSListRequest implements IRequest {
    @Override
    public ValueObject pack() {
        StringBuilder cmd = new StringBuilder();
        cmd.append("1506");
        cmd.append(Constant.SEPERATOR_N4);
        cmd.append("1");
        return new ValueObject(cmd.toString());
    }
}
