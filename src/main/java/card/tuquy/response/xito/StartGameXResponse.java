/*
 * Parses a start-of-game reply: on success, a non-empty first element becomes the player's own
 * card list, which is also printed. Otherwise selfCardList stays null.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class StartGameXResponse extends IResponse {
    public Array<Card> selfCardList;
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        StartGameXResponse result=new StartGameXResponse();
        if(status){
            result.statusCode=true;
            String [] values=content.split(Constant.SEPERATOR_ELEMENT);
            // An empty first element leaves selfCardList null, so callers must check for it.
            if(values[0].length()>0){
                result.selfCardList=Util.parseCard(values[0]);
                Util.printCardList(result.selfCardList);
            }
        }
        return result;
    }
}
