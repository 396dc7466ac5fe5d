/*
 * Sends command 1127 in HaPhomRequest's layout, with the type fixed to U_KHAN, the given cards as
 * one field and a final 0 in the card slot.
 */
package card.tuquy.request.phom;

import card.tuquy.base.request.IRequest;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.UData;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.List;

public class UKhanRequest implements IRequest {

    private long tableId;
    private List<PhomCard> cardList;

    public UKhanRequest(long tableId, List<PhomCard> cardList) {
        this.tableId = tableId;
        this.cardList = cardList;
    }

    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
        // All cards pass through Util.buildCardStrFromList as one group, with none of
        // HaPhomRequest's ';' splitting into phoms; the trailing 0 matches what HaPhomRequest
        // sends when it has no card.
        sb.append(1127)
                .append(Constant.SEPERATOR_N4)
                .append(tableId)
                .append(Constant.SEPERATOR_ELEMENT)
                .append(UData.U_TYPE.U_KHAN.getValue())
                .append(Constant.SEPERATOR_ELEMENT)
                .append(Util.buildCardStrFromList(cardList))
                .append(Constant.SEPERATOR_ELEMENT)
                .append("0");

        return new ValueObject(sb.toString());
    }

}
