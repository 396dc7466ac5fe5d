/*
 * Wraps a cancel-order reply as it is: parse builds a new instance holding the message id, the
 * status flag and the raw content, with no further parsing.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class CancelItemOrderRespone extends IResponse{

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		CancelItemOrderRespone cancelItemOrderRespone = new CancelItemOrderRespone();
		cancelItemOrderRespone.messageId = msgId;
		cancelItemOrderRespone.statusCode = status;
		cancelItemOrderRespone.content = content ;
		return cancelItemOrderRespone;
	}

}
