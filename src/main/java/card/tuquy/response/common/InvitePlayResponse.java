/*
 * Parsing returns null for every input, so callers get no response object from this type.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;

public class InvitePlayResponse extends IResponse {

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        return null;
    }
}
