/*
 * Packs encoded receipt text after 400001 and the N4 separator into a ValueObject.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class IAPRequest implements IRequest {

	private String encodeReceiptData;

	public IAPRequest(String encode) {
		encodeReceiptData = encode;
	}
	@Override
	public ValueObject pack() {
		
		com.badlogic.gdx.utils.StringBuilder builder =new com.badlogic.gdx.utils.StringBuilder();
		builder.append(400001);
		builder.append(Constant.SEPERATOR_N4);
		builder.append(encodeReceiptData);
		return new ValueObject(builder.toString());
	}

}
