/*
 * Minimal controller whose creation step builds a TestScreen bound to this controller.
 */
package card.tuquy.unittest;

import card.tuquy.base.controller.BaseController;

public class TestController extends BaseController<TestScreen> {
	@Override
	public void onCreate() {
		screen = new TestScreen(this);		
	}
}
