/*
 * Builds a list of EventData from the reply, one per array item. Each gets a running number from 1
 * in arrival order, plus the event id and title from the item's first two elements.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.screen.userhome.datamodel.EventData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class EventListResponse extends IResponse {

	public Array<EventData> eventList ;
	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		EventListResponse reg = new EventListResponse();
		reg.messageId = msgId;
		reg.statusCode = status;
		if (status) {
			reg.eventList = new Array<EventData>() ;
			if (content != null) {
				String[] eventRawList = content.split(Constant.SEPERATOR_ARRAY) ;
				String[] params ;
				EventData event ;
				int index = 0 ;
				for (String eventRawStr : eventRawList) {
					params = eventRawStr.split(Constant.SEPERATOR_ELEMENT);
					// The counter is raised before use, so the first event gets 1. An item with
					// fewer than two elements makes parsing throw.
					index ++ ;
					int eventID = Util.toIntegerNotNull(params[0]) ;
					String title = params[1] ;
					// Each title is logged at the logger's error level.
					SmartLogger.getInstance().error(this, "checking title: " + title);
					event = new EventData(index, title, eventID);
					reg.eventList.add(event) ;
				}

			}
		} else {
			reg.error = content ;
		}
		return reg;
	}
}
