/*
 * Drives the login screen through the real client against the server that startAtLogin starts, by
 * typing into the form's fields, clicking its buttons and waiting for toasts or the next screen.
 * All tests share one running game, so the test that logs in logs back out and re-reads the form
 * before it ends. awaitActor and find search the current screen's stage tree for actors that have
 * no field to reach them by.
 */
package card.tuquy.screen.login;

import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.controller;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.type;
import static org.junit.Assert.assertEquals;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.userhome.UserHomeController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.security.Permission;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's jobs against the stand-in server, typed and clicked on the screen.
 */
public class LoginJobsTest {
	/**
	 * The form the tests type into and click; it is reassigned whenever the login screen is shown
	 * again.
	 */
	private static LoginAndRegisterTB form;

	@BeforeClass
	public static void startAtLogin() throws Exception {
		Harness.startGameAndServer();
		awaitScreen(LoginController.class, 40);
		// Read only once the login screen is up, so it is that screen's form.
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

	@Test
	public void loginTakesThePlayerHomeWithTheServersMoney() throws Exception {
		type(form.loginName, "demo");
		type(form.loginPW, "123456");
		click(form.loginBT);
		awaitScreen(UserHomeController.class, 20);
		assertEquals("demo", onRender(() -> Tracker.getInstance().self.name));
		assertEquals(Long.valueOf(1_000_000), onRender(() -> Tracker.getInstance().self.money));
		// back to the login screen, as the home's logout confirmation does
		onRender(() -> ((UserHomeController) controller()).whenConfirmBack());
		awaitScreen(LoginController.class, 20);
		form = LoginAndRegisterTB.INSTANCE;
	}

	@Test
	public void registerRefusesATakenNameThenRegistersAndOffersSmsActivation() throws Exception {
		click(form.choiceBT);
		type(form.registryName, "demo");
		type(form.registryPW, "abc123");
		type(form.registryRePW, "abc123");
		click(form.registryBT);
		awaitToast("Tên tài khoản demo đã có người dùng.", 10);
		type(form.registryName, "newbie1");
		type(form.registryPW, "abc123");
		type(form.registryRePW, "abc123");
		click(form.registryBT);
		awaitToast("Đăng ký thành công!", 10);
		// After a registration the client fills the new name into the login field and puts the
		// login form back on the stage.
		assertEquals("newbie1", onRender(() -> form.loginName.getText()));
		assertEquals(Boolean.TRUE, onRender(() -> form.loginBT.getStage() != null));

		click(awaitActor(Actor.class, a -> "kichhoat".equals(a.getUserObject())));
		// the carrier picker: Mobifone's logo, then OK; this machine can't send an SMS
		Actor mobifone = awaitActor(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) i.getDrawable()).getRegion() == AssetHelper.getInstance().userHomeAss.mobifone);
		click(mobifone);
		click(awaitActor(Actor.class, a -> "done".equals(a.getUserObject())));
		// The fallback text carries the SMS syntax for the chosen carrier and the new account's
		// name.
		Label fallback = awaitActor(Label.class, l -> l.getText().toString().startsWith("Thiết bị của bạn không hỗ trợ nhắn tin"));
		assertEquals("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là \"KH MB newbie1\" gửi \"8085\"",
				fallback.getText().toString());
		// Climbs from the label to its enclosing ConfirmDialog, so the cancel button is searched
		// for only inside that dialog.
		Group dialog = fallback.getParent();
		while (!(dialog instanceof ConfirmDialog)) {
			dialog = dialog.getParent();
		}
		click(find(dialog, Actor.class, a -> ConfirmDialog.CANCEL_TAG.equals(a.getUserObject())));
	}

	@Test
	public void backKeyOnTheLoginScreenExitsTheProgram() throws Exception {
		// Starts at -1, so the assertion against 1 fails if no exit is ever asked for.
		final int[] status = { -1 };
		// Allows every permission but turns an exit into a SecurityException after recording its
		// code, so the test's JVM keeps running.
		final SecurityManager refuseExit = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit refused by the test");
			}
		};
		// Installed and removed on the render thread around the back key's call; the finally
		// removes it on any outcome.
		onRender(() -> {
			System.setSecurityManager(refuseExit);
			try {
				controller().backBtnPressed();
			} catch (SecurityException refused) {
				// the exit the back key asked for
			} finally {
				System.setSecurityManager(null);
			}
		});
		assertEquals(1, status[0]);
	}

	/**
	 * Waits for an actor of that type on the current screen's stage.
	 */
	private static <T extends Actor> T awaitActor(final Class<T> type, final Predicate<T> match) throws Exception {
		// Waits until a match exists, then searches again on the render thread to return it, so
		// the result is the first match at that moment.
		Harness.await(type.getSimpleName(), 10,
				() -> find(GameMain.getInstance().getCurScreen().stage.getRoot(), type, match) != null);
		return onRender(() -> find(GameMain.getInstance().getCurScreen().stage.getRoot(), type, match));
	}

	/**
	 * Depth first in child order: each child is tested before its own children are searched, and
	 * null comes back when nothing in the tree matches.
	 */
	private static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> match) {
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child) && match.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Group) {
				T found = find((Group) child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
