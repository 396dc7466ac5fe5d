/*
 * Lets ICreateTableResponse.parse build the result, then gives the first listed player a
 * XitoPlayerExtra. On failure the error is replaced by only the first
 * Constant.SEPERATOR_DIFF_ARRAY section of the content.
 */
package card.tuquy.response.xito;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.xito.XitoPlayerExtra;
import card.tuquy.util.Constant;

public class CreateTableResponse extends ICreateTableResponse {

    public IResponse parse(String msgId, boolean status, String content) {

        ICreateTableResponse r = (ICreateTableResponse) super.parse(msgId, status, content);
        if(status) {
            r.playerList.first().setExtras(new XitoPlayerExtra());
        }
        else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
