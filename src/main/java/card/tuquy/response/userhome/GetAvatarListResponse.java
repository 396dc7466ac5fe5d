package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;

/**
 * Always returns null.
 */
public class GetAvatarListResponse extends IResponse{

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		return null;
	}

}
