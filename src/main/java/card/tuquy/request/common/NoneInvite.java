/*
 * Packs only 75 followed by the N4 separator, with no elements after it.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class NoneInvite implements IRequest {

	@Override
	public ValueObject pack() {
		return new ValueObject(75 + Constant.SEPERATOR_N4);
	}

}
