/*
 * Abstract response carrying table-join data: table id, limits, play flag, seat index and players;
 * subclasses supply parse.
 */
package card.tuquy.base.response;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.utils.Array;

public abstract class IJoinTableResponse extends IResponse {
	public long tableId;
	public int nameId;
	public long minMoney;
	public boolean isPlaying;
	public int maxCapacity;
	public int index;
	public Array<Player> playerList;
}
