/*
 * Parses a cash update and copies it into the tracked local player. Only the first array-separated
 * record is read, holding id, name, money, exp and an active flag in that order. The response gets
 * id, name, money and exp, while Tracker's self player gets money, exp, name and the active flag.
 */
package card.tuquy.response.common;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class UpdateCashResponse extends IResponse {
    public Player player;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        UpdateCashResponse response = new UpdateCashResponse();
        response.messageId = messageId;
        response.statusCode = statusCode;
        if (statusCode) {
            response.player = new Player();
            String[] joinedPlayers = content.split(Constant.SEPERATOR_ARRAY);
            String[] playerParams = joinedPlayers[0].split(Constant.SEPERATOR_ELEMENT);
            response.player.id = Util.toLongNotNull(playerParams[0]);
            response.player.name = playerParams[1];
            response.player.money = Util.toLongNotNull(playerParams[2]);

            Tracker.getInstance().self.setMoney(Util.toLongNotNull(playerParams[2]));
            response.player.exp = Util.toLongNotNull(playerParams[3]);
            Tracker.getInstance().self.setExp(response.player.exp);

            Tracker.getInstance().self.setName(response.player.name);
            // A missing fifth element throws ArrayIndexOutOfBoundsException, which is caught and
            // printed. The earlier Tracker updates therefore remain, and isActive keeps its old
            // value.
            try {
                Tracker.getInstance().self.isActive = playerParams[4].equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
