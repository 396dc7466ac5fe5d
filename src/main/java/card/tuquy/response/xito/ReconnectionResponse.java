/*
 * Turns a reconnection reply into a new ReconnectionResponse, writing nothing to the object parse
 * is called on. On success the content splits into a game-info section and a player section. Table
 * settings always come from the first section; the current player id, sum, own cards and a
 * '#'-separated list come from it only while a round is playing. Each record in the second section
 * becomes a Player with a XitoPlayerExtra, and playing players also add a PlayerInfoL (id, bet,
 * seat) to johnlist. On failure only the first element of the content is kept, as error.
 */
package card.tuquy.response.xito;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.PlayerInfoL;
import card.tuquy.screen.xito.XitoPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {
    public Array<Card> mylist;
    /**
     * One PlayerInfoL per playing player, in record order, built from its id, bet and seat.
     */
    public Array<PlayerInfoL> johnlist;
    /**
     * Filled from the '#'-separated list in game-info field 8, and only while playing.
     */
    public Array<PlayerInfoL> healList;
    public long sum;
    /**
     * Read from field 8 of the self player's record; stays 0 when that record is absent or has
     * seven or fewer fields.
     */
    public long tiendetheo=0;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        ReconnectionResponse result = new ReconnectionResponse();
        PlayerInfoL playingInfos[];
        int playingCount = 0;
        result.messageId = msgId;
        result.statusCode = status;
        if (status) {

            result.healList = new Array<>();
            playingInfos = new PlayerInfoL[9];
            result.playerList = new Array<>();
            result.mylist = new Array<>();
            result.johnlist = new Array<>();
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameinfo = values[0].split(Constant.SEPERATOR_ELEMENT);
            result.minMoney = Util.toLongNotNull(gameinfo[0]);
            result.tableId = Util.toLongNotNull(gameinfo[1]);
            result.index = Util.toIntegerNotNull(gameinfo[2]);
            result.capacity = Util.toIntegerNotNull(gameinfo[3]);
            result.isPlaying = Util.toBooleanNotNull(gameinfo[4]);
            if (result.isPlaying) {
                result.currPlayerId = Util.toLongNotNull(gameinfo[5]);
                result.sum = Util.toLongNotNull(gameinfo[6]);
                result.mylist = Util.parseCard(gameinfo[7]);
                // Each piece must be a plain number: Long.parseLong throws NumberFormatException
                // on an empty or non-numeric piece, which ends the parse.
                String[]listT=gameinfo[8].split("#");
                for(String sT:listT){
                    PlayerInfoL piL=new PlayerInfoL(1L,Long.parseLong(sT),-3);
                    result.healList.add(piL);
                }
            }
            String[] playerinfo = values[1].split(Constant.SEPERATOR_ARRAY);
            for (String s : playerinfo) {
                String[] PlayerDT = s.split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                XitoPlayerExtra extra = new XitoPlayerExtra();
                player.setExtras(extra);
                player.id = Util.toLongNotNull(PlayerDT[0]);
                player.name = PlayerDT[1];
                player.money = Util.toLongNotNull(PlayerDT[2]);
                // Field 4 equal to "1" marks an observer (WAIT); other players become PLAY only
                // during a round, and outside one they keep Player's default state.
                boolean isObsever = "1".equalsIgnoreCase(PlayerDT[4]);
                if (isObsever) {
                    player.state = Player.State.WAIT;
                } else if (result.isPlaying) {
                    player.state = Player.State.PLAY;
                }
                player.isMaster = false;
                if (result.isPlaying) {
                    if (player.state == Player.State.PLAY) {
                        // The first playing record is master: with records A (observer), B and C
                        // (both playing), only B gets isMaster.
                        if (playingCount == 0) {
                            player.isMaster = true;
                        }
                        int seat = Util.toIntegerNotNull(PlayerDT[5]);
                        long bet = Util.toLongNotNull(PlayerDT[6]);
                        playingInfos[playingCount] = new PlayerInfoL(player.id, bet, seat);
                        result.johnlist.add(playingInfos[playingCount]);
                        playingCount++;
                    }
                }
                // A fresh extra replaces the one attached earlier, and card data goes on this one.
                XitoPlayerExtra extra1 = new XitoPlayerExtra();
                player.setExtras(extra1);
                // Records longer than seven fields carry that player's cards in field 7.
                if (PlayerDT.length > 7) {
                    extra1.cardDataList = Util.parseCard(PlayerDT[7]);
                    SmartLogger.getInstance().error(this,"\n\n00000Rec "+PlayerDT[7]+" 00000000\n\n");
                    if(player.id==Tracker.getInstance().self.id){
                        result.tiendetheo=Util.toLongNotNull(PlayerDT[8]);
                    }
                }

                result.playerList.add(player);
            }
        } else {
            result.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }

        return result;
    }
}
