/*
 * Packs a single table id after 121008 and the N4 separator, with nothing after it.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GuestStandRequest implements IRequest {

	private long tableId;

	public GuestStandRequest(long tableId) {
		this.tableId = tableId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(121008 + Constant.SEPERATOR_N4 + tableId);
	}

}
