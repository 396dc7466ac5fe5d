/*
 * Drives the Sâm screen without a server by filling the shared Tracker and feeding it hand-built
 * responses in order: the join goes through ScreenManager.show, then the deal is posted with
 * Gdx.app.postRunnable and reaches whichever controller is current on a later frame.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.response.demla.GetPockerResponse;
import card.tuquy.response.sam.JoinTableResponse;
import card.tuquy.screen.sam.SamController;
import card.tuquy.screen.sam.SamPlayerExtra;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.Random;

public class TestSam {
	
	/**
	 * Builds a four-player Sâm table, shows it, and deals ten random cards with the deal response
	 * that Sâm shares with Tiến lên.
	 */
	public static void testSamLogic() {
		// join
		Tracker.getInstance().zone = AssetHelper.getInstance().getZone(37);
		// Self id 100 matches robot0, the seat marked master below, so the local player is host.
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
			SamPlayerExtra e = new SamPlayerExtra();
			p.setExtras(e);
			p.id = i + 100;
			p.name = "robot" + i;
			p.money = (i + 1) * 1000;
			if (i == 0) {
				p.isMaster = true;
			} else {
				p.isMaster = false;
			}
			p.state = Player.State.READY;

			r.playerList.add(p);
		}
		ScreenManager.getInstance().show(SamController.class,
				ScreenTransitionFade.init(0.2f), r);

		// The deal uses the Đếm lá response class while the join uses the Sâm one.
		final GetPockerResponse g = new GetPockerResponse();
		g.statusCode = true;
		g.beginPlayerId = 100;
		// dutyType is 1 here, while TestDemLa sends 0 in the same response type.
		g.dutyType = 1;
		g.selfCardList = new Array<Card>();

		// Random 10 cards
		Random rand = new Random();
		IntArray servervalue = new IntArray(52);
		for (int i = 0; i < 52; i++) {
			servervalue.add(i + 1);
		}

		for (int i = 0; i < 10; i++) {
			// nextInt(size) keeps the index inside the pool as it shrinks from 52 to 42 over ten
			// draws.
			int index = rand.nextInt(servervalue.size);
			Card c = new Card(servervalue.get(index));

			g.selfCardList.add(c);
			// Removing the drawn value keeps every card in the hand distinct.
			servervalue.removeIndex(index);
		}
		// The cards are converted before posting, so the controller only ever receives the
		// converted list.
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
