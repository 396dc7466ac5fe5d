/*
 * Parses the dealt-cards message. The first diff-array field holds the local player's cards, and
 * an optional second field lists per-player bets. playerList stays null when the second field is
 * missing or when the status is a failure.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.bacay.BaCayPlayerExtra;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

public class GetPockerResponse extends IResponse {

	public Array<Player> playerList;
	public Array<Card> selfCardList;

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		GetPockerResponse result = new GetPockerResponse();
		result.messageId = messageId;
		result.statusCode = statusCode;
		if (statusCode) {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			result.selfCardList = Util.parseCard(valueList[0]);
			if (valueList.length > 1) {
				String betInfo = valueList[1];
				// Each entry is an id, optionally followed by a bet. For example, an entry with id
				// 7 and bet 500 yields Player 7 whose extras.betMoney is 500.
				String[] betList = betInfo.split(Constant.SEPERATOR_ARRAY);
				result.playerList = new Array<Player>();
				for (String s : betList) {
					String[] inBet = s.split(Constant.SEPERATOR_ELEMENT);
					Player player = new Player();
					// The extra is attached before the length check so the cast on the next step
					// always finds a BaCayPlayerExtra.
					player.setExtras(new BaCayPlayerExtra());
					player.id = Util.toLongNotNull(inBet[0]);
					// only players with a bet entry are reported
					if (inBet.length > 1) {
						BaCayPlayerExtra extras = (BaCayPlayerExtra) player.getExtras();
						long bet = Util.toLongNotNull(inBet[1]);
						extras.betMoney = bet;
						result.playerList.add(player);
					}
				}
			}
		}
		return result;
	}

}
