/*
 * Builds a new response with the message id, the status and the raw content in contentChange.
 * Success and failure store the content the same way, and a null content leaves the field null.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class ChangePasswordResponse extends IResponse {
	public String contentChange ;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		ChangePasswordResponse reg = new ChangePasswordResponse();
		reg.messageId = msgId;
		reg.statusCode = status;
		if (status) {
			if (content != null) {
				reg.contentChange = content ;
			}


		} else {
			if (content != null) {
				reg.contentChange = content ;
			}
		}
		return reg;
	}

}
