/*
 * Parses the end-of-game payload into the new master id and one Player per result record. Each
 * Player gets an MBPlayerExtra that carries the game-specific totals. The content has two
 * diff-array groups: the first holds the new master id, and the second holds array-separated
 * player records. Each record has nine element-separated fields.
 */
package card.tuquy.response.maubinh;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GameEndResponse r = new GameEndResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {

            String[] value = content.split(Constant.SEPERATOR_DIFF_ARRAY);

            // Only the first element of the first group is used, and any further elements there
            // are ignored.
            r.newMasterId = Util.toLongNotNull(value[0].split(Constant.SEPERATOR_ELEMENT)[0]);

            // Each array entry is one player record with fields 0 to 8 in a fixed order, so a
            // record with fewer than nine fields throws an index exception.
            String[] roomParam = value[1].split(Constant.SEPERATOR_ARRAY);
            r.playerList = new Array<>();
            for (String s : roomParam) {
                String[] playerResult = s.split(Constant.SEPERATOR_ELEMENT);
                Player player = new Player();
                MBPlayerExtra extras = new MBPlayerExtra();
                player.setExtras(extras);
                player.id = Util.toLongNotNull(playerResult[0]);
                player.money = Util.toLongNotNull(playerResult[1]);
                extras.chiTotalCount = Util.toIntegerNotNull(playerResult[2]);
                player.resultMoney = Util.toLongNotNull(playerResult[3]);
                // Flags are true only for the text "1", compared without case, and any other value
                // reads as false.
                player.isBankrupt = "1".equalsIgnoreCase(playerResult[4]);
                player.isOut = "1".equalsIgnoreCase(playerResult[5]);
                extras.sapHamCount = Util.toIntegerNotNull(playerResult[6]);
                extras.caseType = Util.toIntegerNotNull(playerResult[7]);
                // A case type of -1 marks the hand as binh lung, so a record with caseType -1 sets
                // isBinhLung to true.
                extras.isBinhLung = extras.caseType == -1;
                extras.cardDataList = Util.parseCard(playerResult[8]);
                r.playerList.add(player);
            }
        } else {
            r.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }
        return r;
    }
}
