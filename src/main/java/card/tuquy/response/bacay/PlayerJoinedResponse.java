/*
 * Reuses the shared player-joined parse, then attaches a fresh BaCayPlayerExtra to the joined
 * player. r.player must be non-null after super.parse for every status, or this throws.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.bacay.BaCayPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(messageId, statusCode, data);
		BaCayPlayerExtra extras = new BaCayPlayerExtra(); 
		r.player.setExtras(extras);
		return r;
	}
}
