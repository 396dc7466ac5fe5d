/*
 * Returns a new, empty response for every input; messageId, statusCode and content are all
 * ignored.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class EnterRoomResponse extends IResponse {

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        EnterRoomResponse r = new EnterRoomResponse();
        return r;
    }
}
