package card.tuquy.screen.charging;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.find;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.Tracker;
import card.tuquy.util.TextContent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.platform.BillingStandIn;

/**
 * The shop's jobs for the demo player: scratch card, SMS and in-app purchase, against the
 * stand-in server and the platform stand-ins.
 */
public class ShopJobsTest {

	@BeforeClass
	public static void logIn() throws Exception {
		// One server and one demo login serve every test here, so the money carries over between
		// tests and each test reads it at its own start.
		Harness.startGameAndServer();
		Harness.logInAsDemo();
	}

	@After
	public void closeDialogs() throws Exception {
		// Dialogs one test leaves open are closed, so the next test starts with nothing covering
		// the buttons it taps.
		Harness.closeDialogs();
	}

	/**
	 * The shop's card tab, a good card typed in, the money it is worth, and nothing left
	 * loading.
	 */
	@Test
	public void aGoodScratchCardAddsItsValue() throws Exception {
		// Read before the shop opens; the wait below passes only once exactly 20,000 has been
		// added to this value.
		final long money = onRender(() -> Tracker.getInstance().self.money);
		openShop();
		click(tab("NẠP THẺ"));
		click(text("VIETTEL"));
		await("the card dialog", 5, () -> field("Mã thẻ") != null);
		type(field("Mã thẻ"), "212345678901");
		type(field("Số seri"), "seri12345");
		click(image("btn_ok"));
		awaitToast("Nạp thẻ thành công, bạn nhận được 20.000 xu.", 15);
		await("the new money", 15, () -> Tracker.getInstance().self.money == money + 20_000);
		assertEquals(null, find(LoadingDialog.class, l -> true));
	}

	/**
	 * An SMS package, the carrier picked by its logo, and, as the desktop has no SMS
	 * application, the shop's own dialog with what to send where.
	 */
	@Test
	public void smsChargeEndsInTheFallbackWithTheSyntaxAndNumber() throws Exception {
		pickSmsPackage("SMS 10K");
		click(image("logo_mobifone"));
		// OK confirms the carrier picked by its logo.
		click(find(TextButton.class, b -> b.getText().toString().equals("OK")));
		await("the fallback", 5, () -> find(Label.class, l -> l.getText().toString().startsWith("Thiết bị của bạn")) != null);
		assertEquals("Thiết bị của bạn không hỗ trợ nhắn tin. Để nạp tiền vui lòng soạn tin \"MB NAP 1001\" gửi \"81098\"",
				find(Label.class, l -> l.getText().toString().startsWith("Thiết bị của bạn")).getText().toString());
	}

	/**
	 * A tapped SMS package arms the cash timer, and when it runs out the client asks the
	 * server for the money (here the shown money is put wrong first, so the answer shows).
	 */
	@Test
	public void smsPackageTimerAsksForTheMoneyWhenItRunsOut() throws Exception {
		pickSmsPackage("SMS 15K");
		final long money = onRender(() -> Tracker.getInstance().self.money);
		// Picking the package arms the timer. Moving it to now lets it run out on the next check.
		// Setting the money to 0 makes the server's answer show as the old value coming back,
		// though if the money were already 0 the wait would pass at once.
		onRender(() -> {
			assertNotNull(GameMain.timeToUpdateCash);
			GameMain.timeToUpdateCash = System.currentTimeMillis();
			Tracker.getInstance().self.setMoney(0);
		});
		await("the money asked for again", 15, () -> Tracker.getInstance().self.money == money);
	}

