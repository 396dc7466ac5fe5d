package card.tuquy.screen.maubinh;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.drag;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameJobs;
import card.tuquy.Harness;
import card.tuquy.base.controller.BaseGameController.State;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.common.PlayerReadyResponse;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Mậu binh's jobs (zone 14) against the stand-in server, from the table list, tapped and dragged
 * on the screen. The server deals by itself 5 s after a second player sits; the human's table
 * gets free bots. The stand-in seeds "Bàn 1" at stake 200, hosted by a bot.
 */
public class MauBinhJobsTest extends GameJobs {
	private static final int ZONE = 14;

	@BeforeClass
	public static void logIn() throws Exception {
		startInZone(ZONE);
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

		await("the result", 60, () -> game.state == State.RESULT && screen().resultImg.isVisible());
		assertEquals(0, (long) onRender(() -> {
			long sum = 0;
			for (Player p : game.playerList) {
				sum += p.resultMoney;
			}
			return sum;
		}));
		// the result shows the arrangement as sent
		assertEquals(sent, onRender(() -> values(game.selfExtraData.cardDataList)));
		await("the next deal", 40, () -> game.state == State.PLAY && game.selfExtraData.cardDataList.size == 13
				&& !values(game.selfExtraData.cardDataList).equals(dealt));
	}

	@Test
	public void reconnectingMidRoundBringsBackTheRunningRound() throws Exception {
		MauBinhController game = table("Bàn Trống");
		List<Integer> dealt = awaitDeal(game);
		Player before = onRender(() -> game.selfPlayerData);
		Harness.dropConnection();
		await("the table rebuilt", 30, () -> game.selfPlayerData != before && game.selfPlayerData != null
				&& touchable(game) && screen().timerSprite.isVisible());
		assertEquals(dealt, onRender(() -> values(game.selfExtraData.cardDataList)));
		assertTrue(onRender(() -> {
			boolean playing = game.state == State.PLAY;
			for (Player p : game.playerList) {
				playing &= p.state == Player.State.PLAY;
			}
			return playing;
		}));
		click(onRender(() -> screen().doneBtn));
		await("the result", 60, () -> game.state == State.RESULT);
	}

	@Test
	public void joiningATableMidRoundShowsTheRoundToWaitOut() throws Exception {
		// the self plays a round at the bot's table and leaves it: the round goes on
		awaitDeal(table("Bàn 1"));
		leaveTable();
		MauBinhController game = table("Bàn 1");
		await("the running round", 20, () -> game.state == State.PLAY && game.selfPlayerData.state == Player.State.WAIT
				&& screen().waitNextGameImg.isVisible());
		assertTrue(onRender(() -> {
			int shown = 0;
			for (Player p : game.playerList) {
				if (p.state == Player.State.PLAY && game.getPlayer(p.id, game.holderList) != null) {
					MBPlayerExtra seat = game.getPlayer(p.id, game.holderList).getExtras();
					shown += seat.cardSpriteList.first().isVisible() ? 1 : 0;
				}
			}
			return shown > 0;
		}));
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
		await("the bot master", 10, () -> game.selfPlayerData != null && !game.selfPlayerData.isMaster);
		deliver(new GameSettingResponse().parse("1242", true, "200\u00013"));
		assertEquals(3, (int) onRender(() -> Tracker.getInstance().zone.currentTable.maxNumPlayer));
	}

	private static MauBinhController table(String row) throws Exception {
		return openTable(row, MauBinhController.class);
	}

	@Override
	protected MauBinhController newTable() throws Exception {
		return table("Bàn Trống");
	}

	private static MauBinhScreen screen() {
		return (MauBinhScreen) gameScreen();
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
}
