/*
 * Packs a help choice into a ValueObject: the token 61, the N4 separator, then tableId and
 * helpType joined by the element separator.
 */
package card.tuquy.request.altp;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class HelpRequest implements IRequest {
	private long tableId ;
	private int helpType;
	public HelpRequest(long tableId,int helpType){
		this.tableId =tableId;
		this.helpType =helpType;
	}
	@Override
	public ValueObject pack() {
		return new ValueObject("61" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + helpType);
	}

}
