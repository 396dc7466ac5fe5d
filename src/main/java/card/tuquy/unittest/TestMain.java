package card.tuquy.unittest;

import card.tuquy.GameMain;

/**
 * The unittest harness's game.
 */
public class TestMain extends GameMain {

	public TestMain() {
		super(null);
	}

	public static TestMain getInstance() {
		return (TestMain) GameMain.getInstance();
	}
}
