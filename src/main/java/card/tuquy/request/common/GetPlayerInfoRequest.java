/*
 * Packs a lookup for one player: 121001, the N4 separator, then the playerId string as given.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GetPlayerInfoRequest implements IRequest {
	private String playerId;

	public GetPlayerInfoRequest(String playerId) {
		this.playerId = playerId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(121001 + Constant.SEPERATOR_N4 + playerId);
	}

}
