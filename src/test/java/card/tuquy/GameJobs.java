package card.tuquy;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.find;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.element.GameItemSprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The table jobs every game shares (BaseGameController, FunctionLayer), done on the screen as a
 * player does them. A game's test class extends this: it logs in and enters its zone, and gives
 * a new table of its own to the jobs here.
 */
public abstract class GameJobs {
	/** A new table of the game, with the self seated. */
	protected abstract BaseGameController<?> newTable() throws Exception;

	@Test
	public void aChatLineGoesToTheTableAndABotAnswers() throws Exception {
		BaseGameController<?> game = newTable();
		chat("xin chao ca ban");
		// holderList.first() is the own seat.
		await("the line on the own seat", 10, () -> chatLine(game.holderList.first()).contains("xin chao ca ban"));
		// The bot's reply greets the demo user.
		await("a bot's answer", 10, () -> seatSaying(game, "Chào demo") != null);
		click(onRender(() -> gameScreen().functionLayer.getChatBtn()));
		click(find(TextButton.class, b -> b.getText().toString().equals("EMOTION")));
		List<ImageButton> emotions = new ArrayList<>();
		await("every emotion in the dialog", 10, () -> {
			emotions.clear();
			// add() always returns true, so the predicate never matches: find walks every shown
			// button and collects each emotion one.
			find(ImageButton.class, b -> b.getUserObject() instanceof AssetHelper.EmotionDescription && !emotions.add(b));
			// Done when the dialog shows one button per emotion of the current game.
			return emotions.size() == AssetHelper.getInstance().getCurrentGameAsset().emotionDataMap.size();
		});
		click(emotions.get(0));
		// Choosing an emotion closes the dialog.
		await("the dialog closed", 10, () -> find(TextButton.class, b -> b.getText().toString().equals("EMOTION")) == null);
	}

	@Test
	public void theCaptureButtonWritesTheScreenToAFile() throws Exception {
		newTable();
		File shot = capture();
		assertTrue(shot.getName().endsWith(".png") && shot.length() > 0);
		// delete() also proves the file existed, and leaves no file behind.
		assertTrue(shot.delete());
	}

	@Test
	public void leavingGoesBackToTheTableList() throws Exception {
		newTable();
		// Read before leaving, while the table is still current.
		int index = onRender(() -> Tracker.getInstance().zone.currentTable.index);
		leaveTable();
		// the table had no other human: it is gone from the list
		assertNull(Harness.label("Bàn " + index));
	}

