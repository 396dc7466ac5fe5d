package card.tuquy.unittest;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.ScreenManager;
import card.tuquy.util.Util;

/**
 * The unittest harness's game: the real game without the splash and the server. It loads the
 * bundled config and every asset, then shows TestScreen; the Test* fixtures are run from there.
 */
public class TestMain extends GameMain {
	private boolean started;

	public TestMain() {
		// GameMain is given null.
		super(null);
	}

	public static TestMain getInstance() {
		return (TestMain) GameMain.getInstance();
	}

	@Override
	public void create() {
		super.create();
		// create() clears both flags, so they are set after it.
		Util.TEST_UNIT = true;
		setTestUnit(true);
	}

	/**
	 * Does the first resize's layout itself, since GameMain's would show the splash. The window
	 * is not resizable, and setScreen sizes each screen.
	 */
	@Override
	public void resize(int width, int height) {
		// Only the first resize does this. Later resizes do nothing.
		if (!started) {
			started = true;
			// The larger side is always taken as the width, whatever order the window reports.
			ResolutionHelper.resize(Math.max(width, height), Math.min(width, height));
			ConfigManager.getInstance().loadLocalCompleted(null);
			AssetHelper.getInstance().loadSplash();
			AssetHelper.getInstance().load();
			// This blocks until every queued asset is loaded, so the test screen finds them ready.
			AssetHelper.getInstance().getAssetManager().finishLoading();
			ScreenManager.getInstance().showScreen(TestController.class, null);
		}
	}
}
