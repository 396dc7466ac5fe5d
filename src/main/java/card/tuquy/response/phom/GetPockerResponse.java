/*
 * Parses a deal reply into the starting player, the player's own hand and the duty type. On
 * failure the whole message becomes the error.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class GetPockerResponse extends IResponse {
	public int dutyType;
	public long beginPlayerId;

	public ArrayList<PhomCard> selfCardList;

	@Override
	public IResponse parse(String messageId, boolean status, String msg) {
		GetPockerResponse instance = new GetPockerResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if (status) {
			String[] values = msg.split(Constant.SEPERATOR_ELEMENT);
			// beginplayer,selfcard,dutytype
			
			instance.beginPlayerId = Util.toLongNotNull(values[0]);
			instance.dutyType= Util.toIntegerNotNull(values[2]);
			instance.selfCardList = Util.parseCard(values[1], PhomCard.class);
		}else{
			instance.error = msg;
		}
		return instance;
	}

}
