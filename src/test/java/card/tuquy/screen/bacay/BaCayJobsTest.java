package card.tuquy.screen.bacay;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.drag;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameJobs;
import card.tuquy.Harness;
import card.tuquy.base.actor.TPSlider;
import card.tuquy.base.controller.BaseGameController.State;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.response.bacay.GameEndResponse;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ba cây's jobs (zone 11) against the stand-in server, from the table list, tapped and dragged on
 * the screen. The server starts a round by itself 5 s after a second player sits; the human's
 * table gets free bots; the banker (master) passes to the next seat after each round.
 */
public class BaCayJobsTest extends GameJobs {
	private static final int ZONE = 11;

	@BeforeClass
	public static void logIn() throws Exception {
		startInZone(ZONE);
	}

	@Test
	public void aCreatedTablePlaysARoundAndTheNextWhereTheSelfBets() throws Exception {
		BaCayController game = table("Bàn Trống");
		// the self made the table and banks the first round: the bots bet, everyone flips
		await("the others betting", 20, () -> game.state == State.PLAY && screen().timerTxt.isVisible());
		assertTrue(onRender(() -> game.selfPlayerData.isMaster));
		flipOwnCards(game);
		awaitResult(game);

		await("the next round's bet", 30, () -> game.state == State.PLAY && screen().chooseBetLayer.isVisible());
		assertFalse(onRender(() -> game.selfPlayerData.isMaster));
		TPSlider slider = Harness.find(TPSlider.class, s -> true);
		drag(slider, onRender(() -> slider.getWidth()), 0);
		long bet = onRender(() -> game.currentBet);
		assertEquals((long) (float) onRender(() -> slider.getMaxValue()), bet);
		assertTrue(bet > onRender(() -> Tracker.getInstance().zone.currentTable.minMoney));
		await("the deal with the bet", 20, () -> screen().flipoutCardLayer.isVisible());
		assertEquals(bet, (long) onRender(() -> ((BaCayPlayerExtra) game.selfPlayerData.getExtras()).betMoney));
		flipOwnCards(game);
		awaitResult(game);
		long result = onRender(() -> game.selfPlayerData.resultMoney);
		assertTrue(result == 0 || Math.abs(result) == bet);
	}

	@Test
	public void reconnectingMidRoundBringsBackTheDealtCards() throws Exception {
		BaCayController game = table("Bàn Trống");
		await("the deal", 30, () -> screen().flipoutCardLayer.isVisible());
		List<Integer> dealt = onRender(() -> values(((BaCayPlayerExtra) game.selfPlayerData.getExtras()).cardDataList));
		Player before = onRender(() -> game.selfPlayerData);
		Harness.dropConnection();
		await("the table rebuilt", 30, () -> game.selfPlayerData != before && game.selfPlayerData != null);
		assertTrue(onRender(() -> game.state == State.PLAY && game.isDealDone));
		assertEquals(dealt, onRender(() -> {
			List<Integer> shown = new ArrayList<>();
			for (CardSprite cs : ((BaCayPlayerExtra) game.holderList.first().getExtras()).cardSpriteList) {
				shown.add(cs.isVisible() ? cs.getData().serverValue : 0);
			}
			return shown;
		}));
		awaitResult(game);
	}

	@Test
	public void joiningATableMidRoundShowsTheRoundToWaitOut() throws Exception {
		// the self plays a round at the bot's table and leaves it: the round goes on
		BaCayController first = table("Bàn 1");
		await("the round", 20, () -> first.state == State.PLAY);
		leaveTable();
		BaCayController game = table("Bàn 1");
		await("the running round", 20, () -> game.state == State.PLAY && game.selfPlayerData.state == Player.State.WAIT
				&& screen().stateLabel.isVisible());
		assertTrue(onRender(() -> {
			int playing = 0;
			for (Player p : game.playerList) {
				playing += p.state == Player.State.PLAY ? 1 : 0;
			}
			return playing > 0;
		}));
	}

	/** A result that comes before the flip prompt shows (0.8 s after the deal) keeps it away. */
	@Test
	public void aResultRightAfterTheDealLeavesNoFlipPrompt() throws Exception {
		BaCayController game = table("Bàn Trống");
		await("the deal", 30, () -> screen().delayShowFlipoutState != null
				&& screen().commonLayer.getActions().contains(screen().delayShowFlipoutState, true));
		StringBuilder end = new StringBuilder(onRender(() -> String.valueOf(game.selfPlayerData.id)) + "\u0003");
		for (Player p : onRender(() -> game.playerList)) {
			end.append(end.charAt(end.length() - 1) == '\u0003' ? "" : "\u0002")
					.append(p.id + "\u00010\u0001" + p.money + "\u00015\u00011#2#3\u00010\u00010");
		}
		deliver(new GameEndResponse().parse("1114", true, end.toString()));
		Thread.sleep(1500);
		// the game's time runs slower than the clock on a loaded machine: the 0.8 s may not be over
		await("the flip prompt's delay over", 5, () -> !screen().commonLayer.getActions().contains(screen().delayShowFlipoutState, true));
		assertFalse(onRender(() -> screen().stateLabel.isVisible() || screen().timerTxt.isVisible()));
	}

	private static BaCayController table(String row) throws Exception {
		return openTable(row, BaCayController.class);
	}

	@Override
	protected BaCayController newTable() throws Exception {
		return table("Bàn Trống");
	}

	private static BaCayScreen screen() {
		return (BaCayScreen) gameScreen();
	}

	/** Drags the three backs of the flip layer away; the layer reports the flip once. */
	private static void flipOwnCards(BaCayController game) throws Exception {
		FlipoutCardLayer layer = screen().flipoutCardLayer;
		await("the flip layer", 30, () -> layer.isVisible() && layer.getChildren().get(5).getTouchable() == Touchable.enabled);
		FlipoutCardLayer.FlipoutCallBack real = layer.getCallBack();
		AtomicInteger done = new AtomicInteger();
		layer.setCallBack(new FlipoutCardLayer.FlipoutCallBack() {
			@Override
			public void onCancel() {
				real.onCancel();
			}

			@Override
			public void onFlipDone() {
				done.incrementAndGet();
				real.onFlipDone();
			}
		});
		try {
			for (int i = 1; i < 6; i += 2) {
				int at = i;
				drag(onRender(() -> layer.getChildren().get(at)), 0, -30);
			}
			await("the own cards flipped", 10, () -> ((BaCayPlayerExtra) game.selfPlayerData.getExtras()).isFlipped);
			assertEquals(1, done.get());
		} finally {
			layer.setCallBack(real);
		}
	}

	/** Waits for the result: the results cancel out and every player shows the points. */
	private static void awaitResult(BaCayController game) throws Exception {
		await("the result", 40, () -> game.state == State.RESULT);
		assertEquals(0, (long) onRender(() -> {
			long sum = 0;
			for (Player p : game.playerList) {
				sum += p.resultMoney;
			}
			return sum;
		}));
		await("the points", 5, () -> {
			for (Player p : game.playerList) {
				if (!((BaCayPlayerExtra) game.getPlayer(p.id, game.holderList).getExtras()).pointSprite.isVisible()) {
					return false;
				}
			}
			return true;
		});
	}
}
