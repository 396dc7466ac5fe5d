package card.tuquy.screen.maubinh;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.drag;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.base.controller.BaseGameController.State;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.common.PlayerReadyResponse;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.element.GameItemSprite;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Mậu binh's jobs (zone 14) against the stand-in server, from the table list, tapped and dragged
 * on the screen. The server deals by itself 5 s after a second player sits; the human's table
 * gets free bots. The stand-in seeds "Bàn 1" at stake 200, hosted by a bot.
 */
public class MauBinhJobsTest {
	private static final int ZONE = 14;

	@BeforeClass
	public static void logIn() throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
		click(Harness.find(GameItemSprite.class, s -> s.getData().id == ZONE));
		awaitScreen(TableListController.class, 20);
	}

	@Test
	public void aCreatedTablePlaysARoundToItsResultAndTheNextRoundStarts() throws Exception {
		MauBinhController game = table("Bàn Trống");
		List<Integer> dealt = awaitDeal(game);
		// the first card of chi 1 is dropped on the last card of chi 3: the two change places
		CardSprite first = onRender(() -> game.selfCardList.get(0));
		CardSprite last = onRender(() -> game.selfCardList.get(12));
		drag(first, onRender(() -> last.getX() - first.getX()), onRender(() -> last.getY() - first.getY()));
		await("the swap", 10, () -> game.selfCardList.indexOf(first, true) == 12 && touchable(game));
		click(onRender(() -> screen().doneBtn));
		await("the arrangement taken", 20, () -> game.selfExtraData.isSortDone);
		List<Integer> sent = onRender(() -> values(game.selfExtraData.cardDataList));
		assertTrue(sent.subList(10, 13).contains(first.getData().serverValue));
		long money = onRender(() -> game.selfPlayerData.money);

		await("the result", 60, () -> game.state == State.RESULT && screen().resultImg.isVisible());
		onRender(() -> {
			long sum = 0;
			for (Player p : game.playerList) {
				sum += p.resultMoney;
			}
			assertEquals(0, sum);
			assertEquals(money + game.selfPlayerData.resultMoney, game.selfPlayerData.money);
			assertEquals(game.selfPlayerData.money, Tracker.getInstance().self.money);
			assertEquals(sent, values(game.selfExtraData.cardDataList));
		});
		await("the next deal", 40, () -> game.state == State.PLAY && game.selfExtraData.cardDataList.size == 13
				&& !values(game.selfExtraData.cardDataList).equals(dealt));
	}

	@Test
	public void reconnectingMidRoundBringsBackTheRunningRound() throws Exception {
		MauBinhController game = table("Bàn Trống");
		List<Integer> dealt = awaitDeal(game);
		Player before = onRender(() -> game.selfPlayerData);
		SocketController.getInstance().forceClose();
		await("the table rebuilt", 30, () -> game.selfPlayerData != before && game.selfPlayerData != null
				&& touchable(game) && screen().timerSprite.isVisible());
		onRender(() -> {
			assertEquals(State.PLAY, game.state);
			assertEquals(dealt, values(game.selfExtraData.cardDataList));
			for (Player p : game.playerList) {
				assertEquals(Player.State.PLAY, p.state);
			}
		});
		click(onRender(() -> screen().doneBtn));
		await("the result", 60, () -> game.state == State.RESULT);
	}

	@Test
	public void aChatLineGoesToTheTableAndABotAnswers() throws Exception {
		table("Bàn Trống");
		click(onRender(() -> screen().functionLayer.getChatBtn()));
		await("the chat dialog", 10, () -> Harness.find(TextField.class, f -> true) != null);
		Harness.type(Harness.find(TextField.class, f -> true), "xin chao ca ban");
		click(Harness.find(TextButton.class, b -> b.getText().toString().equals("GỬI")));
		await("the line on the own seat", 10, () -> Harness.label("xin chao ca ban") != null);
		await("a bot's answer", 10, () -> Harness.label("Chào demo") != null);
	}

	@Test
	public void theCaptureButtonWritesTheScreenToAFile() throws Exception {
		table("Bàn Trống");
		click(onRender(() -> screen().functionLayer.getcaptureBtn()));
		String prefix = "Ảnh được lưu trong thư mục ";
		await("the saved toast", 20, () -> Harness.toast() != null && Harness.toast().startsWith(prefix));
		File shot = new File(Harness.toast().substring(prefix.length()));
		assertTrue(shot.getName().endsWith(".png") && shot.length() > 0);
		assertTrue(shot.delete());
	}

	@Test
	public void leavingGoesBackToTheTableList() throws Exception {
		table("Bàn Trống");
		leave();
		assertEquals(ZONE, (int) onRender(() -> Tracker.getInstance().zone.id));
	}

	/** A master who sees a ready mark (1110) in a zone without a start button. */
	@Test
	public void theMasterTakesAReadyMarkWithoutAStartButton() throws Exception {
		MauBinhController game = table("Bàn Trống");
		await("a bot", 10, () -> game.playerList.size > 1 && game.state == State.WAIT);
		final Player bot = onRender(() -> game.playerList.get(1));
		deliver(new PlayerReadyResponse().parse("1110", true, bot.id + "\u00011"));
		assertEquals(Player.State.READY, bot.state);
	}

	/** A player who is not the master sees the master's new settings (1242). */
	@Test
	public void aPlayerTakesTheMastersNewSettingsWithoutAStartButton() throws Exception {
		MauBinhController game = table("Bàn 1");
		await("the bot master", 10, () -> game.selfPlayerData != null && !game.selfPlayerData.isMaster
				&& game.state == State.WAIT);
		deliver(new GameSettingResponse().parse("1242", true, "200\u00013"));
		assertEquals(3, (int) onRender(() -> Tracker.getInstance().zone.currentTable.maxNumPlayer));
	}

	/** The game's controller, at the table whose row is named so (a new one for "Bàn Trống"). */
	private static MauBinhController table(String row) throws Exception {
		if (controller() instanceof MauBinhController) {
			leave();
		}
		await("the table list", 20, () -> Harness.label(row) != null && Harness.find(LoadingDialog.class, d -> true) == null);
		click(Harness.label(row));
		MauBinhController game = awaitScreen(MauBinhController.class, 20);
		await("the self seated", 20, () -> game.selfPlayerData != null);
		return game;
	}

	private static MauBinhScreen screen() {
		return (MauBinhScreen) GameMain.getInstance().getCurScreen();
	}

	/** Back, and "Rời bàn" when the self is not in a round. */
	private static void leave() throws Exception {
		click(onRender(() -> screen().functionLayer.getBackBtn()));
		await("the table list or the leave dialog", 10, () -> controller() instanceof TableListController
				|| Harness.find(TextButton.class, b -> b.getText().toString().equals("Rời bàn")) != null);
		if (!(controller() instanceof TableListController)) {
			click(Harness.find(TextButton.class, b -> b.getText().toString().equals("Rời bàn")));
		}
		awaitScreen(TableListController.class, 20);
	}

	/** Waits until the self's 13 cards are laid out to arrange; their values as dealt. */
	private static List<Integer> awaitDeal(MauBinhController game) throws Exception {
		await("the deal", 40, () -> game.state == State.PLAY && game.selfExtraData.cardDataList.size == 13
				&& !game.selfExtraData.isSortDone && touchable(game));
		return onRender(() -> values(game.selfExtraData.cardDataList));
	}

	private static boolean touchable(MauBinhController game) {
		return screen().doneBtn.isVisible() && game.selfCardList.first().getTouchable() == Touchable.enabled;
	}

	/** A server message handed to the controller as the socket hands it (zone 14: straight in). */
	private static void deliver(IResponse response) throws Exception {
		Tracker.getInstance().trackResponse(response);
		onRender(() -> controller().receiveNotification(response));
	}

	private static List<Integer> values(Array<Card> cards) {
		List<Integer> out = new ArrayList<>();
		for (Card c : cards) {
			out.add(c.serverValue);
		}
		return out;
	}
}
