/*
 * Parses an eat-card reply into a fresh object. On success the element-separated fields give
 * player id, a "1" chot flag and money amounts; on failure only the id and status are set.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class AnBaiResponse extends IResponse{

	public boolean isChot;
	public long anPlayerId;
	public long winMoney;
	public long lostMoney;
	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		AnBaiResponse instance = new AnBaiResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if(status){
			// anPlayerId;isChot;winMoney;lostMoney
			String[] values = response.split(Constant.SEPERATOR_ELEMENT);
			instance.anPlayerId = Util.toLongNotNull(values[0]);
			instance.isChot = "1".equalsIgnoreCase(values[1]);
			instance.winMoney = Util.toLongNotNull(values[2]);
			// The loss is stored negated, so a field of 500 becomes -500.
			instance.lostMoney = -Util.toLongNotNull(values[3]);
		}
		return instance;
	}

}
