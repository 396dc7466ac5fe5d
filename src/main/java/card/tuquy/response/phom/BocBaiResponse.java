/*
 * Parses a draw reply. The first field is a card code and the second a "1" flag for isHaBai.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class BocBaiResponse extends IResponse {

	public PhomCard card;
	public boolean isHaBai;

	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		BocBaiResponse instance = new BocBaiResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if (status) {
			String[] values = response.split(Constant.SEPERATOR_ELEMENT);
			int code = Util.toIntegerNotNull(values[0]);
			// A code of zero or less leaves card null, so readers must check card before use.
			if(code > 0) {
				instance.card = new PhomCard(code);
			}
			instance.isHaBai = "1".equalsIgnoreCase(values[1]);
		}
		return instance;
	}

}
