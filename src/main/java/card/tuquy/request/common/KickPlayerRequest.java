/*
 * Packs a removal from a table: 1117, the N4 separator, then tableId and playerId joined by the
 * element separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class KickPlayerRequest implements IRequest {
	private long tableId;
	private long playerId;

	public KickPlayerRequest(long tableId, long playerId) {
		this.tableId = tableId;
		this.playerId = playerId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1117 + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + playerId);
	}

}
