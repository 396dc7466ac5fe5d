/*
 * Parses a join-table reply into a new JoinTableResponse. Section 0 holds table settings with
 * optional trailing fields, section 1 the seated players, and an optional section 3 the master's
 * id. Each player gets a state and a LiengPlayerExtra. While a game is running, each player's type
 * and money are also collected into johnlist as PlayerInfoL entries.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.LiengPlayerExtra;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {

    public Array<PlayerInfoL> johnlist;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        // The scratch array has nine slots indexed by k, so the player section of a running game
        // must not exceed nine records.
        PlayerInfoL[] players = new PlayerInfoL[9];
        int k = 0;
        JoinTableResponse r = new JoinTableResponse();
        r.johnlist = new Array<PlayerInfoL>();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameInfo = values[0].split(Constant.SEPERATOR_ELEMENT);

            r.tableId = Util.toLongNotNull(gameInfo[0]);
            r.minMoney = Util.toLongNotNull(gameInfo[1]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
            // Capacity, name id and seat index are read only when present; a section with just
            // three fields leaves all three at their defaults.
            if (gameInfo.length > 3) {
                r.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
            }
            if (gameInfo.length > 4) {
                r.nameId = Util.toIntegerNotNull(gameInfo[4]);
            }
            if (gameInfo.length > 5) {
                r.index = Util.toIntegerNotNull(gameInfo[5]);
            }
            {
                String[] list = values[1].split(Constant.SEPERATOR_ARRAY);
                r.playerList = new Array<Player>();

                for (int i = 0; i < list.length; i++) {

                    String[] playerParam = list[i].split(Constant.SEPERATOR_ELEMENT);

                    Player player = new Player();
                    player.id = Util.toLongNotNull(playerParam[0]);
                    player.name = playerParam[1];
                    player.money = Util.toLongNotNull(playerParam[3]);
                    boolean isObsever = "1".equalsIgnoreCase(playerParam[5]);
                    // Observers and the local player start in WAIT; any other player becomes PLAY
                    // only during a game and otherwise keeps Player's default state.
                    if (isObsever || player.id == Tracker.getInstance().self.id) {
                        player.state = Player.State.WAIT;
                    } else if (r.isPlaying) {
                        player.state = Player.State.PLAY;
                    }

                    // Fields 7 and 8 are read only during a game, so records for an idle table
                    // need just six fields (0, 1, 3 and 5 are read).
                    if(r.isPlaying){
                        int type = Util.toIntegerNotNull(playerParam[7]);
                        long money = Util.toLongNotNull(playerParam[8]);


                        players[k] = new PlayerInfoL(player.id,money,type);
                        r.johnlist.add(players[k]);
                        k++;
                    }
                    // Every player is set to non-master here, and the master is marked later from
                    // section 3.
                    player.isMaster = false;

                    LiengPlayerExtra extra = new LiengPlayerExtra();
                    player.setExtras(extra);
                    r.playerList.add(player);
                }

            }
            // Section 3 exists only when the split yields four or more parts; section 2 is not
            // read. Only the first player matching masterId is marked.
            if (values.length > 3) {

                long masterId = Util.toLongNotNull(values[3].split(Constant.SEPERATOR_ELEMENT)[0]);

                SmartLogger.getInstance().info(this, "Master id: " + masterId);

                for (Player rd : r.playerList) {
                    if (rd.id == masterId) {
                        rd.isMaster = true;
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
