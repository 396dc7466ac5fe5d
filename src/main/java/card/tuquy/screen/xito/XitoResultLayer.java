/*
 * Collects each player's point, anhtc, anhtt and result-money sprites into one group, so they draw
 * as a layer separate from the cards.
 */
package card.tuquy.screen.xito;

import card.tuquy.base.datamodel.Player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class XitoResultLayer extends Group {
 
	private Array<Player> mPlayerList;

	public XitoResultLayer(Array<Player> list) {
		mPlayerList = list;
		for (Player p : mPlayerList) {
			// Requires every player's extras to be a XitoPlayerExtra with its sprites already
			// created by initSprite.
			XitoPlayerExtra extras = (XitoPlayerExtra) p.getExtras();
			addActor(extras.pointSprite);
			addActor(extras.anhtc);
			addActor(extras.anhtt);
			addActor(extras.resultMoneySprite);
		}
	}

}
