package card.tuquy.screen.login;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.onRender;
import static org.junit.Assert.assertEquals;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.userhome.UserHomeController;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Facebook and Google sign-in: the desktop's own answer to the button, and the Android button's
 * call into the sign-in stand-in, which completes through GameMain to the login and the home.
 */
public class SocialLoginJobsTest {
	/** The person at this machine, whom the sign-in stand-in signs in. */
	private static final String USER = System.getProperty("user.name");

	@BeforeClass
	public static void startAtLogin() throws Exception {
		Harness.startGameAndServer();
		awaitScreen(LoginController.class, 40);
	}

	@Test
	public void facebookButtonOnTheDesktopSaysItIsNotSupported() throws Exception {
		click(LoginAndRegisterTB.INSTANCE.logicMethodTB.getChildren().first());
		awaitToast("Thiết bị của bạn không hỗ trợ chức năng này", 5);
	}

	@Test
	public void facebookSignInReachesHomeAsThatAccount() throws Exception {
		// Called directly, skipping the button, whose desktop answer is only the toast tested
		// above.
		onRender(() -> GameMain.extendAction.facebookLogin("fblogin"));
		awaitScreen(UserHomeController.class, 20);
		// The account name comes from the user name's hash. For "ab" it is 97 × 31 + 98 = 3105, so
		// the name is fb_3105.
		assertEquals("fb_" + Math.abs(USER.hashCode()), onRender(() -> Tracker.getInstance().self.name));
		assertEquals(Long.valueOf(50_000), onRender(() -> Tracker.getInstance().self.money));
		backToLogin();
	}

	@Test
	public void googleSignInReachesHomeAndKeepsItsPasswordHashForTheReconnection() throws Exception {
		onRender(() -> GameMain.extendAction.googleLogin());
		awaitScreen(UserHomeController.class, 20);
		// Characters other than letters, digits and underscore are dropped, so "j.doe-2" signs in
		// as gp_jdoe2.
		assertEquals("gp_" + USER.replaceAll("[^A-Za-z0-9_]", ""), onRender(() -> Tracker.getInstance().self.name));
		// the home logs back in with the hash the sign-in answer carried; the server checks it
		Harness.dropConnection();
		// Entering a zone after the drop needs the client to log in again, so reaching the table
		// list shows the kept hash was accepted.
		onRender(() -> ((UserHomeController) controller()).enterZone(5));
		awaitScreen(TableListController.class, 20);
		onRender(() -> controller().backBtnPressed());
		awaitScreen(UserHomeController.class, 20);
		backToLogin();
	}

	/** Logs out as the home's logout confirmation does. */
	private static void backToLogin() throws Exception {
		onRender(() -> ((UserHomeController) controller()).whenConfirmBack());
		awaitScreen(LoginController.class, 20);
	}
}
