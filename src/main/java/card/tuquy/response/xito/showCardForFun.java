/*
 * Parses a reply about revealed cards: on success the first three elements give idkelat, the card
 * list and the next player's id.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class showCardForFun extends IResponse {
    public Array<Card> latCard;
    public long idkelat;
    public long nextplayer;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        showCardForFun result = new showCardForFun();
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            result.idkelat =Util.toLongNotNull(values[0]);
            // On failure latCard stays null and both ids stay 0.
            result.latCard = Util.parseCard(values[1]);
            result.nextplayer =Util.toLongNotNull(values[2]);
        }
        return result;
    }
}
