/*
 * Rebuilds table state after a reconnect into a new ReconnectionResponse. Section 0 gives stake,
 * table, seat index, capacity and the play flag, plus the current player, pot and the local
 * player's cards when a game is running. Section 1 lists the players. Each player gets a state and
 * a LiengPlayerExtra with any shown cards, and during a game also a PlayerInfoL entry in johnlist;
 * tiendetheo comes from the local player's record.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.LiengPlayerExtra;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {

    public Array<Card> mylist;
    public long sum;
    public Array<PlayerInfoL> johnlist;
    /**
     * Stays 0 unless the local player's record has a ninth field.
     */
    public long tiendetheo=0;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        ReconnectionResponse r = new ReconnectionResponse();

        r.messageId = msgId;
        r.statusCode = status;

        if (status) {

            PlayerInfoL[] players = new PlayerInfoL[9];

            r.playerList = new Array<Player>();
            // mylist starts empty and is replaced by parsed cards only during a game.
            r.mylist = new Array<Card>();
            r.johnlist = new Array<PlayerInfoL>();
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);

            String[] gameinfo = values[0].split(Constant.SEPERATOR_ELEMENT);

            r.minMoney = Util.toLongNotNull(gameinfo[0]);
            r.tableId = Util.toLongNotNull(gameinfo[1]);
            r.index = Util.toIntegerNotNull(gameinfo[2]);
            r.capacity = Util.toIntegerNotNull(gameinfo[3]);
            r.isPlaying = Util.toBooleanNotNull(gameinfo[4]);
            if(r.isPlaying) {
                r.currPlayerId = Util.toLongNotNull(gameinfo[5]);

                r.sum = Util.toLongNotNull(gameinfo[6]);
                r.mylist = Util.parseCard(gameinfo[7]);
            }
            String[] playerinfo = values[1].split(Constant.SEPERATOR_ARRAY);

            // k counts the players added to johnlist and to the nine-slot array, so during a game
            // it is 0 only for the first record.
            int k = 0;

            for (String s : playerinfo) {
                String[] PlayerDT = s.split(Constant.SEPERATOR_ELEMENT);

                Player player = new Player();

                LiengPlayerExtra extra = new LiengPlayerExtra();

                player.setExtras(extra);
                player.id = Util.toLongNotNull(PlayerDT[0]);
                player.name = PlayerDT[1];
                player.money = Util.toLongNotNull(PlayerDT[2]);
                boolean isObsever = "1".equalsIgnoreCase(PlayerDT[4]);
                if (isObsever) {
                    player.state = Player.State.WAIT;
                } else if (r.isPlaying) {
                    player.state = Player.State.PLAY;
                }
                player.isMaster = false;
                if(r.isPlaying)
                {
                    // During a game the first record is taken as the master; when no game is
                    // running, no player is marked.
                    if(k==0) player.isMaster = true;
                    int type = Util.toIntegerNotNull(PlayerDT[5]);
                    long money = Util.toLongNotNull(PlayerDT[6]);
                    Array<Card> cdata = new Array<Card>();
                    // The empty Array is replaced at once by the result of parseCard.
                    cdata = Util.parseCard(PlayerDT[7]);

                    players[k] = new PlayerInfoL(player.id,money,type,cdata);
                    r.johnlist.add(players[k]);
                    k++;
                }

                if(player.id == Tracker.getInstance().self.id && PlayerDT.length > 8)
                {
                    // Element 8 is read from the self record whenever it exists.
                    r.tiendetheo = Util.toLongNotNull(PlayerDT[8]);
                }

                // The player ends up with this second extra, not the one attached at the top of
                // the loop, and its cards are set only when field 7 exists.
                LiengPlayerExtra extra1 = new LiengPlayerExtra();
                if (PlayerDT.length > 7) {
                    extra1.cardDataList = Util.parseCard(PlayerDT[7]);
                }
                player.setExtras(extra1);

                r.playerList.add(player);

            }

        } else {

            // Failure text is cut at the first SEPERATOR_ELEMENT, whereas the join and create
            // parsers cut at SEPERATOR_DIFF_ARRAY.
            r.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }

        return r;
    }

}
