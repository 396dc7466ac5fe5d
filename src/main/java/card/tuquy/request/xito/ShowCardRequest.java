/*
 * Builds message 1245 carrying a match id and a card code, both written as decimal longs and
 * joined by the element separator.
 */
package card.tuquy.request.xito;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ShowCardRequest implements IRequest {

    public long idMatch,codeCard;

    public ShowCardRequest(long id_Match,long code_Card) {
    	idMatch=id_Match;
    	codeCard=code_Card;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("1245" + Constant.SEPERATOR_N4 + idMatch + Constant.SEPERATOR_ELEMENT + codeCard);
    }
}
