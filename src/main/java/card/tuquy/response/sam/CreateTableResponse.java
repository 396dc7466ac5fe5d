/*
 * Reuses the shared create-table parsing and then gives the creating player Sam-specific extras;
 * on success the base parse puts only that one player in the list.
 */
package card.tuquy.response.sam;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.sam.SamPlayerExtra;

public class CreateTableResponse extends ICreateTableResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ICreateTableResponse r = (ICreateTableResponse) super.parse(msgId, status, content);

        if (status) {
            r.playerList.first().setExtras(new SamPlayerExtra());
        }
        return r;
    }
}
