/*
 * Packs a table chat message: 1300 and the N4 separator, then tableId, content and a constant 0
 * joined by the element separator.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ChatRequest implements IRequest {
	private long tableId;
	private String content;

	public ChatRequest(long tableId, String content) {
		this.tableId = tableId;
		this.content = content;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject("1300" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + content + Constant.SEPERATOR_ELEMENT + 0);
	}

}
