/*
 * Parses a flip-out notice into the id of the player who revealed cards and the cards themselves.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class PlayerFlipOutResponse extends IResponse {
	public long flippedPlayerId;
	public Array<Card> cardList;
	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		PlayerFlipOutResponse result = new PlayerFlipOutResponse();
		result.messageId = messageId;
		result.statusCode = statusCode;
		if (statusCode)
		{
			// The split uses the element separator, not the diff-array one: field 0 is the player
			// id and field 1 the encoded cards. On failure the fields keep their defaults, 0 and
			// null.
			String[] list = data.split(Constant.SEPERATOR_ELEMENT);
			result.flippedPlayerId = Util.toLongNotNull(list[0]);
			result.cardList = Util.parseCard(list[1]);
		}
		return result;
	}
}
