/*
 * Group holding each player's sprite; the constructor and update add each listed player's sprite
 * as a child.
 */
package card.tuquy.base.layer;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class PlayerLayer extends Group {

	public PlayerLayer() {
		super();
		setTransform(false);
	}

	public PlayerLayer(Array<Player> playerList) {
		super();
		setTransform(false);
		for (Player p : playerList) {
			addActor(p.getPlayerSprite());
		}
	}

	/**
	 * Only adds; a sprite already in the group is moved to the end of the draw order.
	 */
	public void update(Array<Player> playerList) {
		for (Player p : playerList) {
			addActor(p.getPlayerSprite());
		}
	}

}
