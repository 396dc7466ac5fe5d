/*
 * Holds end-of-game data in public fields: a new master id and a player list.
 */
package card.tuquy.base.response;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.utils.Array;

public class IGameEndResponse extends IResponse {
	public long newMasterId;
	public Array<Player> playerList;


	@Override
	public IResponse parse(String arg0, boolean arg1, String arg2) {
		return null;
	}

}
