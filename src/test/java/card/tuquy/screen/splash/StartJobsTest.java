/*
 * Starts the game and the test server once, with a saved username and password and no local config
 * folder, so the splash must both download configs and log in on its own. Each test first waits
 * for the home screen, then checks one outcome. These are every file the server's xml_control.xml
 * lists saved under config with core.xml's version stored, the account's name and money, no
 * disconnect or reconnect toast through an idle stretch, and a dropped connection recovered well
 * enough to enter a zone and come back.
 */
package card.tuquy.screen.splash;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.Harness;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.TextContent;

import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the program's start with a remembered account: the version check and config download, the
 * auto-login, and the connection kept alive and taken up again when the server drops it.
 */
public class StartJobsTest {

	@BeforeClass
	public static void startWithRememberedAccount() throws Exception {
		Properties prefs = new Properties();
		prefs.setProperty("username", "demo");
		prefs.setProperty("pass", "123456");
		try (OutputStream out = new FileOutputStream(new File(Harness.preferencesFolder(), "topplay"))) {
			prefs.storeToXML(out, null);
		}
		// With no folder the splash has nothing local to reuse, so every file has to arrive during
		// this run.
		deleteTree(new File("config")); // copies an earlier run downloaded
		Harness.startGameAndServer();
	}

	@Test
	public void splashDownloadsEveryConfigFileTheServerNames() throws Exception {
		awaitScreen(UserHomeController.class, 40);
		XmlReader.Element control;
		// The control list is fetched straight over HTTP, so the expected files follow whatever
		// the server names.
		try (InputStream in = new URL("http://127.0.0.1:" + Harness.server().httpPort()
				+ "/resource/xml/xml_control.xml").openStream()) {
			control = new XmlReader().parse(in);
		}
		for (XmlReader.Element file : control.getChildrenByName("file")) {
			// The file name serves as the assertion message, so a failure names the missing file.
			assertTrue(file.get("name"), new File("config", file.get("name")).isFile());
			if (file.get("name").equals("core.xml")) {
				assertEquals(file.get("version"),
						onRender(() -> PreferenceManager.getInstance().get("default_ver", String.class)));
			}
		}
	}

	@Test
	public void rememberedAccountLogsInFromTheSplash() throws Exception {
		awaitScreen(UserHomeController.class, 40);
		assertEquals("demo", onRender(() -> Tracker.getInstance().self.name));
		assertEquals(Long.valueOf(1_000_000), onRender(() -> Tracker.getInstance().self.money));
	}

	@Test
	public void idleConnectionIsKeptAliveByPings() throws Exception {
		awaitScreen(UserHomeController.class, 40);
		// Waiting out the login toasts keeps them from failing the loop's checks.
		await("the toasts to go", 5, () -> toast() == null);
		// The mark records where the toast history stands, so the later checks see only toasts
		// raised during the idle stretch.
		int mark = Harness.toastMark();
		// a ping goes out 17 s after connecting; unanswered, the client gives up 20 s later
		long end = System.currentTimeMillis() + 38_000;
		while (System.currentTimeMillis() < end) {
			assertTrue(SocketController.getInstance().isConnected());
			assertNotEquals(TextContent.BASE_CONTROL_SERVER_NOT_FEED_BACK, toast());
			assertNotEquals(TextContent.BASE_CONTROL_CONNECTED, toast());
			// At 200 ms per look the loop makes about 190 checks over the 38 s.
			Thread.sleep(200);
		}
		// nor one that came and went between two looks
		assertFalse(Harness.toastsSince(mark).contains(TextContent.BASE_CONTROL_SERVER_NOT_FEED_BACK));
		assertFalse(Harness.toastsSince(mark).contains(TextContent.BASE_CONTROL_CONNECTED));
	}

	@Test
	public void droppedConnectionIsReopenedAndTheHomeLogsBackIn() throws Exception {
		awaitScreen(UserHomeController.class, 40);
		Harness.dropConnection();
		// the server answers a zone's tables only to a session it knows again
		onRender(() -> ((UserHomeController) controller()).enterZone(5));
		awaitScreen(TableListController.class, 20);
		// Going back must also land on the home screen, so the reopened connection serves a second
		// request.
		onRender(() -> controller().backBtnPressed());
		awaitScreen(UserHomeController.class, 20);
	}

	/**
	 * Deletes children depth first, because File.delete fails on a non-empty directory; listFiles
	 * gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
