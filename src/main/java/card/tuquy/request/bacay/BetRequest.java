/*
 * Packs a bet into a ValueObject: 2000, the N4 separator, a fixed 11, then tableId and bet, each
 * joined by the element separator.
 */
package card.tuquy.request.bacay;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class BetRequest implements IRequest {
	private long tableId;
	private long bet;

	public BetRequest(long tableId, long bet) {
		this.tableId = tableId;
		this.bet = bet;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("2000" + Constant.SEPERATOR_N4 + "11" + Constant.SEPERATOR_ELEMENT + tableId + Constant.SEPERATOR_ELEMENT + bet);
	}

}
