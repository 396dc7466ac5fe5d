/*
 * Parses a turn update from one flat field list: the next player's id, a #-separated pot list, a
 * card list, and an optional point.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {
    public long nextPlayer;
    public Array<Card> cardList;
    public int myPoint;
    public Array<PlayerInfoL> heaplist;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GetPockerResponse result = new GetPockerResponse();
        result.messageId = msgId;
        result.statusCode = status;
        if (status) {
            result.heaplist = new Array<PlayerInfoL>();
            String[] value = content.split(Constant.SEPERATOR_ELEMENT);
            result.cardList = new Array<Card>();
            result.nextPlayer = Util.toLongNotNull(value[0]);

            String[] list = value[1].split("#");
            for (String token : list) {
                // Each token must be a decimal long, or Long.parseLong throws and the whole parse
                // fails.
                long id = Long.parseLong(token);
                // Unlike the game-end parse, this keeps every token, including non-positive ones.
                PlayerInfoL piL = new PlayerInfoL(1L, id, -3);
                result.heaplist.add(piL);
            }

            result.cardList = Util.parseCard(value[2]);
            if (value.length > 3) {
                result.myPoint = Util.toIntegerNotNull(value[3]);
            } else {
                // Without a fourth field, myPoint is -1 rather than the default 0.
                result.myPoint = -1;
            }
        }
        return result;
    }
}
