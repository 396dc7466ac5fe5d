/*
 * Adapts the shared create-table parse to this game. On success it gives the first player a
 * LiengPlayerExtra; on failure it keeps only the text before the first SEPERATOR_DIFF_ARRAY as the
 * error.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.lieng.LiengPlayerExtra;
import card.tuquy.util.Constant;

public class CreateTableResponse extends ICreateTableResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ICreateTableResponse r = (ICreateTableResponse) super.parse(msgId, status, content);

        if (status) {
            r.playerList.first().setExtras(new LiengPlayerExtra());
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }

        return r;
    }
}
