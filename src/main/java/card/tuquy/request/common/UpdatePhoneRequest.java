/*
 * Packs a phone update: 400008, the N4 separator, then the stored number and name joined by the
 * element separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class UpdatePhoneRequest implements IRequest {
	private String playerId;
	private String name;

	/**
	 * The phoneNumber argument is stored in playerId, and that field is written first.
	 */
	public UpdatePhoneRequest(String phoneNumber, String name) {
		this.playerId = phoneNumber;
		this.name = name;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(400008 + Constant.SEPERATOR_N4 + playerId + Constant.SEPERATOR_ELEMENT + name);
	}

}
