package card.tuquy.screen.demla;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameJobs;
import card.tuquy.Harness;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardHolder;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.invitedialog.InviteDialog;
import card.tuquy.screen.tablelist.TableJobsTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;

import org.junit.Test;

/**
 * The rounds of Tiến lên and Sâm against the stand-in server, played on the screen: a table made
 * from the table list's empty row, the two free bots invited to it, whole rounds, and a connection
 * lost in the middle of one. One game per subclass; the jobs every game shares are GameJobs'.
 */
public abstract class TLMNTableJobs<C extends BaseTLMNController<?>> extends GameJobs {
	/** The stake of the table list's first empty row. */
	static final long STAKE = 100;

	/**
	 * The controller class openTable waits for and casts to.
	 */
	private final Class<C> type;

	protected TLMNTableJobs(Class<C> type) {
		this.type = type;
	}

	/** What the player does between the deal and the first play (Sâm: báo sâm). */
	protected void afterDeal(C game) throws Exception {
	}

	/** A new table with the two free bots, invited from an empty seat, sitting ready. */
	@Override
	protected C newTable() throws Exception {
		C game = openTable("Bàn Trống", type);
		for (String bot : new String[] {"BupBe", "ChuCuoi"}) {
			click(TableJobsTest.seat(game, 0));
			await("the free players", 20, () -> TableJobsTest.inviteButton(bot) != null);
			click(TableJobsTest.inviteButton(bot));
			// Bots are invited one at a time; each newly seated one is the last in playerList,
			// which the wait checks.
			await(bot + " seated ready", 20, () -> game.playerList.peek().name.equals(bot)
					&& game.playerList.peek().state == Player.State.READY);
			// The invite dialog may still be open after an invite. It is closed so the next seat
			// tap reaches the table.
			if (Harness.find(InviteDialog.class, d -> true) != null) {
				TableJobsTest.close(InviteDialog.class);
			}
		}
		return game;
	}

	@Test
	public void aRoundIsPlayedToItsResultAndTheNextOneStarts() throws Exception {
		C game = newTable();
		startRound(game);
		// Skipped where the others' hands are hidden.
		if (!game.isHiddenCard) {
			// Tiến lên shows how many cards the others hold, over the holder's badge
			Player other = game.playerList.get(1);
			CardHolder holder = ((DemLaPlayerExtra) onRender(() -> game.getPlayer(other.id, game.holderList)).getExtras()).cardHolder;
			await("the other's count", 10, () -> Harness.find(holder, Label.class, l -> l.getText().toString()
					.equals(String.valueOf(((DemLaPlayerExtra) other.getExtras()).numHand))) != null);
			// The count label must be the holder's last child, so it is drawn above the badge.
			assertEquals(holder.getChildren().size - 1, (int) onRender(() -> holder.getChildren().indexOf(Harness.find(holder, Label.class, l -> true), true)));
		}
		playToResult(game);
		await("the result", 10, () -> ((DemLaPlayerExtra) game.holderList.first().getExtras()).getRankSprite().isVisible());
		long result = onRender(() -> game.selfPlayerData.resultMoney);
		int left = onRender(() -> ((DemLaPlayerExtra) game.selfPlayerData.getExtras()).cardList.size);
		// the first to empty the hand wins; a loser pays stake x cards left
		if (result > 0) {
			assertEquals(0, left);
		} else {
			// A loser pays the stake per card left: 4 cards at 100 is -400.
			assertEquals(-STAKE * left, result);
		}
		// A second start shows the table is ready for the next round after the result.
		startRound(game);
	}

	/** Joining the table mid-round: the lost connection comes back into the running round. */
	@Test
	public void aConnectionLostMidRoundComesBackToTheRunningRound() throws Exception {
		C game = newTable();
		startRound(game);
		List<Integer> hand = onRender(() -> values(((DemLaPlayerExtra) game.selfPlayerData.getExtras()).cardList));
		// The first sprite's identity tells the redrawn hand from the old one.
		CardSprite before = onRender(() -> ((DemLaPlayerExtra) game.holderList.first().getExtras()).cardSpriteList.first());
		Harness.dropConnection();
		// the reconnection draws the hand anew
		await("the table back after the reconnection", 30, () -> game.state == BaseGameController.State.PLAY
				&& game.selfPlayerData != null && game.selfPlayerData.state == Player.State.PLAY
				&& ((DemLaPlayerExtra) game.holderList.first().getExtras()).cardSpriteList.size > 0
				&& ((DemLaPlayerExtra) game.holderList.first().getExtras()).cardSpriteList.first() != before);
		List<Integer> back = onRender(() -> values(((DemLaPlayerExtra) game.selfPlayerData.getExtras()).cardList));
		// The hand can come back in another order, so size and membership are compared, not the
		// lists.
		assertTrue(back + " for " + hand, back.size() == hand.size() && hand.containsAll(back));
		playToResult(game);
	}

