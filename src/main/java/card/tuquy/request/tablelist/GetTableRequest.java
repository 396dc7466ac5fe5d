/*
 * Builds the 1241 request that carries one room id. For example, room 3 becomes 1241, then
 * SEPERATOR_N4, then 3.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GetTableRequest implements IRequest {

    private int mRoomId;

    public GetTableRequest(int roomId) {
        this.mRoomId = roomId;
    }

    @Override
    public ValueObject pack() {
        //query format
        //[CMD]#<RoomId>
        return new ValueObject("1241" + Constant.SEPERATOR_N4 + mRoomId);
    }
}
