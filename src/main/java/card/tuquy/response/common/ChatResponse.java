/*
 * Builds a new chat response from element-separated content. On failure only messageId and
 * statusCode are set.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class ChatResponse extends IResponse {

    public String content;
    public long chatPlayerId;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        ChatResponse response = new ChatResponse();
        response.messageId = messageId;
        response.statusCode = statusCode;
        if (response.statusCode) {
            String[] chatInfo = content.split(Constant.SEPERATOR_ELEMENT);
            // The sender id is element 2 and the text is element 0. Element 1 is not read, and
            // fewer than three elements throws ArrayIndexOutOfBoundsException.
            response.chatPlayerId = Util.toLongNotNull(chatInfo[2]);
            response.content = chatInfo[0];
        }
        return response;
    }
}