	/**
	 * For a partner of off.xml the shop sells in-app purchases only; the billing stand-in
	 * answers unpaid, and once the test sets it paid the purchase ends in the server's answer.
	 */
	@Test
	public void inAppPurchaseIsRefusedUnpaidThenChargedWhenPaid() throws Exception {
		// The partner code decides which tabs the shop builds. It and the paid flag are put back
		// in finally because the later tests share the same client.
		onRender(() -> ConfigManager.getInstance().getPartnerData().refCode = "02");
		try {
			click(image("btn_charging"));
			await("the in-app shop", 15, () -> tab("NẠP IAP") != null);
			assertNull(tab("NẠP THẺ"));
			click(tab("NẠP IAP"));
			await("the products", 5, () -> text("22.000 đ") != null);
			click(image("btn_nap"));
			awaitToast(TextContent.IAP_NOT_AVAILABLE, 5);
			// Read after the refused tap, so the wait checks that only the paid purchase adds
			// 20,000.
			final long money = onRender(() -> Tracker.getInstance().self.money);
			BillingStandIn.setPaid(true);
			click(image("btn_nap"));
			await("the charge result", 15, () -> text(TextContent.IAP_CHARGING_RESULT_SUCCESS_PREFIX + "20Kxu"
					+ TextContent.IAP_CHARGING_RESULT_SUCCESS_SUFIX) != null);
			await("the new money", 15, () -> Tracker.getInstance().self.money == money + 20_000);
		} finally {
			BillingStandIn.setPaid(false);
			onRender(() -> ConfigManager.getInstance().getPartnerData().refCode = "01");
		}
	}

	/**
	 * The reward shop opens on its card list; a card reward exchanged for its price, then
	 * refunded from the order history.
	 */
	@Test
	public void rewardExchangedThenRefundedFromTheHistory() throws Exception {
		final long money = onRender(() -> Tracker.getInstance().self.money);
		click(image("ico_gift"));
		await("the reward shop on its card rewards", 15, () -> tab("Thẻ Cào") != null && text("12K") != null);
		// The first "Đổi" button found is taken: the card reward priced 12K.
		click(find(TextButton.class, b -> b.getText().toString().equals("Đổi")));
		await("the confirmation", 5, () -> text("Bạn có chắc chắn muốn đổi?") != null);
		click(image("btn_ok"));
		await("the order's answer", 15, () -> text("Đổi Viettel 10K thành công (đơn 1), phần thưởng đang chờ xử lý.") != null);
		click(image("btn_ok"));
		await("the price taken", 15, () -> Tracker.getInstance().self.money == money - 12_000);
		click(tab("Nhận Thưởng"));
		await("the order history", 15, () -> text("Hoàn trả xu chơi tiếp") != null);
		click(text("Hoàn trả xu chơi tiếp"));
		await("the confirmation", 5, () -> text("Bạn chắc chắn muốn hoàn trả?") != null);
		click(image("btn_ok"));
		await("the refund's answer", 15, () -> text("Đã hoàn trả 12.000 xu cho đơn 1.") != null);
		click(image("btn_ok"));
		// The refunded order shows its status in place of the refund button.
		await("the refunded order", 15, () -> text("Đã hoàn trả xu") != null && text("Hoàn trả xu chơi tiếp") == null);
		await("the price given back", 15, () -> Tracker.getInstance().self.money == money);
	}

	private static void pickSmsPackage(String name) throws Exception {
		openShop();
		click(tab("NẠP SMS"));
		click(text(name));
		// The Mobifone logo means the carrier picker is up; callers tap it next.
		await("the carrier picker", 5, () -> image("logo_mobifone") != null);
	}

	private static void openShop() throws Exception {
		click(image("btn_charging"));
		await("the shop", 15, () -> tab("NẠP THẺ") != null);
	}

	/**
	 * Matches the whole text. find gives null when nothing matches, which the waits and assertNull
	 * rely on.
	 */
	static TextButton tab(String name) throws Exception {
		return find(TextButton.class, b -> b.getText().toString().equals(name));
	}

	static Label text(String text) throws Exception {
		return find(Label.class, l -> l.getText().toString().equals(text));
	}

	static TextField field(String hint) throws Exception {
		// equals is called on the hint, so a field with no message text is passed over rather than
		// throwing.
		return find(TextField.class, f -> hint.equals(f.getMessageText()));
	}
}
