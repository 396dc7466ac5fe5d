package card.tuquy.screen.login;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.type;
import static org.junit.Assert.assertEquals;

import card.tuquy.Harness;
import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.userhome.UserHomeController;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's jobs against the stand-in server, typed and clicked on the screen.
 */
public class LoginJobsTest {
	private static LoginAndRegisterTB form;

	@BeforeClass
	public static void startAtLogin() throws Exception {
		Harness.startGameAndServer();
		awaitScreen(LoginController.class, 40);
		form = LoginAndRegisterTB.INSTANCE;
	}

	@Test
	public void startPathLoadsEveryAssetAndShowsTheLoginScreen() throws Exception {
		assertEquals(Boolean.TRUE, onRender(() -> AssetHelper.getInstance().isUIAssetLoaded()));
	}

	@Test
	public void emptyAndShortFieldsAreRefusedByTheClient() throws Exception {
		type(form.loginName, "");
		type(form.loginPW, "");
		click(form.loginBT);
		awaitToast("Bạn chưa nhập tên đăng nhập và mật khẩu", 5);
		type(form.loginName, "ab");
		type(form.loginPW, "123456");
		click(form.loginBT);
		awaitToast("Tên đăng nhập hoặc mật khẩu của bạn không chính xác", 5);
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersReason() throws Exception {
		type(form.loginName, "demo");
		type(form.loginPW, "wrong1");
		click(form.loginBT);
		awaitToast("Sai mật khẩu.", 10);
	}
}
