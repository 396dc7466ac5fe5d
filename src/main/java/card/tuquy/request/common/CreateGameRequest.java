/*
 * Packs the settings for a new table: 1100 and the N4 separator, then six element-separated
 * values.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class CreateGameRequest implements IRequest {

	private int tableName;
	private long money;
	private int capacity;
	private int levelId;

	public CreateGameRequest(int tableName, long money, int capacity, int levelId) {
		this.tableName = tableName;
		this.money = money;
		this.capacity = capacity;
		this.levelId = levelId;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("1100" + Constant.SEPERATOR_N4 + 0 + Constant.SEPERATOR_ELEMENT + 0 + Constant.SEPERATOR_ELEMENT + money + Constant.SEPERATOR_ELEMENT + tableName + Constant.SEPERATOR_ELEMENT + capacity + Constant.SEPERATOR_ELEMENT + levelId);
	}

}
