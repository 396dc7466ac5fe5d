/*
 * Parses a notice that a player was removed from the table. Element 0 is the kicked player's id,
 * and element 2, when present, is the reason text.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class PlayerKickedOutResponse extends IResponse {

    public long kickedPlayerId;
    public int reasonId;
    public String reason;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        PlayerKickedOutResponse response = new PlayerKickedOutResponse();
        response.messageId = messageId;
        response.statusCode = statusCode;
        if (response.statusCode) {
            String[] kickedPlayerInfo = content.split(Constant.SEPERATOR_ELEMENT);
            response.kickedPlayerId = Util.toLongNotNull(kickedPlayerInfo[0]);
            // reason stays null when there are fewer than three elements. Element 1 is not read,
            // and reasonId is never set here.
            if (kickedPlayerInfo.length > 2)
                response.reason = kickedPlayerInfo[2];
        }
        return response;
    }
}
