/*
 * Parses an end-of-game reply into a new GameEndResponse. Content has two sections split by
 * SEPERATOR_DIFF_ARRAY: the first is a game summary (new master, last actor and amounts), the
 * second a list of per-player records. Each record becomes a Player whose LiengPlayerExtra holds
 * cards and points. The last actor's record, and the local player's record when it has a sixth
 * field, override values taken from the summary.
 */
package card.tuquy.response.lieng;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.LiengPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {

    /**
     * lastsum starts from summary field 5 and is then replaced by field 8 of the record whose id
     * equals lastid.
     */
    public long lastsum;
    public long lastid;
    public long lastdef;
    public long lastatk;
    public int lastact;
    /**
     * Set only from the local player's record, so it stays 0 when no record matches the local
     * player's id.
     */
    public long myMoney;

    @Override
    public IResponse parse(String msgId, boolean status, String content) {

        GameEndResponse result = new GameEndResponse();
        result.statusCode = status;
        result.messageId = msgId;

        if (status) {

            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameinfoL = values[0].split(Constant.SEPERATOR_ELEMENT);
            SmartLogger.getInstance().error(this, "\n\n0000000 " + values[0] + " 00000000\n\n");
            result.newMasterId = Util.toLongNotNull(gameinfoL[0]);
            result.lastid = Util.toLongNotNull(gameinfoL[1]);
            result.lastdef = Util.toLongNotNull(gameinfoL[2]);
            result.lastatk = Util.toLongNotNull(gameinfoL[3]);
            result.lastact = Util.toIntegerNotNull(gameinfoL[4]);
            result.lastsum = Util.toLongNotNull(gameinfoL[5]);

            String[] playerinfoL = values[1].split(Constant.SEPERATOR_ARRAY);
            result.playerList = new Array<Player>();
            SmartLogger.getInstance().error(this, "\n\n0000000 " + values[1] + " 00000000\n\n");

            for (String s : playerinfoL) {

                Player player = new Player();

                LiengPlayerExtra extras = new LiengPlayerExtra();
                // The extra is attached before it is filled, so the card and point values set
                // below land on the object the player holds.
                player.setExtras(extras);

                String[] playerdd = s.split(Constant.SEPERATOR_ELEMENT);

                player.id = Util.toLongNotNull(playerdd[0]);

                player.resultMoney = Util.toLongNotNull(playerdd[1]);
                player.money = Util.toLongNotNull(playerdd[2]);
                // These flags are true only for the text "1", with case ignored.
                player.isOut = "1".equalsIgnoreCase(playerdd[3]);
                player.isBankrupt = "1".equalsIgnoreCase(playerdd[4]);
                // Tracker's self id picks out the local player, and field 5 of that record is
                // their money.
                if (playerdd.length > 5 && player.id == Tracker.getInstance().self.id)
                    result.myMoney = Util.toLongNotNull(playerdd[5]);

                if (playerdd[6] != null) {
                    extras.cardDataList = Util.parseCard(playerdd[6]);
                }else{
                    extras.cardDataList = Util.parseCard("1#16#31");
                }
                // Fields 6 and 7 are read for every record, so each needs at least eight fields,
                // and the lastid record needs nine; otherwise the indexing throws out of parse.
                extras.point = Util.toIntegerNotNull(playerdd[7]);

                result.playerList.add(player);
                if (player.id == result.lastid) {
                    result.lastsum = Util.toLongNotNull(playerdd[8]);
                }
            }

        } else {
            return result;
        }

        return result;
    }
}
