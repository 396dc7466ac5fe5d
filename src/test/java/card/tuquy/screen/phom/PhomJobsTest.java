/*
 * Drives whole Phỏm rounds through the real screen against a server: the class logs in once, and
 * before each test atOwnTable brings the client to a Phỏm table with three players, reusing the
 * table an earlier test left open. Tests may find a round in any state, so each first checks the
 * controller's state and starts or finishes a round as it needs. startRound waits for both bots to
 * be ready and clicks start. playToResult polls nextMove on the render thread until the result
 * shows. nextMove picks one button or card sprite per call, and the static laidAt and sentAt
 * fields carry across calls so laying down and sending are tried at most once per turn.
 */
package card.tuquy.screen.phom;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import card.tuquy.GameJobs;
import card.tuquy.Harness;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController.State;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.element.GameItemSprite;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Phỏm's jobs (zone 4) against the stand-in server, from the table list, played on the screen:
 * the player's cards are tapped and the game's buttons clicked. A created table gets the
 * stand-in's two free bots.
 */
public class PhomJobsTest {
	/** The turn (discards so far) at which the self last tried to lay down and to send. */
	private static int laidAt = -1, sentAt = -1;

	/**
	 * Runs once for the class, so every test's setup finds a logged-in client and a running
	 * server.
	 */
	@BeforeClass
	public static void logIn() throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
	}

	/** Every test starts at a table of its own with two bots. */
	@Before
	public void atOwnTable() throws Exception {
		// From the home screen the Phỏm item opens the table list; when an earlier test left the
		// client at a Phỏm table, both this step and the next are skipped and that table is kept.
		if (controller() instanceof UserHomeController) {
			click(Harness.find(GameItemSprite.class, s -> s.getData().id == 4));
		}
		if (!(controller() instanceof PhomController)) {
			awaitScreen(TableListController.class, 20);
			// The empty table is clicked only once no loading dialog is shown.
			await("the table list", 20, () -> Harness.label("Bàn Trống") != null && !loading());
			click(Harness.label("Bàn Trống"));
			awaitScreen(PhomController.class, 20);
		}
		// Three players means the self and both bots have taken their seats.
		await("two bots", 20, () -> game().playerList.size == 3);
	}

	@Test
	public void aRoundIsPlayedToItsResultAndTheNextOneStarts() throws Exception {
		startRound();
		playToResult();
		// The first holder is the self's seat, and its rank sprite shows the self's place in the
		// result.
		PhomPlayerExtra seat = onRender(() -> game().holderList.first()).getExtras();
		assertTrue(onRender(() -> seat.getRankSprite().isVisible()));
		assertTrue(onRender(() -> game().selfPlayerData.resultMoney) != 0);
		// A second start proves the table goes back to waiting, with both bots ready, after a
		// result.
		startRound();
	}

	/**
	 * The master ticks a rule in the table settings; the table takes it, every seat is set back
	 * to not ready and the bots say ready again, and the next round's result covers every player
	 * the server dealt.
	 */
	@Test
	public void aRoundAfterASettingsChangeEndsWithTheServersResult() throws Exception {
		// A round left running by an earlier test is played out first, so the settings button is
		// used between rounds.
		if (onRender(() -> game().state) == State.PLAY) {
			playToResult();
		}
		// The old value is kept so the wait below sees the change whichever way the box was ticked
		// before.
		final boolean rule = onRender(() -> game().isTaiGui);
		click(onRender(() -> game().getScreen().functionLayer.getSettingBtn()));
		await("the settings", 10, () -> Harness.find(CheckBox.class, c -> "LUẬT TÁI GỬI Ù ĐỀN".contentEquals(c.getText())) != null);
		click(Harness.find(CheckBox.class, c -> "LUẬT TÁI GỬI Ù ĐỀN".contentEquals(c.getText())));
		// The OK button carries no text, so it is found by its shared style.
		click(Harness.find(ImageButton.class, b -> b.getStyle() == AssetHelper.getInstance().commonAss.okBtnStyle));
		await("the new settings", 20, () -> game().isTaiGui != rule);
		startRound();
		playToResult();
		assertEquals("every player dealt has his place in the result", 3, (int) onRender(() -> {
			int n = 0;
			for (Player seat : game().holderList) {
				// Only seats with a positive id are counted, and each must show its rank sprite; 3
				// means the self and both bots all got a place.
				n += seat.id > 0 && ((PhomPlayerExtra) seat.getExtras()).getRankSprite().isVisible() ? 1 : 0;
			}
			return n;
		}));
	}

	/** Joining the table mid-round: the lost connection comes back into the running round. */
	@Test
	public void aConnectionLostMidRoundComesBackToTheRunningTable() throws Exception {
		if (onRender(() -> game().state) != State.PLAY) {
			startRound();
		}
		// A sorted set of server values compares the hand regardless of the order the sprites are
		// laid out in.
		TreeSet<Integer> hand = onRender(PhomJobsTest::hand);
		Player before = onRender(() -> game().selfPlayerData);
		dropTheConnection();
		// A new selfPlayerData object shows that the table was rebuilt from the server after
		// reconnecting, not just left as it was.
		await("the running table again", 30, () -> game().selfPlayerData != null && game().selfPlayerData != before
				&& !loading() && game().state == State.PLAY && game().dealCardComplete);
		assertEquals(hand, onRender(PhomJobsTest::hand));
		assertEquals(3, (int) onRender(() -> game().playerList.size));
		playToResult();
	}

	@Test
	public void aChatLineShowsOnTheSeatAndABotAnswers() throws Exception {
		click(onRender(() -> game().getScreen().functionLayer.getChatBtn()));
		await("the chat dialog", 10, () -> Harness.find(TextButton.class, b -> "GỬI".equals(b.getText().toString())) != null);
		Harness.type(Harness.find(TextField.class, f -> true), "Xin chào cả bàn");
		click(Harness.find(TextButton.class, b -> "GỬI".equals(b.getText().toString())));
		// The first holder is the self's seat, where the sent line must appear.
		await("the line on the self seat", 10, () -> GameJobs.chatLine(game().holderList.first()).contains("Xin chào cả bàn"));
		await("a bot's answer", 10, () -> GameJobs.seatSaying(game(), "Chào demo") != null);
	}

	@Test
	public void theCaptureButtonWritesTheTableToAFile() throws Exception {
		click(onRender(() -> game().getScreen().functionLayer.getcaptureBtn()));
		String said = Harness.awaitToast("the saved toast", 10, t -> t.startsWith("Ảnh được lưu trong thư mục "));
		// The toast ends with the file's path, so the path is whatever follows the fixed prefix.
		File shot = new File(said.substring("Ảnh được lưu trong thư mục ".length()));
		assertTrue(shot.getName().startsWith("Phỏm - ") && shot.length() > 0);
		// The screenshot is deleted so repeated runs leave no files behind.
		shot.delete();
	}

	@Test
	public void leavingReturnsToTheTableList() throws Exception {
		click(onRender(() -> game().getScreen().functionLayer.getBackBtn()));
		// Only outside a round does the back button ask for a "Rời bàn" confirmation; during play
		// no dialog is clicked here.
		if (onRender(() -> game().state) != State.PLAY) {
			await("the leave dialog", 10, () -> Harness.find(TextButton.class, b -> "Rời bàn".equals(b.getText().toString())) != null);
			click(Harness.find(TextButton.class, b -> "Rời bàn".equals(b.getText().toString())));
		}
		awaitScreen(TableListController.class, 20);
		await("the table list", 20, () -> Harness.label("Bàn Trống") != null);
	}

	// ---- the round, on the screen ----

	/** The master's start once the result is over, then the deal to its end. */
	private static void startRound() throws Exception {
		// Seats 1 and 2 are the bots, and the start button is clicked only once both are READY and
		// the table is waiting.
		await("the start button", 30, () -> game().state == State.WAIT && game().getScreen().startGameSprite.isVisible()
				&& game().playerList.get(1).state == Player.State.READY && game().playerList.get(2).state == Player.State.READY);
		click(onRender(() -> game().getScreen().startGameSprite));
		// At least nine cards in the hand shows the dealt cards have reached the self's hand list.
		await("the deal", 20, () -> game().state == State.PLAY && game().dealCardComplete && hand().size() >= 9);
	}

	/** Takes the self's turns (eat or draw, ù, lay down, send, discard) until the result shows. */
	private static void playToResult() throws Exception {
		// The round has 150 seconds to end; past the deadline the test fails instead of looping
		// forever.
		long end = Harness.deadline(150);
		while (onRender(() -> game().state) != State.RESULT) {
			if (System.currentTimeMillis() > end) {
				fail("the round did not end");
			}
			// Choosing and clicking happen in one render-thread call, so the screen cannot change
			// between the two.
			boolean moved = onRender(() -> {
				Actor next = nextMove();
				if (next != null) {
					click(next);
				}
				return next != null;
			});
			// A longer pause after a click gives the server and the animations time to answer
			// before the next choice.
			Thread.sleep(moved ? 600 : 250);
		}
	}

	/** What the player taps next on the self's turn, or null while waiting. */
	private static Actor nextMove() throws Exception {
		PhomController c = game();
		PhomScreen s = c.getScreen();
		// Nothing is tapped while it is not the self's turn, while dealing or loading, or while
		// the common layer still has actions running.
		if (c.state != State.PLAY || c.selfPlayerData == null || c.currentTurnPlayerId != c.selfPlayerData.id
				|| !c.dealCardComplete || loading() || s.commonLayer.hasActions()) {
			return null;
		}
		PhomPlayerExtra self = c.selfPlayerData.getExtras();
		// The number of discards so far stands for the turn; if the server refuses a lay-down or a
		// send, the same turn's later calls move on to discarding instead of clicking that button
		// again.
		int turn = self.turnedCardList.size();
		// Ù comes first, then eating, then drawing, so a card that can be eaten is never passed
		// over by drawing.
		if (s.UuuBtn.isVisible()) {
			return s.UuuBtn;
		}
		if (s.anBaiBtn.isVisible()) {
			return s.anBaiBtn;
		}
		if (s.bocBaiBtn.isVisible()) {
			return s.bocBaiBtn;
		}
		List<PhomCardSprite> raised = raised();
		// Laying down is tried only when some cards are raised.
		if (s.haPhomBtn.isVisible() && c.selfStatePlay == PhomController.SELF_HA_PHOM && laidAt != turn && !raised.isEmpty()) {
			laidAt = turn;
			return s.haPhomBtn;
		}
		if (s.guiBaiBtn.isVisible() && c.selfStatePlay == PhomController.SELF_GUI_BAI && sentAt != turn && !raised.isEmpty()) {
			sentAt = turn;
			return s.guiBaiBtn;
		}
		if (!s.fightBtn.isVisible() || !s.fightBtn.isTouchable()) {
			return null;
		}
		PhomCardSprite discard = discard();
		// One call lowers one stray raised card. Example: with A and B raised and B chosen as the
		// discard, A is tapped; on the next call only B is raised and the fight button is
		// returned. With nothing raised, the discard itself is tapped to raise it.
		for (PhomCardSprite cs : raised) {
			if (cs != discard) {
				return cs;
			}
		}
		return raised.contains(discard) ? s.fightBtn : discard;
	}

	/** The highest card the rules let go, outside the best melds when there is one. */
	private static PhomCardSprite discard() {
		PhomController c = game();
		PhomPlayerExtra self = c.selfPlayerData.getExtras();
		// Server values of the cards in the best melds, so cards outside them are preferred as
		// discards.
		TreeSet<Integer> inMelds = new TreeSet<>();
		for (PhomObj meld : c.maxPhomList) {
			for (PhomCard card : meld.getCardList()) {
				inMelds.add(card.serverValue);
			}
		}
		PhomCardSprite best = null;
		for (PhomCardSprite cs : sprites()) {
			PhomCard card = cs.getData();
			// Cards that PhomLogic.delete refuses, such as an eaten card or a card its meld needs,
			// are never chosen.
			if (!PhomLogic.delete(card, self.cardOnHandList)) {
				continue;
			}
			// A card outside the melds beats one inside them; between two cards on the same side,
			// the higher rank wins. Example: best is a 9 in a meld and the card is a loose 4, so
			// the 4 is chosen.
			boolean better = best == null || inMelds.contains(best.getData().serverValue) && !inMelds.contains(card.serverValue)
					|| inMelds.contains(best.getData().serverValue) == inMelds.contains(card.serverValue) && card.rank > best.getData().rank;
			if (better) {
				best = cs;
			}
		}
		return best;
	}

	private static List<PhomCardSprite> sprites() {
		Player holder = game().holderList.first();
		List<PhomCardSprite> out = new ArrayList<>();
		// The self's sprites come from the first holder's seat, the same seat whose cards are
		// shown in hand.
		for (PhomCardSprite cs : ((PhomPlayerExtra) holder.getExtras()).cardSpriteOnHandList) {
			out.add(cs);
		}
		return out;
	}

	private static List<PhomCardSprite> raised() {
		List<PhomCardSprite> out = new ArrayList<>();
		for (PhomCardSprite cs : sprites()) {
			// A clicked sprite is a raised card, the selection that the lay-down, send and fight
			// buttons act on.
			if (cs.isClick()) {
				out.add(cs);
			}
		}
		return out;
	}

	private static TreeSet<Integer> hand() {
		TreeSet<Integer> out = new TreeSet<>();
		for (PhomCard card : ((PhomPlayerExtra) game().selfPlayerData.getExtras()).cardOnHandList) {
			out.add(card.serverValue);
		}
		return out;
	}

	private static PhomController game() {
		return (PhomController) controller();
	}

	private static boolean loading() throws Exception {
		// Any LoadingDialog actor found counts as loading.
		return Harness.find(LoadingDialog.class, d -> true) != null;
	}

	/** The network goes: the client's socket is closed under it, as a lost connection closes it. */
	private static void dropTheConnection() throws Exception {
		// Reflection reaches the controller's private socketImpl and its socket field; disposing
		// that socket closes the connection under the client, as a lost network would.
		Field impl = SocketController.class.getDeclaredField("socketImpl");
		impl.setAccessible(true);
		Object socketImpl = impl.get(SocketController.getInstance());
		Field socket = socketImpl.getClass().getDeclaredField("socket");
		socket.setAccessible(true);
		((com.badlogic.gdx.net.Socket) socket.get(socketImpl)).dispose();
	}
}
