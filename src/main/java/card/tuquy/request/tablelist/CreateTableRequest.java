/*
 * Encodes a 1100 message that carries a table index, a room id, a minimum money value and an
 * optional takenMoney field. The two constructors that take only money values set the index and
 * room to 0, and only the two-long constructor sets takenMoney.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class CreateTableRequest implements IRequest {

    private int mTableIndex;
    private int mRoomId;
    private long mMinMoney;
    /**
     * Stays 0 unless the two-long constructor sets it. Any value of 0 or less leaves the field out
     * of the message.
     */
    private long takenMoney;

    public CreateTableRequest(int tableIndex, int roomId, long minMoney) {
        this.mTableIndex = tableIndex;
        this.mRoomId = roomId;
        this.mMinMoney = minMoney;
    }

    public CreateTableRequest(long minMoney) {
        this.mTableIndex = 0;
        this.mRoomId = 0;
        this.mMinMoney = minMoney;
    }

    public CreateTableRequest(long minMoney, long takenMoney) {
        this.mTableIndex = 0;
        this.mRoomId = 0;
        this.mMinMoney = minMoney;
        this.takenMoney = takenMoney;
    }

    @Override
    public ValueObject pack() {

        //query format
        //[CMD]#<TableIndex>#<RoomId>#<MinMoney>[#<TakenMoney>]
        StringBuilder query = new StringBuilder();
        query.append(1100);
        query.append(Constant.SEPERATOR_N4);
        query.append(mTableIndex);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(mRoomId);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(mMinMoney);
        // With minMoney 500 and takenMoney 0 the output is 1100, 0, 0, 500. With takenMoney 2000,
        // a fifth value of 2000 is added.
        if (takenMoney > 0) {
            query.append(Constant.SEPERATOR_ELEMENT);
            query.append(takenMoney);
        }

        return new ValueObject(query.toString());
    }
}
