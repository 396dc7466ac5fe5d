/*
 * Packs a turn action as command 1104 with sub-value 5, then the table id and, when supplied, a
 * card string; the phom TurnCardRequest uses the same command with sub-value 4.
 */
package card.tuquy.request.demla;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class DemLaTurnRequest implements IRequest {
    private long mTableId;
    private String mCardstr;

    public DemLaTurnRequest(long tableId, String strCard){
        this.mTableId = tableId;
        this.mCardstr = strCard;

    }
    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
        sb.append(1104).append(Constant.SEPERATOR_N4);
        sb.append(5).append(Constant.SEPERATOR_ELEMENT);
        sb.append(mTableId);
        // A null or empty card string drops both the separator and the cards, so the message ends
        // at the table id.
        if (mCardstr != null && mCardstr.length() > 0){
            sb.append(Constant.SEPERATOR_ELEMENT);
            sb.append(mCardstr);
        }
        return new ValueObject(sb.toString());
    }

}
