/*
 * Parses one event's detail from the first group of the reply and stores its id and text. It also
 * puts the text into the shared static eventMap, keyed by id; mailMap is not touched here.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

import com.badlogic.gdx.utils.IntMap;

public class EventDetailResponse extends IResponse {
	public String eventDetailInfo;
	public int eventID ;
	public static IntMap<String> eventMap = new IntMap<String>();
	public static IntMap<String> mailMap = new IntMap<String>();

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		EventDetailResponse reg = new EventDetailResponse();
		reg.statusCode = status;
		if (status) {
			String[] eventArray = content.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] temp = eventArray[0].split(Constant.SEPERATOR_ELEMENT);
			reg.eventDetailInfo = temp[1];
			// Integer.valueOf throws on a non-numeric id, and parse does not catch it.
			reg.eventID = Integer.valueOf(temp[0]);
			eventMap.put(reg.eventID, reg.eventDetailInfo);
		} else {
			reg.error = content;
		}
		return reg;
	}
}
