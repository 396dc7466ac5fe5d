/*
 * Parses a discard reply into the card played and the next player to act.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class TurnCardResponse extends IResponse{
	public long nextPlayerId;
	public PhomCard card;
	@Override
	public IResponse parse(String messageId, boolean status, String msg) {
		TurnCardResponse instance = new TurnCardResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if(status){
			String[] values = msg.split(Constant.SEPERATOR_ELEMENT);
			// Field 0 is the card code and field 1 the next player id. Unlike the draw reply, a
			// card is built for any code, including zero.
			instance.nextPlayerId = Util.toLongNotNull(values[1]);
			instance.card = new PhomCard(Util.toIntegerNotNull(values[0]));
		}else{
			instance.error = msg;
		}
		return instance;
	}
	
}
