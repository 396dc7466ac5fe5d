/*
 * Packs a message with no fields of its own: 1212, the N4 separator and a constant 0.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class InvitePlayerRequest implements IRequest {

	@Override
	public ValueObject pack() {
		return new ValueObject(1212 + Constant.SEPERATOR_N4 + 0);
	}

}
