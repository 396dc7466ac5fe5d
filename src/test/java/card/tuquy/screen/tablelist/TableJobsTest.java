package card.tuquy.screen.tablelist;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameJobs;
import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.Peer;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.charging.RowTable;
import card.tuquy.screen.demla.DemLaController;
import card.tuquy.screen.invitedialog.InviteDialog;
import card.tuquy.screen.invitedialog.InviteRow;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.tablelist.element.ScrollTable;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.element.GameItemSprite;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table list's jobs in Tiến lên (zone 5) against the stand-in server, from the home screen,
 * tapped on the screen. The stand-in seeds one table in the zone, "Bàn 1" at stake 200, hosted by
 * a bot.
 */
public class TableJobsTest {
	private static final int ZONE = 5;

	@BeforeClass
	public static void logIn() throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
	}

	/** Every test starts on the zone's table list, seated nowhere. */
	@Before
	public void atTableList() throws Exception {
		if (controller() instanceof BaseGameController) {
			leaveTable();
		}
		if (controller() instanceof UserHomeController) {
			enterZone(ZONE);
		}
		awaitScreen(TableListController.class, 20);
		awaitList();
	}

	/** Taps the game screen's back button, confirms leaving if asked, and waits for the list. */
	static void leaveTable() throws Exception {
		click(onRender(() -> gameScreen().functionLayer.getBackBtn()));
		await("the leave dialog or the list", 10, () -> button("Rời bàn") != null || controller() instanceof TableListController);
		if (button("Rời bàn") != null) {
			click(button("Rời bàn"));
		}
		awaitScreen(TableListController.class, 20);
		awaitList();
	}

	/** Waits for the list with no loading over it (the screen asks again after a table is left). */
	static void awaitList() throws Exception {
		await("the table list", 20, () -> !rows().isEmpty() && Harness.find(LoadingDialog.class, d -> true) == null);
	}

	static void enterZone(final int zone) throws Exception {
		click(Harness.find(GameItemSprite.class, s -> s.getData().id == zone));
		awaitScreen(TableListController.class, 20);
		awaitList();
	}

	@Test
	public void enteringTheZoneListsEachStakesTablesAndTwoEmptyRows() throws Exception {
		List<String> rows = rows();
		List<String> expected = new ArrayList<>();
		for (String stake : new String[] {"100", "200", "500", "1K", "2K", "5K", "10K", "20K", "50K"}) {
			if (stake.equals("200")) {
				expected.add("Bàn 1|200|1/4");
			}
			expected.add("Bàn Trống|" + stake + "|0/4");
			expected.add("Bàn Trống|" + stake + "|0/4");
		}
		assertEquals(expected, rows);
		assertEquals(ZONE, (int) onRender(() -> Tracker.getInstance().zone.id));
	}

	@Test
	public void refreshAsksAgainAndRebuildsTheList() throws Exception {
		final ScrollTable before = list();
		click(image("btn_f5"));
		await("a rebuilt list", 20, () -> list() != before && !rows().isEmpty());
		assertTrue(rows().contains("Bàn 1|200|1/4"));
	}

	@Test
	public void anEmptyRowCreatesATableWithTheSelfAsMaster() throws Exception {
		tap("Bàn Trống|500|0/4");
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("the self seated", 20, () -> game.selfPlayerData != null);
		assertEquals("demo", names(game));
		assertEquals(500L, (long) onRender(() -> Tracker.getInstance().zone.currentTable.minMoney));
	}

	@Test
	public void aTablesRowSeatsTheSelfBesideItsPlayers() throws Exception {
		tap("Bàn 1|200|1/4");
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("two players", 20, () -> game.playerList.size == 2);
		assertEquals("TiTeo,demo", names(game));
	}

	@Test
	public void fastPlaySeatsTheSelfAtTheFullestTable() throws Exception {
		click(image("btn_choingay_on"));
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("two players", 20, () -> game.playerList.size == 2);
		assertEquals("TiTeo,demo", names(game));
	}

	@Test
	public void aFreePlayerInvitedFromAnEmptySeatSitsDown() throws Exception {
		assertEquals("demo,BupBe", names(newTableWith("BupBe")));
	}

	@Test
	public void theMasterKicksAPlayerOutFromTheProfile() throws Exception {
		DemLaController game = newTableWith("ChuCuoi");
		click(seat(game, game.playerList.get(1).id));
		await("the kick button", 20, () -> image("btn_kick") != null);
		click(image("btn_kick"));
		await("the player sent away", 20, () -> game.playerList.size == 1);
		assertEquals("demo", names(game));
	}

	@Test
	public void aChatLineReachesTheTableAndABotAnswers() throws Exception {
		tap("Bàn 1|200|1/4");
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("two players", 20, () -> game.playerList.size == 2);
		click(onRender(() -> gameScreen().functionLayer.getChatBtn()));
		await("the chat dialog", 10, () -> button("GỬI") != null);
		Harness.type(Harness.find(TextField.class, f -> true), "xin chao ca ban");
		click(button("GỬI"));
		await("the bot's answer", 20, () -> GameJobs.seatSaying(game, "Chào demo, mình là TiTeo!") != null);
	}

	@Test
	public void anotherPlayersSeatShowsTheirProfile() throws Exception {
		tap("Bàn 1|200|1/4");
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("two players", 20, () -> game.playerList.size == 2);
		click(seat(game, game.playerList.get(0).id));
		await("the profile", 20, () -> Harness.label("Nick: TiTeo") != null);
		close(AboutMeDialog.class);
	}

	@Test
	public void afterAReconnectionTheListSignsInAgainAndStillAnswers() throws Exception {
		final ScrollTable before = list();
		// the line drops: the client reconnects and signs in again with the table list's request
		SocketController.getInstance().forceClose();
		Harness.awaitToast("Đã kết nối lại máy chủ.", 30);
		click(image("btn_f5"));
		await("a rebuilt list", 20, () -> list() != before && !rows().isEmpty());
	}

	@Test
	public void anInvitationDeclinedIsDroppedAndOneAcceptedSeatsTheSelf() throws Exception {
		try (Peer peer = new Peer("khachmoi")) {
			long table = peer.createTable(ZONE, 100);
			final String invited = "khachmoi mời bạn chơi game Tiến lên tiền cược 100";
			peer.send("1101", table, Tracker.getInstance().self.id);
			await("the invitation", 20, () -> Harness.label(invited) != null);
			click(image("btn_no"));
			assertEquals("demo đã từ chối lời mời.", peer.await("1101\u00010"));
			assertTrue(Harness.label(invited) == null);
			peer.send("1101", table, Tracker.getInstance().self.id);
			await("the invitation", 20, () -> Harness.label(invited) != null);
			click(image("btn_yes"));
			DemLaController game = awaitScreen(DemLaController.class, 20);
			await("two players", 20, () -> game.playerList.size == 2);
			assertEquals("khachmoi,demo", names(game));
		}
	}

	// ---- helpers ----

	private static BaseGameScreen<?> gameScreen() {
		return (BaseGameScreen<?>) GameMain.getInstance().getCurScreen();
	}

	/**
	 * Creates a table from an empty row, invites the free player of that name from an empty seat,
	 * waits for them to sit down and closes the invitation dialog.
	 */
	private static DemLaController newTableWith(final String name) throws Exception {
		tap("Bàn Trống|100|0/4");
		DemLaController game = awaitScreen(DemLaController.class, 20);
		await("the self seated", 20, () -> game.selfPlayerData != null);
		click(seat(game, 0));
		await("the free players", 20, () -> inviteButton(name) != null);
		click(inviteButton(name));
		await("the invited player seated", 20, () -> game.playerList.size == 2);
		close(InviteDialog.class);
		return game;
	}

	/** The seat of that player, or (id 0) the first empty seat. */
	public static Actor seat(final BaseGameController<?> game, final long id) throws Exception {
		return onRender(() -> {
			for (Player p : game.holderList) {
				if (id == 0 ? p.id <= 0 : p.id == id) {
					return p.getPlayerSprite();
				}
			}
			throw new AssertionError("no seat " + id);
		});
	}

	/** Taps the close button of the dialog of that type. */
	public static void close(final Class<? extends Group> dialog) throws Exception {
		click(onRender(() -> Harness.find(Harness.find(dialog, d -> true), ImageButton.class, b -> true)));
	}

	public static Image inviteButton(final String name) throws Exception {
		return onRender(() -> {
			InviteRow row = Harness.find(InviteRow.class, r -> Harness.find(r, Label.class,
					l -> l.getText().toString().equals(name)) != null);
			return row == null ? null : Harness.find(row, Image.class, i -> i.getName() != null);
		});
	}

	static TextButton button(final String text) throws Exception {
		return Harness.find(TextButton.class, b -> b.getText().toString().equals(text));
	}

	private static String names(final BaseGameController<?> game) throws Exception {
		return onRender(() -> {
			List<String> names = new ArrayList<>();
			for (Player p : game.playerList) {
				names.add(p.name);
			}
			return String.join(",", names);
		});
	}

	private static ScrollTable list() throws Exception {
		return onRender(() -> (ScrollTable) ((TableListScreen) GameMain.getInstance().getCurScreen()).tableHolder
				.getCells().peek().getActor());
	}

	/** The rows of the list as "name|stake|players". */
	static List<String> rows() throws Exception {
		return onRender(() -> {
			List<String> rows = new ArrayList<>();
			if (!(GameMain.getInstance().getCurScreen() instanceof TableListScreen) || list() == null) {
				return rows;
			}
			for (Actor row : list().contentTB.getChildren()) {
				if (row instanceof RowTable) {
					rows.add(text((RowTable) row));
				}
			}
			return rows;
		});
	}

	private static String text(RowTable row) {
		List<String> parts = new ArrayList<>();
		collect(row, parts);
		return String.join("|", parts);
	}

	private static void collect(Actor actor, List<String> parts) {
		if (actor instanceof Label) {
			parts.add(((Label) actor).getText().toString());
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, parts);
			}
		}
	}

	/** Scrolls the list to the first row that reads so, as a finger would, and taps it. */
	static void tap(final String rowText) throws Exception {
		RowTable row = onRender(() -> {
			for (Actor a : list().contentTB.getChildren()) {
				if (a instanceof RowTable && text((RowTable) a).equals(rowText)) {
					ScrollTable list = list();
					list.contentScroll.scrollTo(a.getX(), a.getY(), a.getWidth(), a.getHeight());
					list.contentScroll.updateVisualScroll();
					return (RowTable) a;
				}
			}
			throw new AssertionError("no row " + rowText + " in " + rows());
		});
		click(row);
	}
}
