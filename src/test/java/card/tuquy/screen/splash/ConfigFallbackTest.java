/*
 * Writes saved preferences naming two config files, leaves both as empty files under config, then
 * starts the desktop game and waits for the login screen. It then checks three results of the
 * splash: the empty copies were deleted, the saved core file name was cleared, and the server port
 * in use matches the bundled core.xml.
 */
package card.tuquy.screen.splash;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import card.tuquy.Harness;
import card.tuquy.config.ConfigManager;
import card.tuquy.desktop.DesktopLauncher;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.screen.login.LoginController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * The version check when no server answers: the splash goes on with the bundled config files.
 */
public class ConfigFallbackTest {

	@Test
	public void withNoServerTheSplashLoadsTheBundledFilesAndShowsTheLogin() throws Exception {
		// saved copies that came down empty
		Properties prefs = new Properties();
		prefs.setProperty("default_file", "core.xml");
		prefs.setProperty("zone_file", "zone_control.xml");
		try (OutputStream out = new FileOutputStream(new File(Harness.preferencesFolder(), "topplay"))) {
			prefs.storeToXML(out, null);
		}
		new File("config").mkdirs();
		File core = new File("config", "core.xml"), zones = new File("config", "zone_control.xml");
		// Opening and closing a FileOutputStream leaves a zero-length file, so each copy exists
		// but holds nothing.
		new FileOutputStream(core).close();
		new FileOutputStream(zones).close();
		Harness.start(DesktopLauncher.createGame());
		awaitScreen(LoginController.class, 40);
		// The check fails if either empty copy is still on disk once the login screen shows.
		assertFalse(core.exists() || zones.exists());
		// The default_file key must be removed rather than left naming the deleted copy.
		assertNull(onRender(() -> PreferenceManager.getInstance().get("default_file", String.class)));
		// The expected port is read from the same bundled file, so the check follows whatever port
		// it holds.
		XmlReader.Element bundled = new XmlReader().parse(Gdx.files.internal("data/config/core.xml"));
		assertEquals(bundled.getChildByName("server").getIntAttribute("port"),
				(int) onRender(() -> ConfigManager.getInstance().getCoreData().serverPort));
	}
}
