/*
 * Opens the Poker screen offline with zone 15 and a four-player join response whose master,
 * robot0, shares the self id 100; it sends no deal or later response.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.response.poker.JoinTableResponse;
import card.tuquy.screen.poker.PokerController;
import card.tuquy.screen.poker.PokerPlayerExtra;

import com.badlogic.gdx.utils.Array;

public class TestPoker {
	public static void testJoin() {
		Tracker.getInstance().zone = AssetHelper.getInstance().getZone(15);		
		//ME = 100
		Tracker.getInstance().self.id = 100;
		Tracker.getInstance().self.isMaster = true;
		
		JoinTableResponse r = new JoinTableResponse();
		r.tableId = 1000;
		r.minMoney = 100;
		r.isPlaying = false;
		r.playerList = new Array<Player>();
		
		for (int i = 0; i < 4; i++) {
			
			Player p = new Player();	
			PokerPlayerExtra e = new PokerPlayerExtra();
			p.setExtras(e);
			p.id = i + 100;
			p.name = "robot" + i;
			// Money by seat: 1000, 2000, 3000 and 4000.
			p.money = (i + 1) * 1000;
			if (i == 0) {
				p.isMaster = true;
			} else {
				p.isMaster = false;
			}
			p.state = Player.State.READY;
			
			r.playerList.add(p);
		}
		// The join response travels as the show argument, shown with a 0.2 fade.
		ScreenManager.getInstance().show(PokerController.class, 
				ScreenTransitionFade.init(0.2f), r);
	}
}
