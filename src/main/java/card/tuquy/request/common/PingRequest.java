/*
 * Packs the bare text 1, with no separator and no fields.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;

public class PingRequest implements IRequest {

	@Override
	public ValueObject pack() {
		return new ValueObject("1");
	}

}
