/*
 * Parses a player-joined message into a new response whose Player starts in the WAIT state.
 */
package card.tuquy.base.response;

import card.tuquy.base.datamodel.Player;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class IPlayerJoinedResponse extends IResponse {
	public Player player;

	@Override
	public IResponse parse(String messageId, boolean statusCode, String content) {
		IPlayerJoinedResponse response = new IPlayerJoinedResponse();
		response.messageId = messageId;
		response.statusCode = statusCode;
		response.player = new Player();

		String data0 = content;

		// Only the first array part is read; its elements give id at 0, name at 1 and money at 3,
		// while element 2 is skipped.
		String[] array = data0.split(Constant.SEPERATOR_ARRAY);

		// Fewer than four elements makes the indexing below throw ArrayIndexOutOfBoundsException.
		String[] array0 = array[0].split(Constant.SEPERATOR_ELEMENT);

		response.player.id = Util.toLongNotNull(array0[0]);
		response.player.name = array0[1];
		response.player.money = Util.toLongNotNull(array0[3]);
		response.player.state = Player.State.WAIT;

		return response;
	}
}
