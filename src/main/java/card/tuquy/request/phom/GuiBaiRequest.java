/*
 * Sends command 1128 with the table id, the target player id, the card's server value and the
 * target phom id.
 */
package card.tuquy.request.phom;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GuiBaiRequest implements IRequest {

    private long tableId;
    private long guiPlayerId;
    private Card card;
    private int guiPhomId;

    public GuiBaiRequest(long tableId, long guiPlayerId, int guiPhomId, Card card) {
        this.tableId = tableId;
        this.guiPhomId = guiPhomId;
        this.guiPlayerId = guiPlayerId;
        this.card = card;
    }

    @Override
    public ValueObject pack() {
        // Field order differs from the constructor: player id, then card value, then phom id last.
        // card must be non-null because its serverValue is read directly.
        return new ValueObject("1128" + Constant.SEPERATOR_N4 + tableId + Constant.SEPERATOR_ELEMENT + guiPlayerId + Constant.SEPERATOR_ELEMENT + card.serverValue + Constant.SEPERATOR_ELEMENT + guiPhomId);
    }
}
