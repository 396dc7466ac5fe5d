/*
 * Packs table settings: 1242 and the N4 separator, then three element-separated values.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class SimpleSettingRequest implements IRequest {
	private long tableId;
	private long minMoney;
	private int capacity;

	public SimpleSettingRequest(long tableId, long minMoney, int capacity) {
		this.tableId = tableId;
		this.minMoney = minMoney;
		this.capacity = capacity;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1242 + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + capacity + Constant.SEPERATOR_ELEMENT + minMoney);
	}

}
