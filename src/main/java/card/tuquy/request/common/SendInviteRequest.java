/*
 * Packs an invite: 1101 and the N4 separator, then tableId and the playerId string.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class SendInviteRequest implements IRequest {

	public String playerId;
	public long tableId;

	public SendInviteRequest(String playerId, long tableId) {
		this.playerId = playerId;
		this.tableId = tableId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("1101" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + playerId);

	}
}