	/** The master's start button once every other player is ready, then the deal. */
	void startRound(C game) throws Exception {
		await("the start button with the bots ready", 30, () -> game.getScreen().startGameSprite.isVisible()
				&& game.playerList.get(1).state == Player.State.READY && game.playerList.get(2).state == Player.State.READY);
		click(game.getScreen().startGameSprite);
		await("the deal", 20, () -> game.state == BaseGameController.State.PLAY && game.dealCardComplete);
		// The deal counts as done only when the own hand holds the game's full hand size.
		assertEquals(game.getScreen().totalCardOnHand, (int) onRender(() -> ((DemLaPlayerExtra) game.selfPlayerData.getExtras()).cardList.size));
		afterDeal(game);
	}

	/**
	 * Plays self's turns until the result: a new round is led with the lowest card; otherwise the
	 * lowest card that can fight is tapped (the game raises a set that beats) and played, or the
	 * turn is passed.
	 */
	void playToResult(C game) throws Exception {
		// One 240 s deadline covers the whole round and is checked on every pass.
		long end = Harness.deadline(240);
		while (onRender(() -> game.state == BaseGameController.State.PLAY)) {
			assertTrue("the round did not end", System.currentTimeMillis() < end);
			if (onRender(() -> !myTurn(game))) {
				Thread.sleep(200);
				continue;
			}
			// a player's pause: the game's own 0.3 s task after a turn goes over the hand on the
			// timer's thread, and a tap at the same time breaks the render thread's iteration
			Thread.sleep(500);
			BaseTLMNScreen<?> s = game.getScreen();
			CardSprite card = onRender(() -> {
				// holderList.first() is the own seat. Its first undimmed, touchable sprite is
				// taken as the lowest playable card.
				for (CardSprite c : ((DemLaPlayerExtra) game.holderList.first().getExtras()).cardSpriteList) {
					if (c.isDim == 0 && c.isTouchable()) return c;
				}
				return null;
			});
			if (onRender(() -> s.fightBtn.isTouchable()) && card != null) {
				tapLeftEdge(card);
				onRender(() -> null); // the tap's toggle runs a frame later
				click(s.fightBtn);
			}
			// If the tapped card made no valid play, the turn is still ours, so it is passed.
			if (onRender(() -> myTurn(game) && s.skipBtn.isTouchable())) {
				click(s.skipBtn);
			}
			// Waiting for the turn to leave keeps the loop from acting twice on the same turn.
			await("the turn to move on", 20, () -> !myTurn(game) || game.state != BaseGameController.State.PLAY);
		}
	}

	private static boolean myTurn(BaseTLMNController<?> game) {
		BaseTLMNScreen<?> s = game.getScreen();
		// With both buttons closed the turn is already being handled, so it does not count as
		// ours.
		return game.state == BaseGameController.State.PLAY && game.currentTurnPlayerId == Tracker.getInstance().self.id
				&& s.fightBtn.isVisible() && (s.fightBtn.isTouchable() || s.skipBtn.isTouchable());
	}

	/** A tap on the card's left strip, the part the next card does not cover. */
	static void tapLeftEdge(final Actor card) throws Exception {
		onRender(() -> {
			// x = 6 lies inside the uncovered strip. The point goes from the card's coordinates to
			// the stage's, then to the screen's, whose y is flipped.
			Vector2 point = card.localToStageCoordinates(new Vector2(6, card.getHeight() / 2));
			card.getStage().stageToScreenCoordinates(point);
			InputProcessor input = Gdx.input.getInputProcessor();
			// Down and up at one point make a tap the stage hit-tests like a real one, so the card
			// on top at that point takes it.
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}
}