	/** The game and the stand-in started, logged in as demo, and the zone's table list. */
	public static void startInZone(int zone) throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
		enterZone(zone);
	}

	/** At home: the zone's tile (the strip of games dragged to it first). */
	public static void enterZone(int zone) throws Exception {
		// The tile is found by its game id, which must equal the zone.
		GameItemSprite tile = find(GameItemSprite.class, s -> s.getData().id == zone);
		reveal(tile);
		click(tile);
		awaitScreen(TableListController.class, 20);
	}

	/** Drags the scroll pane that holds the actor, when the actor is away from its middle. */
	public static void reveal(Actor actor) throws Exception {
		ScrollPane pane = onRender(() -> {
			Actor up = actor.getParent();
			// The nearest ScrollPane ancestor. The actor must be inside one.
			while (up != null && !(up instanceof ScrollPane)) {
				up = up.getParent();
			}
			return (ScrollPane) up;
		});
		// The actor's centre relative to the pane's centre, in pane units.
		Vector2 off = onRender(() -> actor.localToActorCoordinates(pane, new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))
				.sub(pane.getWidth() / 2, pane.getHeight() / 2));
		// A drag happens only when the centre is over a third of the pane's size from the middle.
		// Dragging by minus the offset brings it to the middle: 400 right gives a drag of 400
		// left.
		if (Math.abs(off.x) > pane.getWidth() / 3 || Math.abs(off.y) > pane.getHeight() / 3) {
			Harness.drag(pane, -off.x, -off.y);
			// Waits until the scroll has settled, so the next tap lands where the actor now is.
			await("the pane still", 10, () -> !pane.isPanning() && !pane.isFlinging()
					&& pane.getVisualScrollX() == pane.getScrollX() && pane.getVisualScrollY() == pane.getScrollY());
		}
	}

	public static BaseGameScreen<?> gameScreen() {
		return (BaseGameScreen<?>) GameMain.getInstance().getCurScreen();
	}

	/**
	 * Leaves the table if at one, taps the table list's row named so ("Bàn Trống" makes a table)
	 * and waits for the self seated in that game.
	 */
	public static <C extends BaseGameController<?>> C openTable(String row, Class<C> game) throws Exception {
		if (controller() instanceof BaseGameController) {
			leaveTable();
		}
		// The row must be shown with no loading dialog over it.
		await("the table list", 20, () -> Harness.label(row) != null && find(LoadingDialog.class, d -> true) == null);
		reveal(Harness.label(row));
		click(Harness.label(row));
		C c = awaitScreen(game, 20);
		// The screen comes before the seat is given.
		await("the self seated", 20, () -> c.selfPlayerData != null);
		return c;
	}

	/** The back button, "Rời bàn" when the dialog asks, and the table list loaded again. */
	public static void leaveTable() throws Exception {
		click(onRender(() -> gameScreen().functionLayer.getBackBtn()));
		// The list may come at once, or the dialog may ask first.
		await("the table list or the leave dialog", 10, () -> controller() instanceof TableListController
				|| leaveButton() != null);
		if (!(controller() instanceof TableListController)) {
			click(leaveButton());
		}
		awaitScreen(TableListController.class, 20);
		// "Bàn" matches any table row.
		await("the table list", 20, () -> Harness.label("Bàn") != null && find(LoadingDialog.class, d -> true) == null);
	}

	private static TextButton leaveButton() throws Exception {
		return find(TextButton.class, b -> b.getText().toString().equals("Rời bàn"));
	}

	/** A line typed in the chat dialog and sent. */
	public static void chat(String text) throws Exception {
		click(onRender(() -> gameScreen().functionLayer.getChatBtn()));
		await("the chat dialog", 10, () -> find(TextField.class, f -> true) != null);
		Harness.type(find(TextField.class, f -> true), text);
		click(find(TextButton.class, b -> b.getText().toString().equals("GỬI")));
	}

	/** The capture button; the file its toast names. */
	public static File capture() throws Exception {
		click(onRender(() -> gameScreen().functionLayer.getcaptureBtn()));
		String prefix = "Ảnh được lưu trong thư mục ";
		// The saved path is the toast's text after the prefix.
		return new File(Harness.awaitToast("the saved toast", 20, t -> t.startsWith(prefix)).substring(prefix.length()));
	}

	/**
	 * The line a seat's chat bubble was last given, or "": the bubble goes after a few seconds,
	 * its line stays in it. Call it on the render thread.
	 */
	public static String chatLine(Player seat) {
		for (int i = 0; i < seat.getChatSprite().getChildren().size; i++) {
			if (seat.getChatSprite().getChildren().get(i) instanceof Label) {
				return ((Label) seat.getChatSprite().getChildren().get(i)).getText().toString();
			}
		}
		return "";
	}

	/**
	 * The first seat whose chat line contains the part, or null; on the render thread (by index:
	 * the game's timer thread may be going over the seats with their shared iterator).
	 */
	public static Player seatSaying(BaseGameController<?> game, String part) {
		for (int i = 0; i < game.holderList.size; i++) {
			if (chatLine(game.holderList.get(i)).contains(part)) {
				return game.holderList.get(i);
			}
		}
		return null;
	}

	/** A server message handed to the game as the socket hands it: tracked, then received. */
	public static void deliver(IResponse response) throws Exception {
		// The order matters: the message is tracked before it is received, as the socket does it.
		Tracker.getInstance().trackResponse(response);
		// Receipt runs on the render thread.
		onRender(() -> controller().receiveNotification(response));
	}

	public static List<Integer> values(Array<Card> cards) {
		List<Integer> out = new ArrayList<>();
		for (Card c : cards) {
			out.add(c.serverValue);
		}
		return out;
	}
}
