/*
 * Serializes phom table settings with command 1242, as DemLaSettingRequest does, followed by table
 * id, capacity, minimum money and then flags written as 1 or 0.
 */
package card.tuquy.request.phom;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class PhomSettingRequest implements IRequest {
    private long tableId;
    private long minMoney;
    private int capacity;
    public boolean isAn;
    public boolean isTai;

    public PhomSettingRequest(long tableId, long minMoney, int capacity, boolean isAn, boolean isTai) {
        this.tableId = tableId;
        this.minMoney = minMoney;
        this.capacity = capacity;
        this.isAn = isAn;
        this.isTai = isTai;
    }

    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
        sb.append(1242).append(Constant.SEPERATOR_N4);
        sb.append(tableId).append(Constant.SEPERATOR_ELEMENT);
        sb.append(capacity).append(Constant.SEPERATOR_ELEMENT);
        sb.append(minMoney).append(Constant.SEPERATOR_ELEMENT);
        sb.append(isAn ? 1 : 0).append(Constant.SEPERATOR_ELEMENT);
        // A constant 1 sits between the isAn and isTai flags, so there are always six fields after
        // the command; isAn false and isTai true end in 0, 1, 1.
        sb.append(1).append(Constant.SEPERATOR_ELEMENT);
        sb.append(isTai ? 1 : 0);

        return new ValueObject(sb.toString());
    }

}
