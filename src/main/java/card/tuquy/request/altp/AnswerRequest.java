/*
 * Packs an answer choice into a ValueObject: the token 62, the N4 separator, then tableId and
 * answerIndex joined by the element separator.
 */
package card.tuquy.request.altp;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class AnswerRequest implements IRequest {
	private long tableId ;
	private int answerIndex;
	
	public AnswerRequest(long tableId,int answerIndex){
		this.tableId =tableId;
		this.answerIndex =answerIndex;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("62" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + answerIndex);
	}

}
