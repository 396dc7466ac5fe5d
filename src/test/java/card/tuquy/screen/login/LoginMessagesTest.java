package card.tuquy.screen.login;

import static card.tuquy.Harness.awaitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.base.datamodel.Player;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.FbLoginRequest;
import card.tuquy.request.userhome.GoogleLoginRequest;
import card.tuquy.request.userhome.LoginRequest;
import card.tuquy.request.userhome.RegisterRequest;
import card.tuquy.response.userhome.FastLoginResponse;
import card.tuquy.response.userhome.LoginResponse;
import card.tuquy.response.userhome.RegisterResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login, fast-login and register answers as their parsers read them, and the requests as
 * they are packed (with the game's own config loaded).
 */
public class LoginMessagesTest {
	private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@BeforeClass
	public static void startAtLogin() throws Exception {
		Harness.startGameAndServer();
		awaitScreen(LoginController.class, 40);
	}

	private static String f(String... fields) {
		return String.join("\u0001", fields);
	}

	@Test
	public void refusalsKeepTheServersTextAsTheError() {
		LoginResponse login = (LoginResponse) new LoginResponse().parse("1000", false, "Sai mật khẩu.");
		assertFalse(login.statusCode);
		assertEquals("Sai mật khẩu.", login.error);
		assertNull(login.self);
		FastLoginResponse fast = (FastLoginResponse) new FastLoginResponse().parse("100001", false, "Lỗi.");
		assertEquals("Lỗi.", fast.error);
		assertNull(fast.self);
		RegisterResponse reg = (RegisterResponse) new RegisterResponse().parse("1115", false, "Tên đã có.");
		assertEquals("Tên đã có.", reg.contentReg);
		assertEquals("", reg.smstel);
	}

	@Test
	public void shortLoginAnswerLeavesTheOptionalFieldsEmptyAndEndsAnyRejoin() {
		Player self = Tracker.getInstance().self;
		self.isShowPhoneDialog = true;
		self.isFastLogin = true;
		GameMain.islogAgain = 1;
		GameMain.isTkFB = 1;
		LoginResponse r = (LoginResponse) new LoginResponse().parse("1000", true, f("1001", "1000000", "120", "1", "true"));
		assertEquals(1001, r.self.id);
		assertEquals(1_000_000, r.self.money);
		assertEquals(120, r.self.exp);
		assertTrue(self.chkEvent);
		assertTrue(self.checkMail);
		assertEquals("", self.alertMailContent);
		assertEquals("", self.alertMailTitle);
		assertTrue("kept without an eighth field", self.isShowPhoneDialog);
		assertFalse(self.isFastLogin);
		assertEquals(0, GameMain.isTkFB);
		assertEquals(0, GameMain.islogAgain);
		assertEquals(0, r.matchid);
	}

	@Test
	public void fullLoginAnswersCarryAlertPhoneAndTheMatchToRejoinEachAtItsOwnPlace() {
		Player self = Tracker.getInstance().self;
		LoginResponse r = (LoginResponse) new LoginResponse().parse("1000", true,
				f("1001", "5", "0", "0", "0", "Chào", "Thông báo", "1", "5", "77"));
		assertFalse(self.chkEvent);
		assertEquals("Chào", self.alertMailContent);
		assertEquals("Thông báo", self.alertMailTitle);
		assertTrue(self.isShowPhoneDialog);
		assertEquals(1, GameMain.islogAgain);
		assertEquals(5, Tracker.getInstance().zone.id);
		assertEquals(77, r.matchid);

		FastLoginResponse fast = (FastLoginResponse) new FastLoginResponse().parse("100002", true,
				f("1012", "gp_root", "50000", MD5_123456, "3", "0", "1", "0", "Chào", "Thông báo", "4", "88"));
		assertEquals("gp_root", fast.self.name);
		assertEquals(MD5_123456, fast.self.passInMd5);
		assertEquals(3, fast.self.exp);
		assertFalse(self.isShowPhoneDialog);
		assertTrue(self.isFastLogin);
		assertEquals(1, GameMain.isTkFB);
		assertEquals(4, Tracker.getInstance().zone.id);
		assertEquals(88, fast.matchid);
	}

	@Test
	public void answersTooShortForTheirLayoutAreLostAndABadNumberReadsAsZero() {
		Tracker.getInstance().self.isFastLogin = false;
		try {
			new FastLoginResponse().parse("100002", true, f("1", "a", "2", MD5_123456, "3", "1", "0"));
			fail("a fast login needs eight fields");
		} catch (ArrayIndexOutOfBoundsException lost) {
			assertFalse("nothing taken before the throw", Tracker.getInstance().self.isFastLogin);
		}
		try {
			new LoginResponse().parse("1000", true, f("1", "2", "3", "1"));
			fail("a login needs five fields");
		} catch (ArrayIndexOutOfBoundsException lost) {
			// the socket drops the message
		}
		LoginResponse r = (LoginResponse) new LoginResponse().parse("1000", true, f("7", "1,000", "x", "0", "0"));
		assertEquals(0, r.self.money);
		assertEquals(0, r.self.exp);
	}

	@Test
	public void registerAnswerCarriesTheActivationSmsOnlyInItsFiveFieldForm() {
		RegisterResponse one = (RegisterResponse) new RegisterResponse().parse("1115", true, "Đăng ký thành công");
		assertEquals("Đăng ký thành công", one.contentReg);
		assertEquals("", one.smstel);
		RegisterResponse five = (RegisterResponse) new RegisterResponse().parse("1115", true,
				f("Đăng ký thành công", "8085", "KH VT a", "KH MB a", "KH VN a"));
		assertEquals("Đăng ký thành công", five.contentReg);
		assertEquals("8085", five.smstel);
		assertEquals("KH VT a", five.smsVT);
		assertEquals("KH MB a", five.smsMBi);
		assertEquals("KH VN a", five.smsVNa);
		RegisterResponse bare = (RegisterResponse) new RegisterResponse().parse("1115", true, null);
		assertTrue(bare.statusCode);
		assertEquals("", bare.smstel);
	}

	@Test
	public void requestsPackTheMd5OfThePasswordAndTheProviderPrefixInTheirFieldOrder() {
		String partner = ConfigManager.getInstance().getPartnerData().partner;
		String ref = ConfigManager.getInstance().getPartnerData().refCode;
		int device = ConfigManager.getInstance().getCoreData().deviceInfo;
		assertEquals("1000\u0004demo\u0001" + MD5_123456 + "\u00012\u00018\u0001" + partner + "\u0001" + ref
				+ "\u00010\u00018\u0001" + device + "\u00010", new LoginRequest("demo", "123456").pack().getMessage());
		assertEquals("1115\u0004newbie1\u0001" + MD5_123456 + "\u0001" + partner + "\u0001" + ref + "\u0001" + device
				+ "\u0001\u00011\u0001" + GameMain.getInstance().getMacID() + "\u0001",
				new RegisterRequest("newbie1", "123456", "").pack().getMessage());
		assertTrue(new FbLoginRequest("42", "An").pack().getMessage().startsWith("100001\u0004fb_42\u0001"));
		assertTrue(new GoogleLoginRequest("an").pack().getMessage().startsWith("100001\u0004gp_an\u0001"));
	}
}
