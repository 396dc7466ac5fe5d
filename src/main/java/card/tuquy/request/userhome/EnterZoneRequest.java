/*
 * Builds the 110701 request, which sends the zone id followed by a constant 0.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class EnterZoneRequest implements IRequest {

    private int mZoneId = 0;

    public EnterZoneRequest(int zoneId) {
        // Util.startMeasureTime is called with a label when the request is built, before pack()
        // runs, not when it is packed.
        Util.startMeasureTime("send update req");
        mZoneId = zoneId;
    }

    @Override
    public ValueObject pack() {

        //query format
        //[CMD]#<zoneId>#0
        return new ValueObject("110701" + Constant.SEPERATOR_N4
                + mZoneId + Constant.SEPERATOR_ELEMENT + "0");
    }
}
