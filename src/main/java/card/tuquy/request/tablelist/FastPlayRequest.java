/*
 * Packs one int zone id after command 1246, with no separator after the id.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class FastPlayRequest implements IRequest {
    private int mZoneId;

    public FastPlayRequest(int zoneId) {
        this.mZoneId = zoneId;
    }

    @Override
    public ValueObject pack() {
        //query format
        //[CMD]#<zoneId>
        return new ValueObject("1246" + Constant.SEPERATOR_N4 + mZoneId);
    }
}
