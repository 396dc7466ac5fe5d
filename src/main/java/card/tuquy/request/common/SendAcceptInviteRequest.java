/*
 * Packs a reply to an invite: 1102 and the N4 separator, then tableId, isAccept, playerId and a
 * constant 1, joined by the element separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class SendAcceptInviteRequest implements IRequest {
	public long tableId;
	public long playerId;
	public int isAccept;

	public SendAcceptInviteRequest(long tableId, long playerId, int isAccept) {
		this.tableId = tableId;
		this.playerId = playerId;
		this.isAccept = isAccept;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("1102" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + isAccept + Constant.SEPERATOR_ELEMENT + playerId + Constant.SEPERATOR_ELEMENT + 1);
	}

}
