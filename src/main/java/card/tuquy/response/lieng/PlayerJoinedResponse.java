/*
 * Reuses the shared player-joined parse and attaches a fresh LiengPlayerExtra to the parsed
 * player, whatever the status.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.lieng.LiengPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(msgId, status, content);

        r.player.setExtras(new LiengPlayerExtra());

        return r;
    }
}
