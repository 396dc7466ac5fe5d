/*
 * Parses a dealt hand and a countdown from two element-separated fields: the card string and a
 * time in milliseconds.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {

    public Array<Card> cardDataList;
    public int timeout;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GetPockerResponse r = new GetPockerResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            r.cardDataList = Util.parseCard(values[0]);
            // The milliseconds are divided by 1000 with truncation, then 5 is subtracted, so 30000
            // gives 25 and 29999 gives 24.
            r.timeout = (int) (Util.toLongNotNull(values[1])/1000) - 5;
        } else {
            // Unlike the sibling parsers, the whole content is kept as the error without
            // splitting.
            r.error = content;
        }
        return r;
    }
}
