/*
 * Packs a single table id after the leading 1245 and the N4 separator, with no further elements.
 */
package card.tuquy.request.bacay;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class FlipoutRequest implements IRequest {
	private long mTableId;

	public FlipoutRequest(long tableId) {
		this.mTableId = tableId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1245 + Constant.SEPERATOR_N4 + mTableId);
	}
}
