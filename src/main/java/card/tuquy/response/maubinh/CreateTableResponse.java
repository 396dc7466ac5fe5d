/*
 * Reuses the inherited table-creation parse and adjusts its result for this game's player extras
 * and error text.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;

public class CreateTableResponse extends ICreateTableResponse {

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ICreateTableResponse r = (ICreateTableResponse) super.parse(msgId, status, content);
        if (status) {
            // The creator is the first entry of the player list built by the superclass, so only
            // that player gets a fresh MBPlayerExtra here.
            r.playerList.first().setExtras(new MBPlayerExtra());
        }else{
            // This overwrites any error the superclass set, keeping only the text before the first
            // element separator.
            r.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }
        return r;
    }
}
