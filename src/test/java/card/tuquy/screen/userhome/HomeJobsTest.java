package card.tuquy.screen.userhome;

import static card.tuquy.Harness.await;
import static card.tuquy.Harness.awaitToast;
import static card.tuquy.Harness.click;
import static card.tuquy.Harness.find;
import static card.tuquy.Harness.image;
import static card.tuquy.Harness.onRender;
import static card.tuquy.Harness.type;

import card.tuquy.GameMain;
import card.tuquy.Harness;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.screen.tablelist.element.InfoTable;
import card.tuquy.screen.tablelist.element.TopAndBottomView;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The home screen's jobs for the seeded demo player, clicked on the screen against the stand-in.
 */
public class HomeJobsTest {
	private static UserHomeScreen home;

	@BeforeClass
	public static void logIn() throws Exception {
		Harness.startGameAndServer();
		Harness.logInAsDemo();
		home = onRender(() -> (UserHomeScreen) GameMain.getInstance().getCurScreen());
	}

	@After
	public void closeDialogs() throws Exception {
		Harness.closeDialogs();
	}

	/**
	 * The line the server pushes after login runs in the ticker.
	 */
	@Test
	public void adTickerShowsTheLinePushedAfterLogin() throws Exception {
		await("the pushed ad line", 15, () -> home.adsTxt.getText().toString().startsWith("Chào demo! Đang có 1 người"));
	}

	/**
	 * The event list, then the tapped event's detail under it.
	 */
	@Test
	public void eventsListThenTheDetailOfTheTappedEvent() throws Exception {
		click(image("btn_event"));
		await("the event list", 15, () -> text("Bảng vàng đại gia") != null);
		click(text("Bảng vàng đại gia"));
		await("the event's detail", 15, () -> find(Label.class,
				l -> l.getText().toString().startsWith("\nNhững người giàu nhất lúc này: 1. BeNa 2.400.000 xu;")) != null);
	}

	/**
	 * The mail list, then the tapped mail's body.
	 */
	@Test
	public void mailListThenTheBodyOfTheTappedMail() throws Exception {
		click(image("bnt_mail"));
		await("the mail list", 15, () -> text("Chào mừng bạn") != null);
		click(text("Chào mừng bạn"));
		await("the mail's body", 15, () -> text("\nChào mừng demo đến với máy chủ thử.\n") != null);
	}

	/**
	 * The own profile, an edit the server refuses and one it saves, and the next read
	 * returns the edit.
	 */
	@Test
	public void ownProfileIsShownAndAnEditIsWhatTheNextReadReturns() throws Exception {
		click(avatar());
		await("the profile", 15, () -> text("Nick: demo") != null && text("SĐT: 0900000000") != null
				&& text("Tên: Người Chơi Thử") != null);
		click(image("btn_sua"));
		await("the edit dialog", 5, () -> field("Tên") != null);
		type(field("Tên"), "Trần Văn Bốn");
		type(field("Số cmt"), "12345");
		type(field("Địa chỉ"), "12 Hàng Bạc");
		click(image("btn_luu"));
		awaitToast("Số CMT phải có 9 đến 12 chữ số.", 15);
		type(field("Số cmt"), "012345678");
		click(image("btn_luu"));
		awaitToast("Cập nhật thông tin thành công.", 15);
		await("the edited profile", 5, () -> text("Tên: Trần Văn Bốn") != null && text("Địa chỉ: 12 Hàng Bạc") != null);
		closeDialogs();
		click(avatar());
		await("the profile read again", 15, () -> text("Tên: Trần Văn Bốn") != null
				&& text("Số CMT: 012345678") != null);
	}

	/**
	 * The profile's avatar, the camera (the stand-in's 64 x 64 picture) uploaded to the
	 * server, and the avatar the server then serves shown in the profile and the header.
	 */
	@Test
	public void avatarTakenByTheCameraIsUploadedAndShownBack() throws Exception {
		click(avatar());
		await("the profile", 15, () -> InfoTable.instance != null && text("Nick: demo") != null);
		click(member(InfoTable.class, InfoTable.instance, "avatar"));
		await("the avatar choices", 5, () -> image("btn_chupanh") != null);
		click(image("btn_chupanh"));
		await("the uploaded avatar shown", 20, () -> width(member(InfoTable.class, InfoTable.instance, "avatar")) == 64
				&& width(avatar()) == 64);
	}

	/**
	 * One player's avatar asked for by two pictures (a seat and the player's info) while the
	 * first ask still waits behind another download: both show it.
	 */
	@Test
	public void anAvatarAskedForTwiceWhileItWaitsReachesBothPictures() throws Exception {
		Image seat = new Image(), info = new Image();
		onRender(() -> {
			for (String id : new String[] {"1003", "1004"}) {
				ImageNetManager.getInstance().clearPersistent("player/" + id);
			}
			Util.getAvartarForPlayer("1003", new Image());
			Util.getAvartarForPlayer("1004", seat);
			Util.getAvartarForPlayer("1004", info);
		});
		await("the avatar in both pictures", 15, () -> width(seat) == 96 && width(info) == 96);
	}

	/**
	 * The richest players first, then the games-won ranking on its tab.
	 */
	@Test
	public void leaderboardRanksByMoneyThenByGamesWon() throws Exception {
		click(image("btn_rank"));
		await("the richest list", 15, () -> text("BeNa") != null && text("2,4M") != null && image("daigia") != null);
		click(find(TextButton.class, b -> b.getText().toString().equals("VÁN THẮNG")));
		await("the games-won list", 15, () -> image("thangnhieu") != null && text("2,4M") == null);
	}

	/**
	 * The guide's tabs, and its call, website and mail links, whose hand-offs throw on the
	 * desktop, end in the guide's own fallback.
	 */
	@Test
	public void guideTabsAndLinksFallBackWhereTheDeviceCannot() throws Exception {
		click(image("btn_guide"));
		await("the rules tab", 5, () -> text("LUẬT CHƠI PHỎM") != null);
		click(text("LUẬT CHƠI PHỎM"));
		await("the rules of Phỏm", 5, () -> find(Label.class, l -> l.getText().toString().startsWith("Phỏm là bộ")) != null);
		click(find(TextButton.class, b -> b.getText().toString().equals("ĐIỀU KHOẢN")));
		await("the policy tab", 5, () -> find(Label.class, l -> l.getText().toString().startsWith("Điều khoản sử dụng")) != null);
		click(find(TextButton.class, b -> b.getText().toString().equals("THÔNG TIN")));
		await("the info tab", 5, () -> text("Hotline") != null);
		for (String link : new String[] {"Hotline", "Wapsite", "Hỗ trợ"}) {
			onRender(() -> card.tuquy.base.element.ToastView.getInstance().remove());
			click(text(link));
			awaitToast("Thiết bị của bạn không hỗ trợ chức năng này", 5);
		}
	}

	private static Label text(String text) throws Exception {
		return find(Label.class, l -> l.getText().toString().equals(text));
	}

	private static TextField field(String hint) throws Exception {
		return find(TextField.class, f -> hint.equals(f.getMessageText()));
	}

	private static Image avatar() throws Exception {
		return member(TopAndBottomView.class, home.avatarHolder, "avatar");
	}

	private static Image member(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return (Image) f.get(owner);
	}

	private static int width(Image image) {
		Drawable d = image.getDrawable();
		return d instanceof TextureRegionDrawable ? ((TextureRegionDrawable) d).getRegion().getRegionWidth() : 0;
	}
}
