/*
 * Parses a send-card reply into the receiving player, the card sent and the target phom id.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class GuiBaiResponse extends IResponse {

	public long receivePlayerId;

	public PhomCard card;

	public int phomId;

	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		GuiBaiResponse instance = new GuiBaiResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if (status) {
			String[] values = response.split(Constant.SEPERATOR_ELEMENT);
			instance.receivePlayerId = Util.toLongNotNull(values[0]);
			instance.phomId= Util.toIntegerNotNull(values[2]);
			// Only the first card parsed from field 1 is kept. The list must be non-empty, or
			// get(0) throws.
			instance.card= Util.parseCard(values[1], PhomCard.class).get(0);
		}
		return instance;
	}

}
