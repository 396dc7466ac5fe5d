/*
 * Packs a table id after command 1105. This is the same leading code that PutMoneyRequest uses,
 * but without the money field that follows it there.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class JoinTableRequest implements IRequest {

    private long mTableId;

    public JoinTableRequest(long tableId) {
        this.mTableId = tableId;
    }

    @Override
    public ValueObject pack() {

        //query format
        //[CMD]#<tableId>
        StringBuilder query = new StringBuilder();
        // Appending the int literal writes its decimal digits, so the result is the same as
        // appending the string 1105.
        query.append(1105);
        query.append(Constant.SEPERATOR_N4);
        query.append(mTableId);

        return new ValueObject(query.toString());
    }
}
