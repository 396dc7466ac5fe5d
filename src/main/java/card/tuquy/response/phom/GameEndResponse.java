/*
 * Parses an end-of-game reply into the winner, a type, the new master and per-player results. The
 * message splits on the diff-array separator into a game-info part and a player part. The player
 * part splits into records. Each record becomes a Player carrying a PhomPlayerExtra that holds the
 * hand and points.
 */
package card.tuquy.response.phom;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.PhomPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

@SuppressWarnings("rawtypes")
public class GameEndResponse extends IGameEndResponse {
	public long winPlayerId;
	public int uType;
	public boolean isDutyComplete;

	@SuppressWarnings("unchecked")
	@Override
	public IResponse parse(String messageId, boolean status, String msg) {
		GameEndResponse instance = new GameEndResponse();
		instance.messageId = messageId;
		instance.statusCode = status;

		if (status) {
			String[] values = msg.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] gameInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
			instance.winPlayerId = Util.toLongNotNull(gameInfo[0]);
			instance.uType= Util.toIntegerNotNull(gameInfo[1]);
			instance.newMasterId= Util.toLongNotNull(gameInfo[2]);
			// The fourth game-info field is optional. When it is present, isDutyComplete is true
			// only if it equals the winner id; otherwise it stays false.
			if(gameInfo.length > 3){
				long dutyId= Util.toLongNotNull(gameInfo[3]);
				instance.isDutyComplete = dutyId == instance.winPlayerId;
				
			}
			String[] playerListStr = values[1].split(Constant.SEPERATOR_ARRAY);
			instance.playerList = new Array<Player>();
			
			for (String ps : playerListStr) {

				// Player field order is id, point, hand, result money, money, bankrupt flag, out
				// flag. They are read out of order below.
				String[] p = ps.split(Constant.SEPERATOR_ELEMENT);
				Player player = new Player();
				final PhomPlayerExtra extra = new PhomPlayerExtra();
				player.setExtras(extra);
				player.id = Util.toLongNotNull(p[0]);
				
				player.resultMoney = Util.toLongNotNull(p[3]);
				player.money= Util.toLongNotNull(p[4]);
				extra.cardOnHandList = Util.parseCard(p[2], PhomCard.class);
				player.isBankrupt = "1".equalsIgnoreCase(p[5]);
				player.isOut = "1".equalsIgnoreCase(p[6]);
				extra.point = Util.toIntegerNotNull(p[1]);
				instance.playerList.add(player);
			}
		}
		return instance;
	}

}
