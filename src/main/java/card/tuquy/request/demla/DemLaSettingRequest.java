/*
 * Serializes table settings for this game mode into one delimited string: command 1242, then table
 * id, capacity, minimum money and the hidden-card flag, wrapped in a ValueObject.
 */
package card.tuquy.request.demla;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class DemLaSettingRequest implements IRequest {
    private long tableId;
    private long minMoney;
    private int capacity;
    private boolean isHiddenCard;

    public DemLaSettingRequest(long tableId, long minMoney, int capacity, boolean isHiddenCard) {
        this.tableId = tableId;
        this.minMoney = minMoney;
        this.capacity = capacity;
        this.isHiddenCard = isHiddenCard;
    }

    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
        sb.append(1242).append(Constant.SEPERATOR_N4);
        sb.append(tableId).append(Constant.SEPERATOR_ELEMENT);
        // Capacity goes before minMoney on the wire, unlike the constructor order: table 7,
        // capacity 4, min 1000 packs as 1242, 7, 4, 1000, then the flag as 1 or 0.
        sb.append(capacity).append(Constant.SEPERATOR_ELEMENT);
        sb.append(minMoney).append(Constant.SEPERATOR_ELEMENT);
        sb.append(isHiddenCard ? 1 : 0);

        return new ValueObject(sb.toString());
    }
}
