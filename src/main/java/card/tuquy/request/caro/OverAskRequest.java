/*
 * Packs a table-level ask or reply into a ValueObject behind the token 160401 and the N4
 * separator, with every later value joined by the element separator.
 */
package card.tuquy.request.caro;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class OverAskRequest implements IRequest 
{
	private long tableId;
	private int requestType;
	private String responseKey;
	private int responseType;
	private int ask;
	
	public OverAskRequest(long tableId, int requestType, String responseKey, int responseType, int ask){
		this.tableId = tableId;
		this.requestType = requestType;
		this.responseKey = responseKey;
		this.responseType = responseType;
		this.ask = ask;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("160401" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + ask + Constant.SEPERATOR_ELEMENT + requestType + Constant.SEPERATOR_ELEMENT + responseType + Constant.SEPERATOR_ELEMENT + responseKey);
	}
}
