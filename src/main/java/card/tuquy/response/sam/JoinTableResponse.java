/*
 * Turns a join-table reply into table settings plus the list of players already at the table, each
 * given a SamPlayerExtra. The content splits into a game-info block and a player block; game-info
 * fields after the fourth are optional and read only when present. The first player listed is
 * marked as table master and the rest are not. On failure only the first segment of the content is
 * kept as the error.
 */
package card.tuquy.response.sam;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.sam.SamPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends card.tuquy.response.demla.JoinTableResponse {
    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        JoinTableResponse r = new JoinTableResponse();
        r.messageId = msgId;
        r.statusCode = status;

        if (status) {
            // value[0] holds table info and value[1] the player entries; a successful reply with
            // no second segment would make the player split throw an out-of-bounds error.
            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] gameInfo = value[0].split(Constant.SEPERATOR_ELEMENT);
            r.tableId = Util.toLongNotNull(gameInfo[0]);
            r.minMoney = Util.toLongNotNull(gameInfo[1]);
            r.isPlaying = "1".equalsIgnoreCase(gameInfo[2]);
            r.maxCapacity = Util.toIntegerNotNull(gameInfo[3]);
            if (gameInfo.length > 4) {
                r.nameId = Util.toIntegerNotNull(gameInfo[4]);
            }
            if (gameInfo.length > 5) {
                r.index = Util.toIntegerNotNull(gameInfo[5]);
            }
            // Each optional field has its own length check, so a reply with 8 fields sets dutyType
            // from index 7 but leaves currentTurnPlayerId unset; index 6 is never read.
            if (gameInfo.length > 8) {
                r.currentTurnPlayerId = Util.toLongNotNull(gameInfo[8]);
            }
            if (gameInfo.length > 7) {
                r.dutyType = Util.toIntegerNotNull(gameInfo[7]);
            }
            if (gameInfo.length > 9) {
                r.turnedCardList = Util.parseCard(gameInfo[9]);
                Util.convertToCardTLMN(r.turnedCardList);
            }

            String[] playerStr = value[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<Player>();
            int i = 0;
            for (String s : playerStr) {
                String[] playerParam = s.split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                SamPlayerExtra extras = new SamPlayerExtra();
                player.setExtras(extras);
                player.id = Util.toLongNotNull(playerParam[0]);
                player.name = playerParam[1];
                player.money = Util.toLongNotNull(playerParam[3]);
                if (i == 0) {
                    player.isMaster = true;
                } else {
                    // Slave
                    player.isMaster = false;
                }
                boolean isReady = "1".equalsIgnoreCase(playerParam[4]);
                boolean isObsever = "1".equalsIgnoreCase(playerParam[5]);
                // An observer or the local player always starts as WAIT, even mid-game; otherwise
                // a running game gives PLAY, a ready flag gives READY and anything else gives
                // WAIT. For example, a ready non-observer at a playing table becomes PLAY, not
                // READY.
                if (isObsever || player.id == Tracker.getInstance().self.id) {
                    player.state = Player.State.WAIT;
                } else if (r.isPlaying) {
                    player.state = Player.State.PLAY;
                } else if (isReady) {
                    player.state = Player.State.READY;
                } else {
                    player.state = Player.State.WAIT;
                }

                // The hand size at index 7 is read only during a running game and only when the
                // entry has at least 8 fields; otherwise numHand keeps the SamPlayerExtra default.
                if (playerParam.length > 7 && r.isPlaying) {
                    extras.numHand = Util.toIntegerNotNull(playerParam[7]);
                }
                r.playerList.add(player);
                i++;
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_DIFF_ARRAY)[0];
        }

        return r;
    }

}
