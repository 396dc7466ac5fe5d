/*
 * Drives the Đếm lá screen without a server: it fills the shared Tracker with zone 5 and a master
 * self of id 100, shows the screen with a four-player join response, then deals a random
 * thirteen-card hand. The deal is posted through Gdx.app.postRunnable, so it reaches whichever
 * controller is current on a later frame of the application thread rather than inside the show
 * call.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.response.demla.GetPockerResponse;
import card.tuquy.response.demla.JoinTableResponse;
import card.tuquy.screen.demla.DemLaController;
import card.tuquy.screen.demla.DemLaPlayerExtra;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.Random;

public class TestDemLa {
	public static void testGetPockerStage() {
		// join
		Tracker.getInstance().zone = AssetHelper.getInstance().getZone(5);
		// Self id 100 equals robot0's id below, so the local player is the master seated in the
		// list.
		Tracker.getInstance().self.id = 100;
		Tracker.getInstance().self.isMaster = true;
		
		JoinTableResponse r = new JoinTableResponse();
		r.isHiddenCard = false;
		r.currentTurnPlayerId = -1;
		r.dutyType = -1;
		r.turnedCardList = null;
		r.tableId = 1000;
		r.minMoney = 100;
		r.isPlaying = false;
		r.playerList = new Array<Player>();

		for (int i = 0; i < 4; i++) {

			Player p = new Player();
			DemLaPlayerExtra e = new DemLaPlayerExtra();
			p.setExtras(e);
			p.id = i + 100;
			p.name = "robot" + i;
			// Money grows with the seat: robot0 has 1000, robot3 has 4000.
			p.money = (i + 1) * 1000;
			if (i == 0) {
				p.isMaster = true;
			} else {
				p.isMaster = false;
			}
			p.state = Player.State.READY;

			r.playerList.add(p);
		}
		ScreenManager.getInstance().show(DemLaController.class,
				ScreenTransitionFade.init(0.2f), r);

		final GetPockerResponse g = new GetPockerResponse();
		g.statusCode = true;
		// The first turn goes to id 100, the local player.
		g.beginPlayerId = 100;
		g.dutyType = 0;
		g.selfCardList = new Array<Card>();

		// Random 13 cards
		Random rand = new Random();
		IntArray servervalue = new IntArray(52);
		for (int i = 0; i < 52; i++) {
			servervalue.add(i + 1);
		}

		for (int i = 0; i < 13; i++) {
			// nextInt(size) returns 0 to size-1, always a valid index into the shrinking pool.
			int index = rand.nextInt(servervalue.size);
			Card c = new Card(servervalue.get(index));

			g.selfCardList.add(c);
			// Removing the drawn value makes each draw distinct; the pool falls from 52 to 39
			// after thirteen draws.
			servervalue.removeIndex(index);
		}
		Util.convertToCardTLMN(g.selfCardList);
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				ScreenManager.getInstance().getCurrentController()
						.receiveNotification(g);

			}
		});
	}
}
