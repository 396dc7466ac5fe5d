package card.tuquy.screen.tablelist;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;

import card.tuquy.Harness;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.ZoneControlData;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.element.GameItemSprite;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In every zone of the home screen, the table list's join and create answers bring up that zone's
 * own game screen with its players.
 */
public class ZoneTablesTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
	}

	@Test
	public void joinAndCreateOpenEachZonesOwnGameScreen() throws Exception {
		// Zone ids come from the config on the render thread, and the config's order decides the
		// order zones are visited in.
		List<Integer> zones = onRender(() -> {
			List<Integer> ids = new ArrayList<>();
			for (ZoneControlData z : ConfigManager.getInstance().getZoneControlData()) {
				ids.add(z.id);
			}
			return ids;
		});
		for (final int zone : zones) {
			// The zone's controller class is looked up first so that awaitScreen waits for that
			// zone's own screen type. asSubclass throws if the configured class is not an
			// IController.
			final Class<? extends IController> screen = onRender(
					() -> AssetHelper.getInstance().getZone(zone).controllerCls.asSubclass(IController.class));
			enterZoneFromHome(zone);

			// the zone's bot table: its host is shown
			String hosted = onRender(() -> TableJobsTest.rows().stream().filter(r -> !r.startsWith("Bàn Trống"))
					.findFirst().orElseThrow(() -> new AssertionError("no table in zone " + zone)));
			TableJobsTest.tap(hosted);
			awaitScreen(screen, 20);
			// A non-empty player list shows the host has arrived, not just that the screen
			// switched.
			await("zone " + zone + "'s host", 20, () -> !((BaseGameController<?>) controller()).playerList.isEmpty());
			TableJobsTest.leaveTable();

			// an empty row: the self's own table (zones that buy in open an empty table to sit at)
			TableJobsTest.tap(onRender(() -> TableJobsTest.rows().stream().filter(r -> r.startsWith("Bàn Trống")).findFirst().get()));
			awaitScreen(screen, 20);
			// Zones 9, 13 and 15 are checked for an empty table. The others are checked for the
			// self seated as master, and self must be non-null before isMaster is read while the
			// poll runs.
			final boolean buysIn = zone == 9 || zone == 13 || zone == 15;
			await("zone " + zone + "'s table", 20, () -> buysIn ? ((BaseGameController<?>) controller()).isEmptyTable()
					: self(((BaseGameController<?>) controller())) != null && self((BaseGameController<?>) controller()).isMaster);
			TableJobsTest.leaveTable();
			// Each pass starts and ends on the home screen, so the next zone is entered from the
			// strip.
			click(image("btn_back"));
			awaitScreen(UserHomeController.class, 20);
		}
		// The count is checked only after the loop, so a wrong number fails only after every
		// listed zone has passed.
		assertEquals(8, zones.size());
	}

	private static Player self(BaseGameController<?> game) {
		return game.selfPlayerData;
	}

	/** Scrolls the home screen's zone strip to the zone, as a finger would, and taps it. */
	private static void enterZoneFromHome(final int zone) throws Exception {
		GameItemSprite item = onRender(() -> {
			GameItemSprite sprite = Harness.find(GameItemSprite.class, s -> s.getData().id == zone);
			// This relies on the sprite's grandparent being the strip's ScrollPane; the cast fails
			// otherwise. updateVisualScroll snaps the scroll so the click lands where the sprite
			// is now drawn.
			ScrollPane strip = (ScrollPane) sprite.getParent().getParent();
			strip.scrollTo(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
			strip.updateVisualScroll();
			return sprite;
		});
		click(item);
		awaitScreen(TableListController.class, 20);
		TableJobsTest.awaitList();
	}
}
