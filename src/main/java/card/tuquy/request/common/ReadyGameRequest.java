/*
 * Packs a ready state for a table: 1110, the N4 separator, tableId, the element separator, then
 * the flag.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ReadyGameRequest implements IRequest {
	private long mTableId;
	private boolean mIsReady;

	public ReadyGameRequest(long tableId, boolean isReady) {
		this.mTableId = tableId;
		this.mIsReady = isReady;
	}

	@Override
	public ValueObject pack() {
		StringBuilder builder = new StringBuilder();
		builder.append(1110);
		builder.append(Constant.SEPERATOR_N4);
		builder.append(mTableId);
		builder.append(Constant.SEPERATOR_ELEMENT);
		builder.append(mIsReady ? 1 : 0);
		return new ValueObject(builder.toString());
	}
}
