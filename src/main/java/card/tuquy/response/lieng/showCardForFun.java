/*
 * Parses a reveal reply into a new showCardForFun: who revealed, the revealed cards and an order
 * number, in that field order. Status and message id are not copied, so on failure latCard stays
 * null and both numbers stay 0.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class showCardForFun extends IResponse {

    public long idkelat;
    public Array<Card> latCard;
    public int stt;//thu tu

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        showCardForFun result = new showCardForFun();

        if (status) {

            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            result.idkelat = Util.toLongNotNull(values[0]);
            result.latCard = Util.parseCard(values[1]);
            result.stt = Util.toIntegerNotNull(values[2]);
        }

        return result;
    }
}
