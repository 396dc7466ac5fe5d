package card.tuquy.screen.lieng.base;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.find;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.label;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameJobs;
import card.tuquy.Harness;
import card.tuquy.Peer;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.userhome.element.GameItemSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs Poker, Xì tố and Liêng share, from the table list to leaving, through the real client
 * against the stand-in server, on one table: the methods run in name order. Each game's test says
 * which zone it is and how a player acts on its screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class ChipTableJobs {
	/** The chips the player brings: the TakeMoney dialog's first pick at stake 100. */
	private static long chips;
	private final int zone;
	private final Class<? extends BaseGameController<?>> controllerClass;

	protected ChipTableJobs(int zone, Class<? extends BaseGameController<?>> controllerClass) {
		this.zone = zone;
		this.controllerClass = controllerClass;
	}

	/** True when the action buttons are open for the player. */
	protected abstract boolean myTurn();

	/** Acts on the player's turn with the game's buttons; n counts the player's actions this hand. */
	protected abstract void act(int n) throws Exception;

	/** What the game's screen asks of a player who is not on turn (Xì tố's card to show). */
	protected void meanwhile() throws Exception {
	}

	/** The card sprites of the player's seat. */
	protected abstract Array<CardSprite> ownCardSprites();

	/** The game's own checks of a result on the screen. */
	protected void checkResult() throws Exception {
	}

	@BeforeClass
	public static void startTheGame() throws Exception {
		Harness.startGameAndServer();
	}

	@SuppressWarnings("unchecked")
	protected static BaseGameController<BaseGameScreen<?>> game() {
		return (BaseGameController<BaseGameScreen<?>>) controller();
	}

	@Test
	public void j1_sitsWithChipsAtANewTableAndTheServerStarts() throws Exception {
		Harness.logInAsDemo();
		GameItemSprite icon = awaitValue("the zone's icon", 10, () -> find(GameItemSprite.class, g -> g.getData().id == zone));
		onRender(() -> {
			ScrollPane pane = (ScrollPane) icon.getParent().getParent();
			pane.scrollTo(icon.getX(), icon.getY(), icon.getWidth(), icon.getHeight());
			pane.updateVisualScroll();
		});
		click(icon);
		awaitScreen(TableListController.class, 30);
		click(awaitValue("an empty row", 10, () -> label("Bàn Trống")));
		awaitScreen(controllerClass, 30);
		tapSeat(game().holderList.get(0));
		click(awaitValue("the take-money dialog", 10, () -> image("btn_yes")));
		await("a seat at the new table", 20, () -> game().selfPlayerData != null);
		chips = onRender(() -> game().selfPlayerData.money);
		assertTrue("chips between the stake and the money", chips >= 100 && chips < 1_000_000);
		await("a bot and the server's start", 40, () -> game().state == BaseGameController.State.PLAY);
		assertEquals(2, (int) onRender(() -> game().playerList.size));
	}

	/** Poker's first round is heads-up with the player dealing, so he is a blind and acts first. */
	@Test
	public void j2_playsARoundWithTheButtonsToItsResult() throws Exception {
		assertTrue("the player acted", playToResult() > 0);
		Player self = onRender(() -> game().selfPlayerData);
		long total = onRender(() -> {
			long sum = 0;
			for (Player p : game().playerList) sum += p.resultMoney;
			return sum;
		});
		assertEquals("what one wins another loses", 0, total);
		assertEquals("the chips follow the result", chips + self.resultMoney, self.money);
		checkResult();
	}

	/**
	 * Once the result is over the client offers the top-up ("$", or its dialog by itself below the
	 * table's minimum); the player drags the bar, takes a few seconds, confirms, and the chips reach
	 * his seat before the next hand. The table was created from an empty row, so the screen was
	 * built before the stake was known.
	 */
	@Test
	public void j2a_bringsMoreChipsBetweenHands() throws Exception {
		await("the top-up offered", 30, () -> image("rut_tien") != null || image("btn_yes") != null);
		if (image("btn_yes") == null) {
			click(image("rut_tien"));
		}
		Actor yes = awaitValue("the top-up dialog", 10, () -> image("btn_yes"));
		TakeMoney dialog = onRender(() -> {
			Field wm = game().getScreen().getClass().getDeclaredField("wm");
			wm.setAccessible(true);
			return (TakeMoney) wm.get(game().getScreen());
		});
		Harness.drag(dialog.mangtienG, -40, 0);
		long seat = onRender(() -> game().selfPlayerData.money), amount = onRender(() -> dialog.mangS);
		long stake = onRender(() -> Tracker.getInstance().zone.currentTable.minMoney);
		assertEquals("a whole number of stakes: " + amount, 0, amount % stake);
		assertTrue("inside the dialog's range: " + amount, amount >= Tracker.getInstance().zone.minTake * stake
				&& amount <= Tracker.getInstance().zone.maxTake * stake);
		Thread.sleep(3000);
		click(yes);
		await("the chips at the seat", 20, () -> game().selfPlayerData.money == seat + amount);
	}

	@Test
	public void j3_aSecondRoundStartsWithAThirdPlayer() throws Exception {
		await("the second round", 40, () -> game().state == BaseGameController.State.PLAY);
		assertEquals(3, (int) onRender(() -> game().playerList.size));
	}

	@Test
	public void j4_reconnectsIntoTheRunningRound() throws Exception {
		Player before = onRender(() -> game().selfPlayerData);
		List<Integer> cards = awaitValue("the own cards", 20, () -> ownCards().isEmpty() ? null : ownCards());
		Harness.dropConnection();
		await("the table again after reconnecting", 30,
				() -> game().selfPlayerData != null && game().selfPlayerData != before);
		assertEquals(BaseGameController.State.PLAY, onRender(() -> game().state));
		assertEquals(3, (int) onRender(() -> game().playerList.size));
		assertEquals("the own cards again", cards, onRender(this::ownCards));
	}

	/** The values of the cards shown on the player's seat. */
	protected List<Integer> ownCards() {
		List<Integer> out = new ArrayList<>();
		for (CardSprite c : ownCardSprites()) {
			if (c.isVisible() && c.getData() != null && c.getData().serverValue > 0) out.add(c.getData().serverValue);
		}
		return out;
	}

	@Test
	public void j5_chatsAndABotAnswers() throws Exception {
		click(game().getScreen().functionLayer.getChatBtn());
		TPTextButton line = awaitValue("the chat dialog's first line", 10,
				() -> find(TPTextButton.class, b -> b.isDescendantOf(game().getScreen().chatDialog)));
		String text = onRender(() -> line.getText().toString());
		click(line);
		assertEquals(text, onRender(() -> GameJobs.chatLine(game().holderList.first())));
		await("a bot's answer", 15, () -> GameJobs.seatSaying(game(), "Chào demo") != null);
	}

	@Test
	public void j6_showsAPlayersInfoOnce() throws Exception {
		AboutMeDialog.instance = null;
		await("the result's effects gone", 15, () -> game().state != BaseGameController.State.RESULT);
		Player bot = onRender(() -> {
			for (Player p : game().holderList) if (p.id > 0 && p.id != Tracker.getInstance().self.id) return p;
			return null;
		});
		tapSeat(bot);
		Set<Object> answers = new HashSet<>();
		// the answer comes behind the table's other messages; a second one would follow it
		answers.add(awaitValue("the player's info", 10,
				() -> AboutMeDialog.instance == null ? null : AboutMeDialog.instance.response));
		assertNull("no loading cover over the info", onRender(() -> game().getScreen().loadingDialog.getParent()));
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			Object r = onRender(() -> AboutMeDialog.instance == null ? null : AboutMeDialog.instance.response);
			if (r != null) answers.add(r);
			Thread.sleep(50);
		}
		onRender(() -> AboutMeDialog.instance.hide());
		assertEquals("one request, one answer", 1, answers.size());
	}

	@Test
	public void j7_anotherPlayersTopUpLeavesTheOwnMoney() throws Exception {
		long own = onRender(() -> Tracker.getInstance().self.money);
		Player bot = onRender(() -> game().playerList.get(1));
		onRender(() -> game().receiveNotification(new card.tuquy.response.poker.WithdrawResponse()
				.parse("121010", true, bot.id + "\u0001" + 4321)));
		assertEquals(4321, (long) onRender(() -> game().getPlayer(bot.id, game().holderList).money));
		assertEquals(own, (long) onRender(() -> Tracker.getInstance().self.money));
	}

	@Test
	public void j8_capturesTheScreen() throws Exception {
		click(functionButton(1));
		String said = "Ảnh được lưu trong thư mục ";
		File shot = new File(Harness.awaitToast("the capture's toast", 10, t -> t.startsWith(said)).substring(said.length()));
		assertTrue(shot + " written", shot.isFile() && shot.length() > 0);
		assertTrue(shot.delete());
	}

	@Test
	public void j9_playsTheRunningRoundToItsEnd() throws Exception {
		finishRound();
	}

	/** Plays the rest of the running round; a game checks its own ways of acting on the way. */
	protected void finishRound() throws Exception {
		playToResult();
	}

	/** Leaving: the chips go back to the account, and the lobby shows the account's money. */
	@Test
	public void k1_leavesForTheTableList() throws Exception {
		click(game().getScreen().functionLayer.getBackBtn());
		Predicate<TextButton> leave = b -> "Rời bàn".contentEquals(b.getText());
		Harness.await("leaving or the question", 10, () -> controller() instanceof TableListController
				|| find(TextButton.class, leave) != null);
		if (!(onRender(Harness::controller) instanceof TableListController)) click(find(TextButton.class, leave));
		awaitScreen(TableListController.class, 20);
		try (Peer peer = new Peer("khachxem")) {
			peer.send("121001", onRender(() -> Tracker.getInstance().self.id));
			long account = Long.parseLong(peer.await("121001\u00011").split("\u0001")[2]);
			await("the lobby's money to be the account's", 20, () -> Tracker.getInstance().self.money == account);
		}
	}

	// ---- playing ----

	/** A raise: a tap in the middle of the bar (track, in its group bar), then the raise button. */
	protected static void raiseWithTheBar(Group bar, Actor track, Actor raise) throws Exception {
		Harness.await("the raise bar", 5, () -> bar.getScaleY() == 1);
		click(track);
		Harness.await("the raise button", 5, () -> raise.getTouchable() == Touchable.enabled);
		click(raise);
	}

	/**
	 * Ticks "Xem/Úp" (box) while others bet; when the player's turn comes the client checks by
	 * itself (dko back to 0) and the action buttons must stay closed.
	 */
	protected void preselectedCheckStaysClosed(Actor boxes, Actor box, Callable<Integer> dko) throws Exception {
		boolean[] open = new boolean[1];
		boolean ticked = false;
		long end = Harness.deadline(90);
		while (true) {
			assertTrue("the pre-selected turn comes", System.currentTimeMillis() < end);
			if (ticked) {
				if (onRender(() -> {
					open[0] = myTurn();
					return dko.call() == 0;
				})) {
					break;
				}
			} else if (onRender(this::myTurn)) {
				act(1);
				Harness.await("the buttons to close", 10, () -> !myTurn());
			} else if (onRender(() -> boxes.isVisible() && game().state == BaseGameController.State.PLAY)) {
				click(box);
				ticked = onRender(() -> dko.call() == 1);
			}
			Thread.sleep(100);
		}
		assertFalse("the buttons stay closed after the pre-selected check", open[0]);
	}

	/** Plays the hand in progress with the game's buttons until its result shows; the own actions. */
	protected int playToResult() throws Exception {
		int n = 0;
		long end = Harness.deadline(150);
		while (onRender(() -> game().state) != BaseGameController.State.RESULT) {
			assertTrue("the round ends", System.currentTimeMillis() < end);
			if (onRender(this::myTurn)) {
				act(n++);
				await("the buttons to close", 10, () -> !myTurn());
			} else {
				meanwhile();
			}
			Thread.sleep(200);
		}
		return n;
	}

	// ---- finding and tapping ----

	/** Waits for a value that is not null and returns it. */
	protected static <T> T awaitValue(String what, int seconds, Callable<T> value) throws Exception {
		Object[] got = new Object[1];
		Harness.await(what, seconds, () -> {
			got[0] = value.call();
			return got[0] != null;
		});
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	/** A tap on a seat's background, away from the invite button in its middle. */
	protected static void tapSeat(Player seat) throws Exception {
		tap((Actor) seat.getPlayerSprite(), 17, 46);
	}

	/** A tap at a point of the actor (its own coordinates), through the screen's input. */
	protected static void tap(Actor actor, float x, float y) throws Exception {
		onRender(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
			actor.getStage().stageToScreenCoordinates(point);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	private static Actor functionButton(int index) throws Exception {
		return onRender(() -> game().getScreen().functionLayer.getChildren().get(index));
	}
}
