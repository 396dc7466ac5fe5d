/*
 * Feeds the Mậu binh screen hand-built responses in call order: testJoin seeds Tracker and shows
 * the screen, then the deal and compare-round methods push responses straight into the current
 * controller. The later methods hold no screen of their own, so they rely on testJoin having run
 * and its screen being current. No server or randomness is involved, so each run shows the same
 * data.
 */
package card.tuquy.unittest;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.response.maubinh.GetPockerResponse;
import card.tuquy.response.maubinh.JoinTableResponse;
import card.tuquy.response.maubinh.TurnResponse;
import card.tuquy.screen.maubinh.MBPlayerExtra;
import card.tuquy.screen.maubinh.MauBinhController;

import com.badlogic.gdx.utils.Array;

public class TestMauBinh {
	public static void testJoin() {
		// Zone and self identity are written to the shared Tracker before the screen is shown, so
		// the screen can read them when it builds.
		Tracker.getInstance().zone = AssetHelper.getInstance().getZone(14);
				
		// ME = 100
		Tracker.getInstance().self.id = 100;
		// Self id 100 matches robot0, the master in the list built below.
		Tracker.getInstance().self.isMaster = true;
		
		JoinTableResponse r = new JoinTableResponse();
		r.tableId = 1000;
		r.minMoney = 100;
		r.isPlaying = false;
		r.playerList = new Array<Player>();
		
		// Only two seats here: ids 100 and 101 with 1000 and 2000 money.
		for (int i = 0; i < 2; i++) {
			
			Player p = new Player();	
			MBPlayerExtra e = new MBPlayerExtra();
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
		ScreenManager.getInstance().show(MauBinhController.class,
				ScreenTransitionFade.init(0.2f), r);
	}
	
	/**
	 * Deals a fixed thirteen-card hand: twelve one-argument cards plus one built with the
	 * two-argument constructor, with a timeout of 70.
	 */
	public static void testGetPocker() {
		GetPockerResponse r = new GetPockerResponse();
		r.statusCode = true;
		r.timeout = 70;
		r.cardDataList = new Array<Card>();
		r.cardDataList.add(new Card(39));
		r.cardDataList.add(new Card(42));
		r.cardDataList.add(new Card(38));
		r.cardDataList.add(new Card(47));
		r.cardDataList.add(new Card(18));
		r.cardDataList.add(new Card(37));
		r.cardDataList.add(new Card(36));
		r.cardDataList.add(new Card(20));
		r.cardDataList.add(new Card(31));
		r.cardDataList.add(new Card(3));
		r.cardDataList.add(new Card(35));
		r.cardDataList.add(new Card(12));
		r.cardDataList.add(new Card(2, 2));
		// The cast throws ClassCastException unless a MauBinhController is current, so testJoin
		// must run first; the response is handled at once on the calling thread, not posted as in
		// the other decks' deal tests.
		MauBinhController controller = (MauBinhController)ScreenManager.getInstance().getCurrentController();
		controller.receiveNotification(r);
	}
	
	/**
	 * Compare-round response with two players, 101 added before 100, each holding the same five
	 * cards and not marked binh lung.
	 */
	public static void testSoChi1() {
		TurnResponse r = new TurnResponse();
		r.playerList = new Array<Player>();
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 101;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.cardDataList.add(new Card(47));
			ed.cardDataList.add(new Card(18));
			ed.isBinhLung = false;
			// resultChi maps other players' ids to 5000 or -5000; ids 102 and 103 have entries
			// although neither is in the player list.
			ed.resultChi.put(100L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 100;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.cardDataList.add(new Card(47));
			ed.cardDataList.add(new Card(18));			
			ed.isBinhLung = false;
			ed.resultChi.put(101L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}
		MauBinhController controller = (MauBinhController)ScreenManager.getInstance().getCurrentController();
		controller.receiveNotification(r);
	}

	/**
	 * Builds the same data as testSoChi1: same ids, order, five cards and resultChi entries.
	 */
	public static void testSoChi2() {
		TurnResponse r = new TurnResponse();
		r.playerList = new Array<Player>();
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 101;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.cardDataList.add(new Card(47));
			ed.cardDataList.add(new Card(18));
			ed.isBinhLung = false;
			ed.resultChi.put(100L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 100;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.cardDataList.add(new Card(47));
			ed.cardDataList.add(new Card(18));			
			ed.isBinhLung = false;
			ed.resultChi.put(101L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}

		MauBinhController controller = (MauBinhController)ScreenManager.getInstance().getCurrentController();
		controller.receiveNotification(r);
	}

	/**
	 * Three players this time, 101, 100 and 102 in that order, each holding only the three cards
	 * 39, 42 and 38.
	 */
	public static void testSoChi3() {
		TurnResponse r = new TurnResponse();
		r.playerList = new Array<Player>();
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 101;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.isBinhLung = false;
			ed.resultChi.put(100L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 100;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.isBinhLung = false;
			ed.resultChi.put(101L, 5000L);
			ed.resultChi.put(102L, 5000L);
			ed.resultChi.put(103L, -5000L);
		}
		{
			Player pd = new Player();
			r.playerList.add(pd);
			MBPlayerExtra ed = new MBPlayerExtra();
			pd.setExtras(ed);
			pd.id = 102;
			ed.cardDataList.add(new Card(39));
			ed.cardDataList.add(new Card(42));
			ed.cardDataList.add(new Card(38));
			ed.isBinhLung = false;
			ed.resultChi.put(101L, 5000L);
			ed.resultChi.put(100L, 5000L);
			// Id 103 again appears only as a resultChi key, never as a player.
			ed.resultChi.put(103L, -5000L);
		}

		MauBinhController controller = (MauBinhController)ScreenManager.getInstance().getCurrentController();
		controller.receiveNotification(r);
	}
	
	public static void testGameEnd() {
	}
}
