/*
 * Adds every player's card sprites to this group as child actors, taking them from each player's
 * XitoPlayerExtra; the extras' sprites must already exist when the layer is built.
 */
package card.tuquy.screen.xito;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class XitoCardLayer extends Group {

	private Array<Player> mPlayerList;

	public XitoCardLayer(Array<Player> list) {
		mPlayerList = list;
		for (Player p : list) {
			// The cast assumes every player in the list carries a XitoPlayerExtra whose initSprite
			// has already filled cardSpriteList; any other extras type throws ClassCastException
			// here.
			XitoPlayerExtra extras = (XitoPlayerExtra) p.getExtras();
			for (CardSprite c : extras.cardSpriteList) {
				addActor(c);
			}
		}
	}

}
