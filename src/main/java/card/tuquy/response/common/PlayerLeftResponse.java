/*
 * Parses a player-left notice into a new response. Elements 0, 1 and 2 give the leaving player's
 * id, the masterPlayerId and a leave status.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class PlayerLeftResponse extends IResponse {

    public long leftPlayerId;
    public long masterPlayerId;
    public int leftStatus;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        PlayerLeftResponse response = new PlayerLeftResponse();
        response.messageId = messageId;
        response.statusCode = statusCode;
        if (response.statusCode) {
            // All three elements are required, and shorter content throws
            // ArrayIndexOutOfBoundsException. On failure the three fields keep their defaults.
            String[] leave = content.split(Constant.SEPERATOR_ELEMENT);
            response.leftPlayerId = Util.toLongNotNull(leave[0]);
            response.masterPlayerId = Util.toLongNotNull(leave[1]);
            response.leftStatus = Util.toIntegerNotNull(leave[2]);
        }
        return response;
    }
}
