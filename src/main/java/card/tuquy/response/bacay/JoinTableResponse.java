/*
 * Parses the join-table reply into table settings and a player list. Diff-array field 0 holds
 * table info and field 1 the players; an optional field 3 starts with the master's id, and field 2
 * is not read. Each player gets a state derived from the observer flag and whether play is
 * running, plus a fresh BaCayPlayerExtra. On failure only the error text is kept.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.bacay.BaCayPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class JoinTableResponse extends IJoinTableResponse {

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		JoinTableResponse r = new JoinTableResponse();
		r.messageId = messageId;
		r.statusCode = statusCode;
		if (statusCode) {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] playInfo = valueList[0].split(Constant.SEPERATOR_ELEMENT);
			r.tableId = Util.toLongNotNull(playInfo[0]);
			r.minMoney = Util.toLongNotNull(playInfo[1]);
			r.isPlaying = "1".equalsIgnoreCase(playInfo[2]);
			// maxCapacity, nameId and index are optional trailing fields and are not assigned here
			// when absent.
			if (playInfo.length > 3) {
				r.maxCapacity =  Util.toIntegerNotNull(playInfo[3]);
			}
			if (playInfo.length > 4) {
				r.nameId =  Util.toIntegerNotNull(playInfo[4]);
			}
			if (playInfo.length > 5) {
				r.index = Util.toIntegerNotNull(playInfo[5]);
			}
			String[] list = valueList[1].split(Constant.SEPERATOR_ARRAY);
			r.playerList = new Array<Player>();
			for (int i = 0; i < list.length; i++) {
				// Player fields read: 0 id, 1 name, 3 money, 5 observer flag; indexes 2 and 4 are
				// skipped, and a record shorter than six fields throws.
				String[] playerPram = list[i].split(Constant.SEPERATOR_ELEMENT);
				Player player = new Player();
				player.id = Util.toLongNotNull(playerPram[0]);
				player.name = playerPram[1];
				player.money = Util.toLongNotNull(playerPram[3]);
				boolean isObsever = "1".equalsIgnoreCase(playerPram[5]);
				// Observers and the local player from Tracker start in WAIT. Others become PLAY
				// only when the table is already playing; otherwise their state is not set here.
				if (isObsever || player.id == Tracker.getInstance().self.id) {
					player.state = Player.State.WAIT;
				} else {
					if (r.isPlaying)
						player.state = Player.State.PLAY;
				}
				// Every player starts as non-master so that only the id matched below can carry
				// the flag.
				player.isMaster = false;
				BaCayPlayerExtra extra = new BaCayPlayerExtra();
				player.setExtras(extra);
				r.playerList.add(player);
			}
			if (valueList.length > 3) {
				String valueMaster = valueList[3].split(Constant.SEPERATOR_ELEMENT)[0];
				long masterId = Util.toLongNotNull(valueMaster);
				SmartLogger.getInstance().info(this, "Master id: " + masterId);
				// Only the first player whose id matches is marked; if none matches, no player is
				// master.
				for (Player rd : r.playerList) {
					if (rd.id == masterId) {
						rd.isMaster = true;
						break;
					}
				}
			}
		} else {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			r.error = valueList[0];
		}
		return r;
	}

}
