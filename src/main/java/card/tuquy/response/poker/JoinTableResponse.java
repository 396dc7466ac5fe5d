/*
 * Parses the reply to joining a poker table into the table settings, the idDeal, idSmall, idBig
 * and idFirst values, the shared cards, the pot list and the seated players. The table section is
 * read first because each player's state, johnlist entry and master flag depend on its isPlaying
 * and idDeal. An optional fourth section also sets isMaster on the player whose id matches its
 * first field. On failure, only the first section of content is kept as the error.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.poker.PokerPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {
    /**
     * Gets one entry for each player record with nine or more fields while the table is playing,
     * built from the player id, the money in field 8 and the point in field 7.
     */
    public Array<PlayerInfoL> johnlist;
    public Array<PlayerInfoL> heaplist;
    public long idDeal, idSmall, idBig, idFirst;
    public Array<Card> baichung;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        // Has nine slots indexed by count, so a tenth qualifying record would index past the end
        // and throw.
        PlayerInfoL[] johnArray = new PlayerInfoL[9];
        int count = 0;
        boolean isObersver;
        JoinTableResponse r = new JoinTableResponse();
        r.johnlist = new Array<PlayerInfoL>();
        r.baichung = new Array<Card>();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            r.heaplist=new Array<PlayerInfoL>();
            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String gameInfo[] = value[0].split(Constant.SEPERATOR_ELEMENT);//thong tin ban
            r.tableId = Util.toLongNotNull(gameInfo[0]);
            r.minMoney = Util.toLongNotNull(gameInfo[1]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
            r.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
            r.nameId = Util.toIntegerNotNull(gameInfo[4]);
            r.index = Util.toIntegerNotNull(gameInfo[5]);
            // These four ids go through the integer parser and are widened to long, so each value
            // must fit an int.
            r.idDeal = Util.toIntegerNotNull(gameInfo[6]);
            r.idSmall = Util.toIntegerNotNull(gameInfo[7]);
            r.idBig = Util.toIntegerNotNull(gameInfo[8]);
            r.idFirst = Util.toIntegerNotNull(gameInfo[9]);
            // The shared cards come from field 11; fields 10 and 12 are not read.
            r.baichung = Util.parseCard(gameInfo[11]);
            // Pots are read only when field 13 exists, and each #-token must parse as a long.
            if(gameInfo.length>13) {
            String[] liststr = gameInfo[13].split("#");
                for (String token : liststr) {
                    long id = Long.parseLong(token);
                    PlayerInfoL piL = new PlayerInfoL(1L, id, -3);
                    r.heaplist.add(piL);
                }
            }
            String playerinfo[] = value[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<Player>();
            //thong tin player trong ban
            for (int i = 0; i < playerinfo.length; i++) {
                String[] playerParam = playerinfo[i].split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                player.id = Util.toLongNotNull(playerParam[0]);
                player.name = playerParam[1];
                player.money = Util.toLongNotNull(playerParam[3]);
                isObersver = "1".equalsIgnoreCase(playerParam[5]);
                // An observer or the local player gets WAIT. Any other player gets PLAY while the
                // table is playing, and otherwise keeps the state Player starts with.
                if (!isObersver && player.id != Tracker.getInstance().self.id) {
                    if (r.isPlaying) {
                        player.state = Player.State.PLAY;
                    }
                } else {
                    player.state = Player.State.WAIT;
                }
                PokerPlayerExtra extra = new PokerPlayerExtra();
                player.setExtras(extra);
                if (r.isPlaying) {
                    if(playerParam.length>=9){
                        int point = Util.toIntegerNotNull(playerParam[7]);
                        long money = Util.toLongNotNull(playerParam[8]);

                        johnArray[count] = new PlayerInfoL(player.id, money, point);
                        r.johnlist.add(johnArray[count]);
                        count++;
                    }
                }
                // The master flag first follows idDeal. The fourth section below can mark a second
                // player as master without clearing this flag.
                if (player.id == r.idDeal) {
                    player.isMaster = true;
                } else {
                    player.isMaster = false;
                }
                r.playerList.add(player);
            }
            // The master id is the first field of the fourth section. The loop stops at the first
            // matching player, and if none matches, nothing changes.
            if (value.length > 3) {
                long masterId = Util.toLongNotNull(value[3].split(Constant.SEPERATOR_ELEMENT)[0]);
                SmartLogger.getInstance().info(this, "Master id: "+masterId);
                for(Player rd:r.playerList){
                    if (rd.id == masterId){
                        rd.isMaster=true;
                        break;
                    }
                }
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }
        return r;
    }
}
