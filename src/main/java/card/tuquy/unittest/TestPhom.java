/*
 * Drives the Phỏm screen offline: testJoin seeds Tracker with zone 4 and a master self of id 100
 * and shows a four-player table, and testGetPocker joins and then deals ten distinct random cards.
 * The deal is posted with Gdx.app.postRunnable, so the current controller receives it on a later
 * frame instead of during the show call.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.response.phom.GetPockerResponse;
import card.tuquy.response.phom.JoinTableResponse;
import card.tuquy.screen.phom.PhomCard;
import card.tuquy.screen.phom.PhomController;
import card.tuquy.screen.phom.PhomPlayerExtra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;
import java.util.Random;

public class TestPhom {
	public static void testJoin() {
		Tracker.getInstance().zone = AssetHelper.getInstance().getZone(4);
		
		// ME = 100
		Tracker.getInstance().self.id = 100;
		Tracker.getInstance().self.isMaster = true;
		
		JoinTableResponse r = new JoinTableResponse();
		r.currentPlayerId = -1;
		r.dutyType = -1;
		r.tableId = 1000;
		r.minMoney = 100;
		r.isPlaying = false;
		r.playerList = new Array<Player>();
		
		for (int i = 0; i < 4; i++) {
			
			Player p = new Player();	
			PhomPlayerExtra e = new PhomPlayerExtra();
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
		ScreenManager.getInstance().show(PhomController.class,
				ScreenTransitionFade.init(0.2f), r);
	}
	
	public static void testGetPocker() {
		// The join runs here as well, so calling testJoin before testGetPocker shows the table
		// twice.
		testJoin();
		final GetPockerResponse g = new GetPockerResponse();
		g.statusCode = true;
		g.beginPlayerId = 100;
		g.dutyType = 0;
		// This hand is a java.util.ArrayList of PhomCard, not the libGDX Array of Card used by the
		// other decks, and it gets no convertToCardTLMN step.
		g.selfCardList = new ArrayList<PhomCard>();

		// Random 10 cards
		Random rand = new Random();
		IntArray servervalue = new IntArray(52);
		for (int i = 0; i < 52; i++) {
			servervalue.add(i + 1);
		}

		for (int i = 0; i < 10; i++) {
			int index = rand.nextInt(servervalue.size);
			PhomCard c = new PhomCard(servervalue.get(index));

			g.selfCardList.add(c);
			// Drawing without replacement: the pool falls from 52 to 42 after ten draws, so no
			// value repeats.
			servervalue.removeIndex(index);
		}
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				ScreenManager.getInstance().getCurrentController()
						.receiveNotification(g);

			}
		});
	}
}
