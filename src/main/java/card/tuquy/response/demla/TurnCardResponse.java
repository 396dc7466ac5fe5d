/*
 * Parses a move broadcast: who just played, who plays next, the cards played unless the move was a
 * skip, the round and duty flags, and optional fine details.
 */
package card.tuquy.response.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class TurnCardResponse extends IResponse {

    public Array<Card> turnedCardList;
    public boolean isSkip;
    public long prevPlayerId;
    public long currPlayerId;
    public boolean isNewRound;
    public boolean isDoneDuty;
    /**
     * -2 marks fine fields the message did not supply. All of them keep it when the array has six
     * fields or fewer, and the two pre fields also keep it unless field 9 is "1".
     */
    public long beFightenPlayerId = -2L;
    public long fightenPlayerId = -2L;
    public long preBeFightenPlayerId = -2L;
    public long fightenMoney = -2L;
    public long preFightenMoney = -2L;

    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        TurnCardResponse resp = new TurnCardResponse();
        resp.messageId = messageId;
        resp.statusCode = status;
        if (status) {
            // 0: prev player id, (được cập nhật mới nhất để track), 1: curr player id, 2: listcard, + list card rỗng - đừng có bỏ, 3: is done duty, 4: isskip, 5: is new round,
            // 6. beFighteId. 7. fightenId. 8: fightenMoney. 9: isHasPreCard. 10. pre beFighteId. 11: pre fightenMoney.
            String[] array = value.split(Constant.SEPERATOR_ELEMENT);
            resp.isSkip = ("1".equalsIgnoreCase(array[4]));
            resp.prevPlayerId = Util.toLongNotNull(array[0]);
            resp.currPlayerId = Util.toLongNotNull(array[1]);
            resp.isNewRound = ("1".equalsIgnoreCase(array[5]));
            resp.isDoneDuty = ("1".equalsIgnoreCase(array[3]));
            // On a skip, field 2 is ignored and turnedCardList stays null.
            if (!resp.isSkip) {
                resp.turnedCardList = Util.parseCard(array[2]);
                Util.convertToCardTLMN(resp.turnedCardList);
            }
            // More than six fields means a full fine block, so indexes 7 to 9 are read without
            // further checks.
            if(array.length > 6){
                resp.beFightenPlayerId = Util.toLongNotNull(array[6]);
                resp.fightenPlayerId = Util.toLongNotNull(array[7]);
                resp.fightenMoney = Util.toLongNotNull(array[8]);
                // For example, field 9 set to "1" in a 12-field message fills preBeFightenPlayerId
                // and preFightenMoney from fields 10 and 11.
                if("1".equalsIgnoreCase(array[9])){
                    resp.preBeFightenPlayerId = Util.toLongNotNull(array[10]);
                    resp.preFightenMoney = Util.toLongNotNull(array[11]);
                }
            }
        }

        return resp;
    }
}
