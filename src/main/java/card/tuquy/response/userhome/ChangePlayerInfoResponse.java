/*
 * Copies the message id, the status flag and the unparsed content of a player-info change reply
 * into a new response.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class ChangePlayerInfoResponse extends  IResponse {

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		ChangePlayerInfoResponse res = new ChangePlayerInfoResponse();
		res.messageId = msgId;
		res.statusCode = status ;
		res.content = content ;
		return res;
	}

}
