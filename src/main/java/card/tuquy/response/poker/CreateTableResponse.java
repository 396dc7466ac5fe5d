/*
 * Runs the shared create-table parse, then adds poker-only data: poker extras on success, or the
 * error text on failure.
 */
package card.tuquy.response.poker;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.poker.PokerPlayerExtra;
import card.tuquy.util.Constant;

public class CreateTableResponse extends ICreateTableResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content){
        ICreateTableResponse r = (ICreateTableResponse) super.parse(msgId,status,content);
        if (status) {
            // Only the first player in the parsed list gets extras, so this needs the parent parse
            // to have filled playerList.
            r.playerList.first().setExtras(new PokerPlayerExtra());
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
