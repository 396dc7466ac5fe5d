package card.tuquy.screen.demla;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.toast;
import static card.tuquy.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.Harness;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardHolder;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.invitedialog.InviteDialog;
import card.tuquy.screen.tablelist.TableJobsTest;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.element.GameItemSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The table jobs of Tiến lên and Sâm against the stand-in server, clicked on the screen: a table
 * created from the table list with bots in the other seats, chat, capture, whole rounds, a
 * reconnection in the middle of a round, and leaving. One game per subclass; they run in name
 * order at the same table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class TLMNTableJobs<C extends BaseTLMNController<?>> {
	/** The stake of the table list's first row. */
	static final long STAKE = 100;

	protected static <C extends BaseTLMNController<?>> C createTable(int zoneId, Class<C> type) throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
		click(Harness.find(GameItemSprite.class, g -> g.getData().id == zoneId));
		awaitScreen(TableListController.class, 30);
		await("the table list", 20, () -> Harness.label("Bàn Trống") != null);
		click(Harness.label("Bàn Trống"));
		final C game = awaitScreen(type, 30);
		await("the self seated", 20, () -> game.selfPlayerData != null);
		// the two free bots, invited from an empty seat, sit down ready
		for (String bot : new String[] {"BupBe", "ChuCuoi"}) {
			click(TableJobsTest.seat(game, 0));
			await("the free players", 20, () -> TableJobsTest.inviteButton(bot) != null);
			click(TableJobsTest.inviteButton(bot));
			await(bot + " seated ready", 20, () -> game.playerList.peek().name.equals(bot)
					&& game.playerList.peek().state == Player.State.READY);
			if (Harness.find(InviteDialog.class, d -> true) != null) {
				TableJobsTest.close(InviteDialog.class);
			}
		}
		return game;
	}

	/** The game's controller, at the table. */
	protected abstract C game();

	/** What the player does between the deal and the first play (Sâm: báo sâm). */
	protected void afterDeal() throws Exception {
	}

	@Test
	public void t1ChatReachesTheTableAndABotAnswers() throws Exception {
		click(game().getScreen().functionLayer.getChatBtn());
		await("the chat dialog", 10, () -> game().getScreen().chatDialog != null && game().getScreen().chatDialog.getStage() != null);
		type(onRender(() -> Harness.find(game().getScreen().chatDialog, TextField.class, f -> true)), "xin chao ca ban");
		click(onRender(() -> Harness.find(game().getScreen().chatDialog, TextButton.class, b -> "GỬI".equals(b.getText().toString()))));
		assertTrue(onRender(() -> chatText(game().holderList.first()).equals("xin chao ca ban")));
		await("a bot's answer", 15, () -> chatText(game().getPlayer(game().playerList.get(1).id, game().holderList)).startsWith("Chào demo"));
	}

	@Test
	public void t2CaptureButtonWritesTheTableToAFile() throws Exception {
		click(game().getScreen().functionLayer.getcaptureBtn());
		await("the capture toast", 10, () -> toast() != null && toast().startsWith("Ảnh được lưu trong thư mục "));
		File shot = new File(toast().substring("Ảnh được lưu trong thư mục ".length()));
		assertTrue(shot.getPath(), shot.isFile() && shot.length() > 0);
		assertTrue(shot.delete());
	}

	@Test
	public void t3RoundIsPlayedToItsResultAndTheNextOneStarts() throws Exception {
		startRound();
		if (!game().isHiddenCard) {
			// Tiến lên shows how many cards the others hold, over the holder's badge
			Player other = game().playerList.get(1);
			CardHolder holder = ((DemLaPlayerExtra) game().getPlayer(other.id, game().holderList).getExtras()).cardHolder;
			await("the other's count", 10, () -> Harness.find(holder, Label.class, l -> l.getText().toString()
					.equals(String.valueOf(((DemLaPlayerExtra) other.getExtras()).numHand))) != null);
			assertEquals(holder.getChildren().size - 1, (int) onRender(() -> holder.getChildren().indexOf(Harness.find(holder, Label.class, l -> true), true)));
		}
		playToResult();
		await("the result", 10, () -> ((DemLaPlayerExtra) game().holderList.first().getExtras()).getRankSprite().isVisible());
		long result = onRender(() -> game().selfPlayerData.resultMoney);
		int left = onRender(() -> ((DemLaPlayerExtra) game().selfPlayerData.getExtras()).cardList.size);
		// the first to empty the hand wins; a loser pays stake x cards left
		if (result > 0) {
			assertEquals(0, left);
		} else {
			assertEquals(-STAKE * left, result);
		}
		startRound();
	}

	@Test
	public void t4ReconnectionInTheMiddleOfARoundRestoresItAndItPlaysOn() throws Exception {
		if (onRender(() -> game().state != BaseGameController.State.PLAY)) {
			startRound();
		}
		List<Integer> hand = onRender(() -> values(((DemLaPlayerExtra) game().selfPlayerData.getExtras()).cardList));
		CardSprite before = onRender(() -> ((DemLaPlayerExtra) game().holderList.first().getExtras()).cardSpriteList.first());
		Harness.dropConnection();
		// the reconnection draws the hand anew
		await("the table back after the reconnection", 30, () -> game().state == BaseGameController.State.PLAY
				&& game().selfPlayerData != null && game().selfPlayerData.state == Player.State.PLAY
				&& ((DemLaPlayerExtra) game().holderList.first().getExtras()).cardSpriteList.size > 0
				&& ((DemLaPlayerExtra) game().holderList.first().getExtras()).cardSpriteList.first() != before);
		List<Integer> back = onRender(() -> values(((DemLaPlayerExtra) game().selfPlayerData.getExtras()).cardList));
		assertTrue(back + " for " + hand, back.size() == hand.size() && hand.containsAll(back));
		playToResult();
	}

	@Test
	public void t5LeaveGoesBackToTheTableList() throws Exception {
		await("the result over", 20, () -> game().state == BaseGameController.State.WAIT);
		click(game().getScreen().functionLayer.getBackBtn());
		await("the leave dialog", 10, () -> game().getScreen().exitGameDialog2 != null && game().getScreen().exitGameDialog2.getStage() != null);
		click(onRender(() -> Harness.find(game().getScreen().exitGameDialog2, TextButton.class, b -> "Rời bàn".equals(b.getText().toString()))));
		awaitScreen(TableListController.class, 20);
	}

	/** The master's start button once every other player is ready, then the deal. */
	void startRound() throws Exception {
		await("the start button with the bots ready", 30, () -> game().getScreen().startGameSprite.isVisible()
				&& game().playerList.get(1).state == Player.State.READY && game().playerList.get(2).state == Player.State.READY);
		click(game().getScreen().startGameSprite);
		await("the deal", 20, () -> game().state == BaseGameController.State.PLAY && game().dealCardComplete);
		assertEquals(game().getScreen().totalCardOnHand, (int) onRender(() -> ((DemLaPlayerExtra) game().selfPlayerData.getExtras()).cardList.size));
		afterDeal();
	}

	/**
	 * Plays self's turns until the result: a new round is led with the lowest card; otherwise the
	 * lowest card that can fight is tapped (the game raises a set that beats) and played, or the
	 * turn is passed.
	 */
	void playToResult() throws Exception {
		long end = System.currentTimeMillis() + 240_000;
		while (onRender(() -> game().state == BaseGameController.State.PLAY)) {
			assertTrue("the round did not end", System.currentTimeMillis() < end);
			if (onRender(() -> !myTurn())) {
				Thread.sleep(200);
				continue;
			}
			// a player's pause: the game's own 0.3 s task after a turn goes over the hand on the
			// timer's thread, and a tap at the same time breaks the render thread's iteration
			Thread.sleep(500);
			BaseTLMNScreen<?> s = game().getScreen();
			CardSprite card = onRender(() -> {
				for (CardSprite c : ((DemLaPlayerExtra) game().holderList.first().getExtras()).cardSpriteList) {
					if (c.isDim == 0 && c.isTouchable()) return c;
				}
				return null;
			});
			if (onRender(() -> s.fightBtn.isTouchable()) && card != null) {
				tapLeftEdge(card);
				onRender(() -> null); // the tap's toggle runs a frame later
				click(s.fightBtn);
			}
			if (onRender(() -> myTurn() && s.skipBtn.isTouchable())) {
				click(s.skipBtn);
			}
			await("the turn to move on", 20, () -> !myTurn() || game().state != BaseGameController.State.PLAY);
		}
	}

	private boolean myTurn() {
		BaseTLMNScreen<?> s = game().getScreen();
		return game().state == BaseGameController.State.PLAY && game().currentTurnPlayerId == Tracker.getInstance().self.id
				&& s.fightBtn.isVisible() && (s.fightBtn.isTouchable() || s.skipBtn.isTouchable());
	}

	/** A tap on the card's left strip, the part the next card does not cover. */
	static void tapLeftEdge(final Actor card) throws Exception {
		onRender(() -> {
			Vector2 point = card.localToStageCoordinates(new Vector2(6, card.getHeight() / 2));
			card.getStage().stageToScreenCoordinates(point);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	static String chatText(Player p) {
		Label l = Harness.find(p.getChatSprite(), Label.class, x -> true);
		return l == null || !p.getChatSprite().isVisible() ? "" : l.getText().toString();
	}

	static List<Integer> values(Array<Card> cards) {
		List<Integer> out = new ArrayList<Integer>();
		for (Card c : cards) {
			out.add(c.serverValue);
		}
		return out;
	}
}
