/*
 * Asks for a leaderboard by type, sending command 1208 followed by the type string after the N4
 * separator.
 */
package card.tuquy.request.leaderboard;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class TopExpestRequest implements IRequest {
    /**
     * Static, so every instance packs whatever value the most recent constructor call stored here.
     */
    public static String type;
    public TopExpestRequest( String type) {
        TopExpestRequest.type = type;
    }
    @Override
    public ValueObject pack() {
        return new ValueObject( "1208" + Constant.SEPERATOR_N4 +type );
    }
}
