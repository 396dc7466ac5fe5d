/*
 * Lets IPlayerJoinedResponse.parse build the result, then gives its player a XitoPlayerExtra,
 * whatever the status.
 */
package card.tuquy.response.xito;

import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.xito.XitoPlayerExtra;

public class PlayerJoinedResponse extends IPlayerJoinedResponse {

	public PlayerJoinedResponse() {

	}

	public IResponse parse(String msgId, boolean status, String content) {
		IPlayerJoinedResponse r = (IPlayerJoinedResponse) super.parse(msgId, status, content);
		r.player.setExtras(new XitoPlayerExtra());
		return r;
	}
}
