/*
 * Parses the deal reply into a new GetPockerResponse: the first player to reveal, the local
 * player's cards and point total, and a wait time. Fields are separated by SEPERATOR_ELEMENT only.
 * messageId is not copied, and on failure the result keeps its default values.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {
    public long player_first;//id lat bai dau

    public Array<Card> selfCardList;
    public int diem;
    public int timeC;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GetPockerResponse result = new GetPockerResponse();

        if (status) {
            result.statusCode = true;
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            //0: id nguoi di dau
            //1: bai nguoi lat ne
            //2: diem
            //3: thoi cho

            result.player_first = Util.toLongNotNull(values[0]);

            SmartLogger.getInstance().error(this, "\n\n00000to " + values[1] + " 00000000\n\n");

            // An empty card field skips both the cards and the points, leaving selfCardList null
            // and diem 0, while timeC is still read from field 3.
            if (values[1].length() > 0) {
                result.selfCardList = Util.parseCard(values[1]);
                result.diem = Util.toIntegerNotNull(values[2]);
                Util.printCardList(result.selfCardList);
            }
            result.timeC = Util.toIntegerNotNull(values[3]);

        }

        return result;
    }
}
