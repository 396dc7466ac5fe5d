/*
 * Parses a social login reply by splitting off the first group and reading six elements by
 * position into a new Player: id, name, money, password hash, exp and an active flag. On failure
 * only the error text is kept.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class FbLoginResponse extends IResponse {
	public Player self;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		SmartLogger.getInstance().info(this, "msgId = " + msgId + " with content : " + content);
		FbLoginResponse res = new FbLoginResponse();
		res.messageId = msgId;
		res.statusCode = status;
		if (status) {
			String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
			// Any later groups in the content are ignored.
			String[] playerInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
			res.self = new Player() ;
			res.self.id = Util.toLongNotNull(playerInfo[0]) ;
			res.self.name = playerInfo[1];
			res.self.money = Util.toLongNotNull(playerInfo[2]);
			res.self.passInMd5 = playerInfo[3];
			res.self.exp = Util.toLongNotNull(playerInfo[4]);
			res.self.isActive = Util.toBooleanNotNull(playerInfo[5]);
		} else {
			res.error = content;
		}

		return res;
	}
}
