package card.tuquy.response.phom;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {

	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		final IPlayerJoinedResponse instance = (IPlayerJoinedResponse) super.parse(messageId, status, response);
		// This assumes the base parser always sets player; a null player would throw here.
		instance.player.setExtras(new PhomPlayerExtra());
		return instance;
	}

}
