package card.tuquy.screen.splash;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import card.tuquy.Harness;
import card.tuquy.config.ConfigManager;
import card.tuquy.desktop.DesktopLauncher;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.screen.login.LoginController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import org.junit.Test;

/**
 * The version check when no server answers: the splash goes on with the bundled config files.
 */
public class ConfigFallbackTest {

	@Test
	public void withNoServerTheSplashLoadsTheBundledFilesAndShowsTheLogin() throws Exception {
		Harness.start(DesktopLauncher.createGame());
		awaitScreen(LoginController.class, 40);
		assertNull(onRender(() -> PreferenceManager.getInstance().get("default_file", String.class)));
		XmlReader.Element bundled = new XmlReader().parse(Gdx.files.internal("data/config/core.xml"));
		assertEquals(bundled.getChildByName("server").getIntAttribute("port"),
				(int) onRender(() -> ConfigManager.getInstance().getCoreData().serverPort));
	}
}
