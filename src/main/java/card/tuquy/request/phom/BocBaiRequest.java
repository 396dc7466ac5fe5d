/*
 * Sends command 1125 carrying only the table id after the N4 separator; AnBaiRequest has the same
 * shape with command 1126.
 */
package card.tuquy.request.phom;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class BocBaiRequest implements IRequest {

    private long tableId;
    public BocBaiRequest(long tableId){
        this.tableId = tableId;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("1125" + Constant.SEPERATOR_N4 + tableId);
    }
}
