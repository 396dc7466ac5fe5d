/*
 * Sends command 1245 with the table id and, optionally, the arranged cards serialized by
 * Util.buildCardStr.
 */
package card.tuquy.request.maubinh;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class SortRequest implements IRequest {

    private long tableId;
    private Array<Card> cardList;
    
    public SortRequest(long tableId, Array<Card> cardList){
        this.tableId = tableId;
        this.cardList = cardList;
    }
  
    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
    	sb.append(1245).append(Constant.SEPERATOR_N4);
		sb.append(tableId);

        // Only a null list omits the card field and its separator; an empty list still adds the
        // separator and whatever buildCardStr returns for it.
        if(cardList!= null){
            sb.append(Constant.SEPERATOR_ELEMENT);
            sb.append(Util.buildCardStr(cardList));
        }

        
        return new ValueObject(sb.toString());
    }
}
