/*
 * Parses the end-of-hand message into the new master id, a card list, the pots that hold money,
 * and one Player with poker extras per participant. Content has two sections: game fields first,
 * then player records. Pots are read before player records because each record refers to pots by
 * index. A record may also carry the local player's money, a point, a card list and saved cards.
 * On failure the result holds only the status and the message id.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.lieng.base.SaveCard;
import card.tuquy.screen.poker.PokerPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {
    public Array<Card> myCard;
    public long myMoney;
    public int lastact;
    public long lastid, lastdef, lastatk, lastsum;
    /**
     * Built from game field 4, keeping only entries whose moneyatk is positive. Player records
     * index into this filtered list, not into the raw token list.
     */
    public Array<PlayerInfoL> heaplist;
    /**
     * Gets one entry for each player record with more than nine fields, pairing the player id with
     * the cards in field 9.
     */
    public Array<SaveCard> saveC;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GameEndResponse result = new GameEndResponse();
        result.statusCode = status;
        result.messageId = msgId;
        if (status) {
            result.saveC = new Array<SaveCard>();
            result.myCard = new Array<Card>();
            result.heaplist= new Array<PlayerInfoL>();
            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            //chua ket qua chung
            String gameinfoL[] = value[0].split(Constant.SEPERATOR_ELEMENT);
            result.newMasterId=Util.toLongNotNull(gameinfoL[0]);
            if (gameinfoL.length > 3) {
                result.myCard = Util.parseCard(gameinfoL[3]);
            }
            String[] list = gameinfoL[4].split("#");
            for (String token : list) {
                // Each #-token must parse as a long, or Long.parseLong throws and the whole parse
                // fails. It goes in as the second constructor argument, with 1L and -3 for the
                // other two.
                PlayerInfoL piL = new PlayerInfoL(1L, Long.parseLong(token), -3);
                if (piL.moneyatk > 0) { //chi them heap co tien vao list
                    result.heaplist.add(piL);
                }
            }
            //ket qua rieng tung nguoi
            String[] playerinfoL = value[1].split(Constant.SEPERATOR_ARRAY);
            result.playerList = new Array<Player>();
            for (String s : playerinfoL) {
                Player player = new Player();
                PokerPlayerExtra extras = new PokerPlayerExtra();
                player.setExtras(extras);
                String[] playerdd = s.split(Constant.SEPERATOR_ELEMENT);
                player.id = Util.toLongNotNull(playerdd[0]);
                player.resultMoney = Util.toLongNotNull(playerdd[1]);
                player.money = Util.toLongNotNull(playerdd[2]);
                player.isOut = "1".equalsIgnoreCase(playerdd[3]);
                player.isBankrupt = "1".equalsIgnoreCase(playerdd[4]);
                if (playerdd.length > 5) {
                    // Only the record whose id matches Tracker's self sets myMoney from field 5;
                    // field 5 in other records is ignored.
                    if (player.id == Tracker.getInstance().self.id) {
                        result.myMoney = Util.toLongNotNull(playerdd[5]);
                    }
                }
                if(playerdd.length>6) {
                    String strList[] = playerdd[6].split("#");
                    //Tinh tien trong HeapList
                    if (playerdd[6].length() > 0) {
                        for (String token : strList) {
                            int heapIndex = Integer.parseInt(token);
                            if (heapIndex < result.heaplist.size) {
                                result.heaplist.get(heapIndex).idplayerL = player.id;
                            }
                        }
                    }

                }
                // The point in field 7 and the card list in field 8 are read only when the record
                // has at least nine fields.
                if (playerdd.length > 8) {
                    extras.point = Util.toIntegerNotNull(playerdd[7]);

                    if (playerdd.length > 7) {
                        extras.cardDataList = Util.parseCard(playerdd[8]);
                    }
                }
                if (playerdd.length> 9){
                    SaveCard sc = new SaveCard();
                    sc.idPlayer = player.id;
                    sc.listC = Util.parseCard(playerdd[9]);
                    result.saveC.add(sc);
                }
                result.playerList.add(player);
            }
            return result;
        }
        return result;
    }
}
