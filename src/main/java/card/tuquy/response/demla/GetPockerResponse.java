/*
 * Parses the deal message into the starting player id, this client's own cards and an optional
 * timeout; on failure the raw value is kept as the error.
 */
package card.tuquy.response.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {
    public long beginPlayerId;
    public Array<Card> selfCardList;
    public int dutyType;
    public int baoSamTimeout;

    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        GetPockerResponse response = new GetPockerResponse();
        response.messageId = messageId;
        response.statusCode = status;
        if (status) {
            String[] array = value.split(Constant.SEPERATOR_ELEMENT);
            response.beginPlayerId = Util.toLongNotNull(array[0]);
            response.selfCardList = Util.parseCard(array[1]);
            Util.convertToCardTLMN(response.selfCardList);
            // A message with only two fields leaves baoSamTimeout at 0.
            if(array.length > 2){
                // The third field is divided by 1000 and truncated, so 15500 yields 15.
                response.baoSamTimeout = (int)(Util.toLongNotNull(array[2])/1000);
            }
        } else {
            response.error = value;
        }
        return response;
    }
}
