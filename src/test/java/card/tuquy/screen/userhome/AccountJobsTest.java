package card.tuquy.screen.userhome;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitScreen;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.find;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.label;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.base.dialog.GiftDialog;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.SocialControlData;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.login.LoginAndRegisterTB;
import card.tuquy.screen.login.LoginController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One new account's way through the game, in order: the forgotten-password SMS on the login
 * screen, then registered and logged in, the phone number asked for on entry, the alert, the
 * gift boxes the server pushes, a password change, and logging out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {
	/**
	 * The account registered in b_ and logged in again after each password change. The tests share
	 * state and depend on the name-ascending order their letter prefixes set.
	 */
	private static final String NAME = "nguoimoi1";
	private static LoginAndRegisterTB form;

	/**
	 * There is no demo login here; the run starts on the login screen, which the first two tests
	 * work on.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Harness.startGameAndServer();
		awaitScreen(LoginController.class, 60);
		form = LoginAndRegisterTB.INSTANCE;
	}

	/**
	 * "Quên mật khẩu?", the name, a carrier, and as the desktop has no SMS application the
	 * login screen's own dialog with the syntax and number.
	 */
	@Test
	public void a_forgottenPasswordSmsEndsInTheFallback() throws Exception {
		click(form.MquenMK);
		// The dialog counts as shown once it is attached to a stage.
		await("the name dialog", 5, () -> form.tboxDL.getStage() != null);
		type(onRender(() -> Harness.find(form.tboxDL, TextField.class, f -> true)), "demo");
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));
		await("the carrier picker", 5, () -> image("logo_vinaphone") != null);
		click(image("logo_vinaphone"));
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));
		await("the fallback", 5, () -> label("Thiết bị của bạn") != null);
		assertEquals("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là \"VNP MK demo\" gửi \"8185\"",
				label("Thiết bị của bạn").getText().toString());
		// Leaves the bare form for the registration in the next test.
		Harness.closeDialogs();
	}

	/**
	 * A new account has no phone, so the home screen asks for it first; the number is kept.
	 */
	@Test
	public void b_newAccountIsAskedForItsPhoneOnEntry() throws Exception {
		click(form.choiceBT);
		type(form.registryName, NAME);
		type(form.registryPW, "matkhau1");
		type(form.registryRePW, "matkhau1");
		click(form.registryBT);
		awaitToast("Đăng ký thành công!", 15);
		// the activation the answer offers is left for later
		Harness.closeDialogs();
		click(form.loginBT);
		awaitScreen(UserHomeController.class, 20);
		// Text fields are found by their hint, which does not change as text is typed into them.
		await("the phone dialog", 10, () -> field("Số điện thoại") != null);
		type(field("Số điện thoại"), "0912345678");
		click(image("btn_ok"));
		awaitToast("Cập nhật số điện thoại 0912345678 thành công.", 15);
		await("the phone dialog gone", 5, () -> field("Số điện thoại") == null);
	}

	/**
	 * Once the phone is in, the account's alert from the login is shown once.
	 */
	@Test
	public void c_alertFromTheLoginIsShownAfterThePhone() throws Exception {
		// Runs only after b_ has left the home screen open with the phone saved; run alone it
		// fails.
		await("the alert", 5, () -> text("CHÀO MỪNG") != null
				&& text("Tài khoản " + NAME + " đã sẵn sàng với 50.000 xu.") != null);
		Harness.closeDialogs();
	}

	/**
	 * The daily gift box the server pushes from its event, and the reward code the event
	 * tells, typed into the box with the player's ID.
	 */
	@Test
	public void d_giftBoxFromTheEventsTakesItsRewardCode() throws Exception {
		// The reward is checked as a difference. For example, starting from 50,000 it waits for
		// 60,000.
		final long money = onRender(() -> Tracker.getInstance().self.money);
		openEvent("Hộp quà mỗi ngày");
		await("the code", 15, () -> label("Mã quà ") != null);
		// Group 1 is the code and group 2 the numeric ID, which is typed into the field hinted
		// "Email". find() must succeed before group() is called, or group() throws.
		Matcher m = Pattern.compile("Mã quà (\\w+) \\(ID (\\d+)\\)").matcher(label("Mã quà ").getText());
		assertTrue(m.find());
		// The pushed box is awaited before dialogs are closed, so it is known to be there when it
		// is tapped.
		await("the gift box", 15, () -> home().dialog != null && home().dialog.getStage() != null);
		Harness.closeDialogs();
		click(giftBox());
		await("the reward code dialog", 5, () -> field("Mã thưởng") != null);
		type(field("Mã thưởng"), m.group(1));
		type(field("Email"), m.group(2));
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));
		awaitToast("Bạn nhận được 10.000 xu.", 15);
		await("the reward", 15, () -> Tracker.getInstance().self.money == money + 10_000);
	}

	/**
	 * A share gift box pushed by the server; the desktop's own branch says it is not
	 * there yet, and the share through the platform stand-in, called as the Android branch calls
	 * it, ends in the server's reward.
	 */
	@Test
	public void e_shareGiftBoxRewardsTheShare() throws Exception {
		final long money = onRender(() -> Tracker.getInstance().self.money);
		openEvent("Chia sẻ nhận quà");
		await("the event's detail", 15, () -> text("\nChia sẻ trò chơi để nhận 2.000 xu mỗi ngày.\n") != null);
		await("the gift box", 15, () -> home().dialog != null && home().dialog.getStage() != null);
		Harness.closeDialogs();
		click(giftBox());
		awaitToast("Tính năng đang phát triển", 5);
		onRender(() -> {
			// This is the call sequence the Android branch makes, run on the render thread. Entry
			// 1 of the social data supplies the share's name, description and link.
			GameMain.extendAction.facebookLogin("fbShare");
			SocialControlData social = ConfigManager.getInstance().getSocialControlData().get(1);
			GameMain.extendAction.facebookShare(social.nameappsStr, social.descriptionStr, social.linkappsStr);
		});
		awaitToast("Cảm ơn bạn đã chia sẻ, bạn nhận được 2.000 xu.", 15);
		await("the reward", 15, () -> Tracker.getInstance().self.money == money + 2_000);
		// The box is removed by hand so it does not cover the settings in f_.
		onRender(() -> home().dialog.remove());
	}

	/**
	 * Settings (the sound switch kept), a new password, the confirmation, back to the login screen, and the new
	 * password logs in; a second change in the same run, in settings opened anew, ends the same way.
	 */
	@Test
	public void f_passwordChangeThenTheNewPasswordLogsIn() throws Exception {
		Harness.closeDialogs();
		openSettings();
		// The switch is proven by a change from the value read here, not by a fixed value.
		final boolean sound = onRender(() -> PreferenceManager.getInstance().get(PreferenceManager.SOUND, Boolean.class));
		click(find(CheckBox.class, c -> true));
		await("the sound switched", 5, () -> PreferenceManager.getInstance().get(PreferenceManager.SOUND, Boolean.class) != sound);
		changePassword("matkhau1", "matkhau2");
		openSettings();
		// Each change ends logged in again with the new password, so the second starts from
		// matkhau2 and settings must be reopened.
		changePassword("matkhau2", "matkhau3");
	}

	/**
	 * The back button, the confirmation, and the login screen.
	 */
	@Test
	public void g_logOutReturnsToTheLoginScreen() throws Exception {
		// Expects the home screen left logged in by f_.
		click(image("btn_back"));
		await("the confirmation", 5, () -> label("Bạn chắc chắn muốn thoát khỏi tài khoản") != null);
		click(image("btn_ok"));
		awaitScreen(LoginController.class, 10);
	}

	private static void openSettings() throws Exception {
		click(image("btn_setting"));
		await("the settings", 5, () -> image("btn_doi") != null);
	}

	private static void changePassword(String old, String now) throws Exception {
		click(image("btn_doi"));
		await("the password dialog", 5, () -> field("Mật khẩu cũ") != null);
		type(field("Mật khẩu cũ"), old);
		type(field("Mật khẩu mới"), now);
		type(field("Mật khẩu xác nhận"), now);
		click(image("btn_doimk"));
		await("the confirmation", 15, () -> text("Đổi mật khẩu thành công.") != null);
		// Acknowledging the confirmation is what returns to the login screen.
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));
		awaitScreen(LoginController.class, 10);
		type(form.loginName, NAME);
		type(form.loginPW, now);
		click(form.loginBT);
		awaitScreen(UserHomeController.class, 20);
	}

	private static void openEvent(String title) throws Exception {
		click(image("btn_event"));
		await("the event list", 15, () -> text(title) != null);
		click(text(title));
	}

	private static UserHomeScreen home() {
		return (UserHomeScreen) GameMain.getInstance().getCurScreen();
	}

	private static Actor giftBox() throws Exception {
		// rootBgImg is private and read by reflection; renaming it makes getDeclaredField throw
		// NoSuchFieldException.
		Field f = GiftDialog.class.getDeclaredField("rootBgImg");
		f.setAccessible(true);
		return (Actor) f.get(home().dialog);
	}

	private static Label text(String text) throws Exception {
		return find(Label.class, l -> l.getText().toString().equals(text));
	}

	private static TextField field(String hint) throws Exception {
		return find(TextField.class, f -> hint.equals(f.getMessageText()));
	}
}
