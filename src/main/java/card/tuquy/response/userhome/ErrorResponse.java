/*
 * parse ignores its arguments and always returns null instead of a response.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

public class ErrorResponse extends IResponse {

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		return null;
	}

}
