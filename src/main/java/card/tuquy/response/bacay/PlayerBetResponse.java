package card.tuquy.response.bacay;

import card.tuquy.base.response.IResponse;

/**
 * Returns a new, empty PlayerBetResponse and ignores messageId, statusCode and data.
 */
public class PlayerBetResponse extends IResponse {
	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		PlayerBetResponse result = new PlayerBetResponse();
		return result;
	}
}
