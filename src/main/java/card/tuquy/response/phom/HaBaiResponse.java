/*
 * Parses a lay-down reply into the laying player, a type value and the laid groups. Util.parsePhom
 * splits field 1 into card groups, and each group is wrapped as a SERIAL PhomObj in arrival order.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.CardListType;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.PhomObj;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class HaBaiResponse extends IResponse {

	public ArrayList<PhomObj> cardList;

	public long haPlayerId;

	public int uType;

	
	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		HaBaiResponse instance = new HaBaiResponse();
		instance.messageId = messageId;
		instance.statusCode = status;
		if (status) {
			String[] values = response.split(Constant.SEPERATOR_ELEMENT);
			instance.uType = Util.toIntegerNotNull(values[2]);
			instance.haPlayerId = Util.toLongNotNull(values[0]);
			ArrayList<ArrayList<PhomCard>> arr = Util.parsePhom(values[1]);
			// The list is created before the check, so a null or empty group result gives an empty
			// cardList rather than null.
			instance.cardList = new ArrayList<PhomObj>();
			if(arr!=null&&arr.size()>0){
				for (ArrayList<PhomCard> l : arr) {
					PhomObj phom = new PhomObj(l,CardListType.SERIAL);
					instance.cardList.add(phom);
				}
			}
		}
		return instance;
	}

}
