/*
 * Parses the end-of-game message into a GameEndResponse. The first section gives the winner, the
 * result type, optional fine details and the new table master, and the second section gives each
 * player's result. The value is split into sections by SEPERATOR_DIFF_ARRAY, and each section is
 * split into fields by SEPERATOR_ELEMENT or into player entries by SEPERATOR_ARRAY. Every player
 * gets a DemLaPlayerExtra that holds their remaining cards.
 */
package card.tuquy.response.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {
    public Array<Card> turnedCardList;
    public int winType;
    public long winPlayerId;
    public boolean isDutyComplete;
    /**
     * beFightenId through preFightenMoney are filled only when the total is negative and the body
     * has exactly three sections; otherwise they keep 0.
     */
    public long beFightenId;
    public long fightenId;
    public long fightenMoney;
    public long preFightenId;
    public long preFightenMoney;
    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        // A new object is filled rather than this one; on failure only messageId and statusCode
        // are set.
        GameEndResponse response = new GameEndResponse();
        response.messageId = messageId;
        response.statusCode = status;
        if (status) {
            String[] body = value.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] first = body[0].split(Constant.SEPERATOR_ELEMENT);
            //0 userid  1 tổng điểm win/ lose của user   2master mới nếu có.
            response.winPlayerId = Util.toLongNotNull(first[0]);
            int pt = Util.toIntegerNotNull(first[1]);
            SmartLogger.getInstance().info(this, "win type value: " + pt);
            // Only the sign of the total matters: 250 gives winType 1, -250 gives -1, and 0 gives
            // 0.
            if (pt > 0) {
                response.winType = 1;
            }
            else if (pt < 0) {
                response.winType = -1;
                if(body.length==3){
                    String[] fightenArr = body[2].split(Constant.SEPERATOR_ELEMENT);
                    response.beFightenId = Util.toLongNotNull(fightenArr[0]);
                    response.fightenId = Util.toLongNotNull(fightenArr[1]);
                    response.fightenMoney = Util.toLongNotNull(fightenArr[2]);
                    // Fields 4 and 5 are read only when field 3 is "1", so a shorter fine record
                    // is accepted.
                    if("1".equalsIgnoreCase(fightenArr[3])){
                        response.preFightenId = Util.toLongNotNull(fightenArr[4]);
                        response.preFightenMoney = Util.toLongNotNull(fightenArr[5]);
                    }
                }
            } else {
                response.winType = 0;
            }
            // The length of the first section picks its layout. With 3 fields the new master is at
            // index 2. With 5 fields the turned cards are at 3 and the master at 4. With 6 or more
            // fields a duty flag is at 3, and the cards and master shift to 4 and 5. With 4 fields
            // newMasterId is left untouched.
            if (first.length == 3) {
                response.newMasterId = Util.toLongNotNull(first[2]);
            }
            if(first.length == 5){
                if(first[3].length()>0){
                    response.turnedCardList = Util.parseCard(first[3]);
                    Util.convertToCardTLMN(response.turnedCardList);
                }
                response.newMasterId = Util.toLongNotNull(first[4]);
            }
            if(first.length > 5){
                response.isDutyComplete = ("1".equalsIgnoreCase(first[3]));
                if(first[4].length()>0){
                    response.turnedCardList = Util.parseCard(first[4]);
                    Util.convertToCardTLMN(response.turnedCardList);
                }
                response.newMasterId = Util.toLongNotNull(first[5]);
                SmartLogger.getInstance().info(this, "new master id from server: " + response.newMasterId);
            }
            String[] value1 = body[1].split(Constant.SEPERATOR_ARRAY);
            response.playerList = new Array<>();

            for (String item : value1) {
                String[] playerArr = item.split(Constant.SEPERATOR_ELEMENT);
                //0.1.2 id.money.name. 3: list card
                //4 : bypass,5: bankrupt
                Player player = new Player();
                DemLaPlayerExtra extra= new DemLaPlayerExtra();
                player.setExtras(extra);

                player.id = Util.toLongNotNull(playerArr[0]);
                // resultMoney comes from field 1; field 2 is not read here.
                player.resultMoney = Util.toLongNotNull(playerArr[1]);

                extra.cardList = Util.parseCard(playerArr[3]);
                player.isOut = ("1".equalsIgnoreCase(playerArr[4]));
                player.isBankrupt = ("1".equalsIgnoreCase(playerArr[5]));
                Util.convertToCardTLMN(extra.cardList);
                response.playerList.add(player);
            }
            return response;
        }
        return response;
    }
}
