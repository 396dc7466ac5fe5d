/*
 * Parses the start of a hand: four ids from fields 0 to 3, then selfCardList from field 4 when
 * that field is non-empty, also printed through Util.printCardList.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class StartGameXResponse extends IResponse {
    public long idXDeal, idXSmall, idXBig, idXStart;
    public Array<Card> selfCardList;
    public long timeC;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        StartGameXResponse result = new StartGameXResponse();
        if (status) {
            // statusCode is set only on success; on failure every field keeps its default.
            result.statusCode = true;
            String[] value = content.split(Constant.SEPERATOR_ELEMENT);
            result.idXDeal = Util.toLongNotNull(value[0]);
            result.idXSmall = Util.toLongNotNull(value[1]);
            result.idXBig = Util.toLongNotNull(value[2]);
            result.idXStart = Util.toLongNotNull(value[3]);
            // An empty field 4 leaves selfCardList null, so readers must check for null.
            if (value[4].length() > 0) {
                result.selfCardList = Util.parseCard(value[4]);
                Util.printCardList(result.selfCardList);
            }
        }
        return result;
    }
}
