/*
 * Packs a single table id after 1108 and the N4 separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class StartGameRequest implements IRequest {
	private long mTableId;

	public StartGameRequest(long tableId) {
		this.mTableId = tableId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1108 + Constant.SEPERATOR_N4 + mTableId);
	}

}
