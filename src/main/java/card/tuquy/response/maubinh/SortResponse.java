/*
 * Parses a player's sort update, whose meaning depends on the field count. Two fields carry a
 * sort-done flag, and three or more carry a binh type and a card list.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class SortResponse extends IResponse {

    public boolean isSortDone;
    public long playerId;

    public int binhType;
    public Array<Card> cardDataList;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        SortResponse r = new SortResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {

            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            r.playerId = Util.toLongNotNull(values[0]);
            // With exactly two fields, only isSortDone is set. With one field, only playerId is
            // filled.
            if (values.length == 2) {
                r.isSortDone = "1".equalsIgnoreCase(values[1]);
            } else if (values.length > 2) {
                // With three or more fields, isSortDone stays false and the second field is read
                // as the binh type instead.
                r.binhType = Util.toIntegerNotNull(values[1]);
                // An empty third field leaves cardDataList null.
                if (values[2] != null && values[2].length() > 0) {
                    r.cardDataList = Util.parseCard(values[2]);
                    // The log line reads cards 0 through 4, so the parsed list must hold at least
                    // five cards.
                    SmartLogger.getInstance().error(this, "\n\n\n000Res" + 
							r.cardDataList.get(0).serverValue + "|" +
							r.cardDataList.get(1).serverValue + "|" + 
							r.cardDataList.get(2).serverValue + "|" + 
							r.cardDataList.get(3).serverValue + "|" + 
							r.cardDataList.get(4).serverValue + "|00000000\n\n");	
						
                }
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
