/*
 * Sends the bare command 81, with no arguments, to ask for the list of leaderboards.
 */
package card.tuquy.request.leaderboard;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;

public class GetTopListRequest implements IRequest {
    @Override
    public ValueObject pack() {
        return new ValueObject("81");
    }
}
