/*
 * Runs the inherited joined-player parse and then gives the joined player a fresh MBPlayerExtra,
 * matching the extras used elsewhere in this package.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(msgId, status, content);
        r.player.setExtras(new MBPlayerExtra());
        return r;
    }
}
