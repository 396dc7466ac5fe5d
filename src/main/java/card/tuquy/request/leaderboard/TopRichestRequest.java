/*
 * Sends the bare command 1207, with no arguments, as a leaderboard request.
 */
package card.tuquy.request.leaderboard;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;

public class TopRichestRequest implements IRequest {
    @Override
    public ValueObject pack() {
        return new ValueObject("1207");
    }
}
