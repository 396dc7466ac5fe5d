/*
 * Copies the reply into a new response without parsing it. The raw content becomes content when
 * the status is true and error otherwise, and messageId is kept.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class UpdateFbResponse extends IResponse {

    public String content;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        UpdateFbResponse response = new UpdateFbResponse();
        response.messageId = messageId;
        response.statusCode = statusCode;
        if (statusCode) {
            response.content = content;
        } else {
            response.error = content;
        }
        return response;
    }
}
