/*
 * Parses the end-of-game message. The first diff-array field is the new master's id, and the
 * second is a list of per-player records, each turned into a Player with a BaCayPlayerExtra
 * holding points and cards. On failure only messageId and statusCode are set.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.bacay.BaCayPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GameEndResponse extends IGameEndResponse {

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		GameEndResponse result = new GameEndResponse();
		result.statusCode = statusCode;
		result.messageId = messageId;
		if (!statusCode) {
			return result;
		}
		String[] list = data.split(Constant.SEPERATOR_DIFF_ARRAY);
		result.newMasterId = Util.toLongNotNull(list[0]);
		String[] playerResult = list[1].split(Constant.SEPERATOR_ARRAY);
		result.playerList = new Array<Player>();
		for (String s : playerResult) {
			// Record layout by index: 0 id, 1 result money, 2 money, 3 point, 4 encoded cards, 5
			// out flag, 6 bankrupt flag. A record with fewer than seven fields throws
			// ArrayIndexOutOfBoundsException.
			String[] item = s.split(Constant.SEPERATOR_ELEMENT);
			Player player = new Player();
			BaCayPlayerExtra extras = new BaCayPlayerExtra();
			player.setExtras(extras);
			extras.point = Util.toIntegerNotNull(item[3]);
			player.id = Util.toLongNotNull(item[0]);
			player.money = Util.toLongNotNull(item[2]);
			extras.cardDataList = Util.parseCard(item[4]);
			// The out and bankrupt flags are true only for "1"; any other value gives false.
			player.isOut = "1".equalsIgnoreCase(item[5]);
			player.isBankrupt = "1".equalsIgnoreCase(item[6]);
			player.resultMoney = Util.toLongNotNull(item[1]);
			result.playerList.add(player);
		}
		return result;
	}
}
