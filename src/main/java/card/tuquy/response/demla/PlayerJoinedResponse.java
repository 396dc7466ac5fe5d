package card.tuquy.response.demla;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.demla.DemLaPlayerExtra;

/**
 * Attaches DemLa extras to the joined player parsed by the base class.
 */
public class PlayerJoinedResponse extends IPlayerJoinedResponse {
    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        IPlayerJoinedResponse resp = (IPlayerJoinedResponse)super.parse(messageId, status, value);
        DemLaPlayerExtra extra = new DemLaPlayerExtra();
        // No status check here, so the base parse must always supply a player.
        resp.player.setExtras(extra);
        return resp;
    }
}
