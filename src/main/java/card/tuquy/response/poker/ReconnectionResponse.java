/*
 * Rebuilds the poker table state after a reconnect from a two-section message. The table section
 * gives minMoney, tableId, index, capacity and isPlaying. Only while a game is running does it
 * also give idDeal, the current player, sum, mylist, the pot list and biglist. Each player record
 * then yields a Player with poker extras, and players in PLAY state also enter johnlist with their
 * point and money. On failure, the first field of content becomes the error.
 */
package card.tuquy.response.poker;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.poker.PokerPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {
    public Array<PlayerInfoL> johnlist;
    public Array<PlayerInfoL> healList;
    public long idDeal;
    public Array<Card> mylist;
    public Array<Card> biglist;
    /**
     * Stays 0 unless the local player's record has an eighth field.
     */
    public long sum, tiendetheo = 0;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ReconnectionResponse r = new ReconnectionResponse();
        r.messageId = msgId;
        r.statusCode = status;
        int count = 0;
        if (status) {
            r.healList = new Array<PlayerInfoL>();
            // Has room for nine PLAY players; count indexes these slots, and a tenth would throw.
            PlayerInfoL[] johnArray = new PlayerInfoL[9];
            r.playerList = new Array<Player>();
            r.mylist = new Array<Card>();
            r.johnlist = new Array<PlayerInfoL>();
            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameinfo = value[0].split(Constant.SEPERATOR_ELEMENT); //thong tin cua 1 ban da lay duoc trong sever
            r.minMoney = Util.toLongNotNull(gameinfo[0]);
            r.tableId = Util.toLongNotNull(gameinfo[1]);
            r.index = Util.toIntegerNotNull(gameinfo[2]);
            r.capacity = Util.toIntegerNotNull(gameinfo[3]);
            r.isPlaying = Util.toBooleanNotNull(gameinfo[4]);
            if (r.isPlaying) {
                // These fields are read only while playing. When the table is not playing, idDeal
                // stays 0 and biglist stays null.
                r.idDeal = Util.toLongNotNull(gameinfo[5]);
                r.currPlayerId = Util.toLongNotNull(gameinfo[6]);
                r.sum = Util.toLongNotNull(gameinfo[7]);
                r.mylist = Util.parseCard(gameinfo[8]);
                // Each #-token must parse as a long, or Long.parseLong throws.
                String listT[] = gameinfo[9].split("#"); //lay list ID trong heap
                for (String token : listT) {
                    PlayerInfoL playerId = new PlayerInfoL(1L, Long.parseLong(token), -3);
                    r.healList.add(playerId);
                }
                r.biglist = Util.parseCard(gameinfo[10]);
            }

            // thoong lin cua 1 nguoi trong ban da lay duoc trong sever
            String[] playerinfo = value[1].split(Constant.SEPERATOR_ARRAY);
            for (String s : playerinfo) {
                String[] PlayerDT = s.split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                PokerPlayerExtra extra = new PokerPlayerExtra();
                player.setExtras(extra);
                player.id = Util.toLongNotNull(PlayerDT[0]);
                player.name = PlayerDT[1];
                player.money = Util.toLongNotNull(PlayerDT[2]);
                // The observer flag is field 4, and field 3 is not read. An observer gets WAIT;
                // anyone else gets PLAY only while the table is playing, and otherwise keeps the
                // state Player starts with.
                boolean isObsever = "1".equalsIgnoreCase(PlayerDT[4]);
                if (isObsever) {
                    player.state = Player.State.WAIT;
                } else if (r.isPlaying) {
                    player.state = Player.State.PLAY;
                }
                if (player.id == r.idDeal) {
                    player.isMaster = true;
                } else {
                    player.isMaster = false;
                }
                // Fields 5 and 6 are read only for PLAY players during a game, and johnlist keeps
                // the order of the records.
                if (r.isPlaying && player.state == Player.State.PLAY) {
                    int point = Util.toIntegerNotNull(PlayerDT[5]);
                    long money = Util.toLongNotNull(PlayerDT[6]);

                    johnArray[count] = new PlayerInfoL(player.id, money, point);
                    r.johnlist.add(johnArray[count]);
                    count++;
                }
                if (PlayerDT.length > 7) {
                    if (player.id == Tracker.getInstance().self.id) {
                        r.tiendetheo = Util.toLongNotNull(PlayerDT[7]);
                    }
                }
                r.playerList.add(player);
            }
            return r;
        } else {
            // Failure content is split on the element separator here, not on the section separator
            // that the create-table and join-table failure paths use.
            String[] value = content.split(Constant.SEPERATOR_ELEMENT);

            r.error = value[0];
            return r;
        }
    }
}
