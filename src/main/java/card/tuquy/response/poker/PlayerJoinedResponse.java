/*
 * Runs the shared player-joined parse, then attaches fresh poker extras to the parsed player
 * whatever the status.
 */
package card.tuquy.response.poker;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.poker.PokerPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(msgId,status,content);
        r.player.setExtras(new PokerPlayerExtra());
        return r;
    }
}
