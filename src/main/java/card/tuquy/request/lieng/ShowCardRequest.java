/*
 * Sends command 1245, the same code SortRequest uses, carrying the match id, the card code and the
 * stt value.
 */
package card.tuquy.request.lieng;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class ShowCardRequest implements IRequest{

    public long idMatch;
    public long codeCard;
    public int stt;
    public ShowCardRequest(long id_Match, int sttC ,long code_Card) {
        this.idMatch = id_Match;
        this.stt = sttC;
        this.codeCard = code_Card;
    }

    @Override
    public ValueObject pack() {
        // The card code goes before stt here, although the constructor takes stt first.
        return new ValueObject("1245" + Constant.SEPERATOR_N4 + idMatch  + Constant.SEPERATOR_ELEMENT + codeCard + Constant.SEPERATOR_ELEMENT + stt);
    }
	 
}
