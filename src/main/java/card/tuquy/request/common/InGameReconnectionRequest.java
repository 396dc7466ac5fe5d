/*
 * Packs a rejoin message in two groups: player and table identity, then fixed values and the app
 * version.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class InGameReconnectionRequest implements IRequest {
	private int zoneId;
	private int roomId;

	private long tableId;
	private long selfId;
	private String selfName;

	public InGameReconnectionRequest(int zoneId, int roomId, long tableId, long selfId, String selfName) {
		this.zoneId = zoneId;
		this.roomId = roomId;
		this.tableId = tableId;
		this.selfId = selfId;
		this.selfName = selfName;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(3 + Constant.SEPERATOR_N4 + 4 + Constant.SEPERATOR_ELEMENT + selfName + Constant.SEPERATOR_ELEMENT + selfId + Constant.SEPERATOR_ELEMENT + tableId + Constant.SEPERATOR_ELEMENT + zoneId + Constant.SEPERATOR_ELEMENT + roomId + Constant.SEPERATOR_DIFF_ARRAY + 1 + Constant.SEPERATOR_ELEMENT + 7 + Constant.SEPERATOR_ELEMENT +ConfigManager.getInstance().getCoreData().versionCode);
	}

}
