/*
 * Builds the message that sends a money amount for a table: the code 1105, then SEPERATOR_N4, then
 * the table id and the amount, wrapped in a ValueObject.
 */
package card.tuquy.request.poker;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class PutMoneyRequest implements IRequest {

    private long mTableId;
    private long mMoney;

    public PutMoneyRequest(long tableId, long money) {
        this.mTableId = tableId;
        this.mMoney = money;
    }

    @Override
    public ValueObject pack() {

        //query format
        //[CMD]#<tableId>#<Money>
        StringBuilder query = new StringBuilder();
        // The field order must stay table id, then money. Only the command code is followed by
        // SEPERATOR_N4.
        query.append(1105);
        query.append(Constant.SEPERATOR_N4);
        query.append(mTableId);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(mMoney);
        return new ValueObject(query.toString());
    }
}
