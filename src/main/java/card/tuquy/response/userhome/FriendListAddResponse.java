/*
 * Parses a friend list from the first group of the reply into Player objects. The raw content is
 * kept in a content field declared on this class.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class FriendListAddResponse extends IResponse {

	public String content;

	public ArrayList<Player> result;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		FriendListAddResponse friendListRes = new FriendListAddResponse();
		friendListRes.messageId = msgId;
		friendListRes.statusCode = status;
		friendListRes.content = content;
		if (status) {
			String[] dataArr = null;
			String[] requestStrings = null;
			String[] params = null;
			Player object = null;
			dataArr = content.split(Constant.SEPERATOR_DIFF_ARRAY);
			if (dataArr[0].length() >= 0) {
				requestStrings = dataArr[0].split(Constant.SEPERATOR_ARRAY);
				friendListRes.result = new ArrayList<Player>();
				for (int i = 0; i < requestStrings.length; i++) {
					params = requestStrings[i].split(Constant.SEPERATOR_ELEMENT);
					// Items with one element or fewer, such as an empty entry, are skipped. A kept
					// item needs four elements, and a fourth element of 1 means online.
					if (params.length > 1) {
						boolean isOnline = Util.toIntegerNotNull(params[3]) == 1 ? true : false;
						object = new Player(Long.parseLong(params[0]), params[1], params[2], isOnline);
						friendListRes.result.add(object);
					}

				}
				result = null;
			}
		} else {
			// On failure only a log line is written, and the result list stays null.
			SmartLogger.getInstance().error(this, "status false");
		}

		return friendListRes;
	}

}
