/*
 * Packs a table id and a yes/no flag into a 1131 command string for the socket layer.
 */
package card.tuquy.request.sam;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class BaoSamRequest implements IRequest {

    private long tableId;
    private boolean isBaoSam;

    public BaoSamRequest(long tableId, boolean baoSam) {
        this.tableId = tableId;
        this.isBaoSam = baoSam;
    }

    @Override
    public ValueObject pack() {
        StringBuilder query = new StringBuilder();

        query.append(1131);
        query.append(Constant.SEPERATOR_N4);
        query.append(tableId);
        query.append(Constant.SEPERATOR_ELEMENT);
        // The boolean is sent as 1 for true and 0 for false, so a true flag on table 42 gives
        // 1131, then 42, then 1.
        query.append(isBaoSam ? 1 : 0);

        return new ValueObject(query.toString());
    }
}
