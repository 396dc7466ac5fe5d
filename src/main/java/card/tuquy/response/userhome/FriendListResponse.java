/*
 * Parses the first group of a friend list reply into Player objects, each with an id, a name,
 * money and an online flag.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class FriendListResponse extends IResponse {
	public String content;
	public ArrayList<Player> playersList;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		FriendListResponse response = new FriendListResponse() ;
		response.messageId = msgId;
		response.statusCode = status;
		response.content = content;
		if (status) {
			if (content != null) {
				String[] dataArr = content.split(Constant.SEPERATOR_DIFF_ARRAY);
				// Content with no second group is stored as the error, and playersList stays null.
				if (dataArr.length > 1) {
					String[] players = dataArr[0].split(Constant.SEPERATOR_ARRAY);
					response.playersList = new ArrayList<Player>();
					for (int i = 0; i < players.length; i++) {
						String[] params = players[i].split(Constant.SEPERATOR_ELEMENT);
						Player player = new Player() ;
						player.id = Util.toLongNotNull(params[0]) ;
						player.name = params[1] ;
						player.money = Util.toLongNotNull(params[2]);
						// The online flag is true when the fifth element equals 1; the fourth
						// element is not read.
						player.isOnline = (Util.toIntegerNotNull(params[4]) == 1);

						response.playersList.add(player);
					}

				} else {
					response.error = content;
				}

			}
		}

		return response;
	}

}
