/*
 * Packs a single table id after 1103 and the N4 separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class LeaveTableRequest implements IRequest {
	private long mTableId;

	public LeaveTableRequest(long tableId) {
		// Every construction writes a marker line to standard output.
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@ leave");
		this.mTableId = tableId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1103 + Constant.SEPERATOR_N4 + mTableId);
	}
}
