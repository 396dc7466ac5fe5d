package card.tuquy.response.sam;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.sam.SamPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {
    /**
     * Attaches a SamPlayerExtra to the joined player after the base parse; this runs even when
     * status is false.
     */
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(msgId, status, content);
        r.player.setExtras(new SamPlayerExtra());
        return r;
    }
}
