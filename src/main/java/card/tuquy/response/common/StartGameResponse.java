/*
 * Wraps a start-game reply in a new response without splitting it: the raw content is stored as
 * content on success or as error on failure.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class StartGameResponse extends IResponse {

    public String content;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        StartGameResponse result = new StartGameResponse();
        result.messageId = messageId;
        result.statusCode = statusCode;
        if (!statusCode) {
            result.error = content;
        } else {
            result.content = content;
        }
        return result;
    }

}
