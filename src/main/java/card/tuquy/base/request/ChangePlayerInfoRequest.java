/*
 * Packs a full name, cmt and address into one message string under code "1123".
 */
package card.tuquy.base.request;

import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ChangePlayerInfoRequest implements IRequest {
	String fullName;
	String cmt;
	String address;
	
	
	public ChangePlayerInfoRequest(String txtFullName, String txtCMT, String txtAddress) {
		fullName = txtFullName;
		cmt = txtCMT;
		address = txtAddress;
	}


	@Override
	public ValueObject pack() {
		// Format is "1123", the N4 separator, then the three fields joined by the element
		// separator; a null field becomes "null".
		return new ValueObject("1123"+Constant.SEPERATOR_N4
				+fullName+Constant.SEPERATOR_ELEMENT
				+cmt+Constant.SEPERATOR_ELEMENT
				+address);
	}

}
