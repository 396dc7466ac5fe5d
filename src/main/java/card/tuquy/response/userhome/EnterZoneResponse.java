/*
 * Turns a zone entry reply into a list of Room entries, one for each array item that has at least
 * three elements; shorter items are skipped.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.tablelist.datamodel.Room;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class EnterZoneResponse extends IResponse {
	public Array<Room> roomList ;
	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		EnterZoneResponse response = new EnterZoneResponse() ;
		response.messageId = msgId;
		response.statusCode = status;
		if (status) {
			response.roomList = new Array<Room>() ;
			String[] content1 = content.split(Constant.SEPERATOR_ARRAY);
			for (String roomStr : content1) {
				String[] roomInfo = roomStr.split(Constant.SEPERATOR_ELEMENT);
				if (roomInfo.length >= 3) {
					// The third element minus one fills both of the first two Room arguments, and
					// the second and first elements fill the last two. For example, elements 5,
					// 200 and 3 give Room(2, 2, 200, 5).
					Room room = new Room(Util.toIntegerNotNull(roomInfo[2]) - 1, Util.toIntegerNotNull(roomInfo[2]) - 1, Util.toIntegerNotNull(roomInfo[1]), Util.toIntegerNotNull(roomInfo[0]));
					response.roomList.add(room);
				}
			}
			
		} else {
			response.error = content ;
		}
		
		return response;
	}

}
