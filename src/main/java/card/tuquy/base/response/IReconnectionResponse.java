/*
 * Abstract response with table fields, current player id and players; subclasses supply parse.
 */
package card.tuquy.base.response;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.utils.Array;

public abstract class IReconnectionResponse extends IResponse{
	public long tableId;
	public int capacity;
	public boolean isPlaying;
	public int index;
	public long minMoney;
	public long currPlayerId;
	public Array<Player> playerList;
}
