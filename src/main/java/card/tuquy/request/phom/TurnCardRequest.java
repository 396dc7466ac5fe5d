/*
 * Plays one card: command 1104 with sub-value 4, then the table id and the card's server value;
 * DemLaTurnRequest uses 1104 with sub-value 5.
 */
package card.tuquy.request.phom;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class TurnCardRequest implements IRequest {

    public long tableId;
    private Card card;

    public TurnCardRequest(long tableId, Card card) {
        this.tableId = tableId;
        this.card = card;
    }

    @Override
    public ValueObject pack() {
        // card must be non-null, since its serverValue is read directly.
        return new ValueObject("1104" + Constant.SEPERATOR_N4 + "4" + Constant.SEPERATOR_ELEMENT + tableId + Constant.SEPERATOR_ELEMENT + card.serverValue);
    }

}
