/*
 * Sends command 121005 with the table id, a declare flag and the player's cards, whose string form
 * comes from Util.buildCardStr.
 */
package card.tuquy.request.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class BaoMauBinhRequest implements IRequest{
	private long tableId;
    private Array<Card> dataList;
    private boolean isBao;

    public BaoMauBinhRequest(long tableId,  boolean isBao,Array<Card> dataList){
        this.tableId = tableId;
        this.dataList = dataList;
        this.isBao = isBao;
    }
	
	@Override
	public ValueObject pack() {
		StringBuilder sb = new StringBuilder();
    	sb.append(121005).append(Constant.SEPERATOR_N4);
		sb.append(tableId).append(Constant.SEPERATOR_ELEMENT);
		// isBao is sent as 1 or 0; the card field always follows it, so how an empty list is
		// written is left to Util.buildCardStr.
		sb.append(isBao ? 1 : 0).append(Constant.SEPERATOR_ELEMENT);
		sb.append(Util.buildCardStr(dataList));
		return new ValueObject(sb.toString());
	}

}
