/*
 * Rebuilds table state after a reconnect. Diff-array field 0 holds table info and field 1 holds
 * the players with optional bets and cards. The master is found by comparing each player id with
 * the master id from the table info. On failure only the error text is kept.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.bacay.BaCayPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class ReconnectionResponse extends IReconnectionResponse {
	public boolean isDealCard;
	public int remainTime;

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		ReconnectionResponse r = new ReconnectionResponse();
		r.messageId = messageId;
		r.statusCode = statusCode;
		if (statusCode) {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			// Table info order: 0 min money, 1 table id, 2 index, 3 capacity, 4 playing flag, 5
			// deal flag, 6 remaining time, 7 master id. All eight fields are required.
			String[] playInfo = valueList[0].split(Constant.SEPERATOR_ELEMENT);
			r.tableId = Util.toLongNotNull(playInfo[1]);
			r.minMoney = Util.toLongNotNull(playInfo[0]);
			r.index = Util.toIntegerNotNull(playInfo[2]);
			r.capacity = Util.toIntegerNotNull(playInfo[3]);
			r.isPlaying = "1".equalsIgnoreCase(playInfo[4]);
			r.isDealCard = "1".equalsIgnoreCase(playInfo[5]);
			r.remainTime = Util.toIntegerNotNull(playInfo[6]);
			long tableMasterId = Util.toLongNotNull(playInfo[7]);
			String[] playerListStr = valueList[1].split(Constant.SEPERATOR_ARRAY);
			r.playerList = new Array<Player>();
			for (String playerStr : playerListStr) {
				String[] playerInfo = playerStr.split(Constant.SEPERATOR_ELEMENT);
				Player pd = new Player();
				BaCayPlayerExtra ed = new BaCayPlayerExtra();
				pd.setExtras(ed);
				r.playerList.add(pd);
				pd.id = Util.toLongNotNull(playerInfo[0]);
				if (pd.id == tableMasterId) {
					pd.isMaster = true;
				}
				pd.name = playerInfo[1];
				pd.money = Util.toLongNotNull(playerInfo[2]);
				// State is PLAY only for "1" and WAIT for any other value.
				pd.state = "1".equalsIgnoreCase(playerInfo[3]) ? Player.State.PLAY : Player.State.WAIT;
				// Bet and cards are optional trailing fields. Cards are appended to the extra's
				// existing cardDataList, and a null or empty parse adds nothing.
				if (playerInfo.length > 4) {
					ed.betMoney = Util.toLongNotNull(playerInfo[4]);
				}
				if (playerInfo.length > 5) {
					Array<Card> arr = Util.parseCard(playerInfo[5]);
					if (arr != null && arr.size > 0) {
						ed.cardDataList.addAll(arr);
					}
				}
			}
		}
		else {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			r.error = valueList[0];
		}
		return r;
	}
	
}
