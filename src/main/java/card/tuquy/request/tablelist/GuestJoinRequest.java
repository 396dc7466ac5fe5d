/*
 * Puts a long table id after the code 121007, written in decimal, with no other fields.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GuestJoinRequest implements IRequest {
    private long tableId;

    public GuestJoinRequest(long tableId) {
        this.tableId = tableId;
    }

    @Override
    public ValueObject pack() {
        //query format
        //[CMD]#<TableId>
        return new ValueObject("121007" + Constant.SEPERATOR_N4 + tableId);
    }
}
