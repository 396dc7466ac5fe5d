/*
 * Asks for the details of one leaderboard by joining command 82 and the given top id with the N4
 * separator.
 */
package card.tuquy.request.leaderboard;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GetDetailTopRequest implements IRequest {
    private int topId;

    public GetDetailTopRequest(int topId){
        this.topId = topId;
    }
    @Override
    public ValueObject pack() {
        return new ValueObject("82" + Constant.SEPERATOR_N4 + topId);
    }
}
