/*
 * Sends command 2000 like BetRequest, but the first field is the caller-supplied idzone instead of
 * the fixed 11, followed by table id and amount; with idz 11 the output equals BetRequest's.
 */
package card.tuquy.request.lieng;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class HDliengRequest implements IRequest {
    private long idzone;
    private long mTableId;
    private long mtien;

    public HDliengRequest(long idz,long tableId,long tien) {
        this.idzone = idz;
        this.mTableId = tableId;
        this.mtien = tien;
    }
    @Override
    public ValueObject pack() {
        return new ValueObject("2000" + Constant.SEPERATOR_N4 + idzone  + Constant.SEPERATOR_ELEMENT + mTableId + Constant.SEPERATOR_ELEMENT + mtien);
    }
}
