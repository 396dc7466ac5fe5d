/*
 * Drives the poker game. It creates its PokerScreen, makes the game start only when all players
 * are ready, and attaches a new PokerPlayerExtra to each player in holderList.
 */
package card.tuquy.screen.newPoker;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;

public class PokerController extends BaseGameController<PokerScreen> {

	@Override
	public void onCreate() {
		super.onCreate();
		screen = new PokerScreen(this);
		checkStartGameType = CheckStartGameType.ALL_READY;
	}

	@Override
	protected void onInitExtraSpriteOfPlayer() {
		for (Player ps : holderList) {
			PokerPlayerExtra es = new PokerPlayerExtra();
			ps.setExtras(es);
		}
	}
}
