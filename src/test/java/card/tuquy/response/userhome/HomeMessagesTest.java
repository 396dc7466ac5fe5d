package card.tuquy.response.userhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import card.tuquy.GameMain;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.ChangePasswordRequest;
import card.tuquy.request.userhome.ChargingCardRequest;
import card.tuquy.response.common.UpdateCashResponse;
import card.tuquy.response.leaderboard.TopExpestResponse;
import card.tuquy.util.MD5;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parsers and requests of the home screen's jobs: shop, charging, events, mail, rewards,
 * leaderboard and the cash update.
 */
public class HomeMessagesTest {
	private static final String E = "\u0001", A = "\u0002";

	/**
	 * The parsers log through Gdx.app; an application that does nothing takes the lines.
	 */
	@BeforeClass
	public static void quietApplication() {
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
						? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
	}

	private static String tuple(String type, String title, String service, String vnd, String cash, String tel) {
		return String.join(E, type, title, service, vnd, cash, tel, "1");
	}

	@Test
	public void shopTuplesGiveTheTabsAndOneSmsTilePerPriceAndAShortTupleEndsThem() {
		String content = String.join(E, tuple("0", "VIETTEL", "viettel", "10000", "10000", "-"),
				tuple("1", "VIETTEL SMS", "VT NAP 7", "10000", "6000", "81098"),
				tuple("1", "VINA SMS", "VNP NAP 7", "10000", "6000", "81098"),
				tuple("1", "VIETTEL SMS", "VT NAP 7", "15000", "9000", "81598"), "0", "MOBI");
		ChargingSMSListRespone r = (ChargingSMSListRespone) new ChargingSMSListRespone().parse("1506", true, content);
		assertTrue(r.isShowCard);
		assertTrue(r.isShowSMS);
		// a second SMS tuple at the same price is no second tile, but its syntax is kept
		assertEquals(3, r.chargingInfos.size());
		assertEquals("15000", r.chargingInfos.get(2).VND);
		assertEquals(4, GameMain.saveSMSstruck.size);
		assertEquals("VNP NAP 7", GameMain.saveSMSstruck.get(2).SEVICE_CODE);

		ChargingSMSListRespone cards = (ChargingSMSListRespone) new ChargingSMSListRespone().parse("1506", true,
				tuple("0", "MOBI", "mobifone", "20000", "20000", "-"));
		assertFalse(cards.isShowSMS);
		ChargingSMSListRespone refused = (ChargingSMSListRespone) new ChargingSMSListRespone().parse("1506", false, "Bảo trì");
		assertEquals("Bảo trì", refused.error);
	}

	@Test
	public void noMailOrEventIsAnEmptyListAndAShortRecordLosesTheMessage() {
		MailListResponse noMail = (MailListResponse) new MailListResponse().parse("400002", true, null);
		assertEquals(0, noMail.eventList.size);
		MailListResponse mail = (MailListResponse) new MailListResponse().parse("400002", true,
				String.join(E, "3", "Hệ thống", "Mã quà tặng", "0", "13/12/2026") + A + String.join(E, "1", "BeNa", "Chào", "1", "12/12/2026"));
		assertEquals("Mã quà tặng", mail.eventList.get(0).title);
		assertEquals("12/12/2026", mail.eventList.get(1).date);
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> new MailListResponse().parse("400002", true, String.join(E, "3", "Hệ thống", "Mã quà tặng")));

		EventListResponse noEvent = (EventListResponse) new EventListResponse().parse("57", true, null);
		assertEquals(0, noEvent.eventList.size);
		EventListResponse events = (EventListResponse) new EventListResponse().parse("57", true,
				String.join(E, "2", "Hộp quà") + A + String.join(E, "5", "Chia sẻ"));
		// numbered by arrival, asked for by id
		assertEquals(2, events.eventList.get(1).index);
		assertEquals(5, events.eventList.get(1).eventID);
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new EventListResponse().parse("57", true, "2"));
	}

	@Test
	public void aMailBodyIsKeptByItsIdAndServedAgainWithoutAsking() {
		MailDetailResponse r = (MailDetailResponse) new MailDetailResponse().parse("400003", true, String.join(E, "41", "Nội dung"));
		assertEquals(41, r.mailID);
		assertEquals("Nội dung", MailDetailResponse.mailMap.get(41));
		EventDetailResponse e = (EventDetailResponse) new EventDetailResponse().parse("58", true, String.join(E, "42", "Chi tiết"));
		assertEquals(42, e.eventID);
		assertEquals("Chi tiết", EventDetailResponse.eventMap.get(42));
		assertEquals("Thư không tồn tại.", new MailDetailResponse().parse("400003", false, "Thư không tồn tại.").error);
	}

	@Test
	public void anOrderAnswerAsksForActivationOnlyWhenItCarriesTheNumbers() {
		ItemOrderRespone done = (ItemOrderRespone) new ItemOrderRespone().parse("400005", true, "Đổi thành công");
		assertEquals("", done.tels);
		assertEquals("Đổi thành công", done.content);
		ItemOrderRespone activate = (ItemOrderRespone) new ItemOrderRespone().parse("400005", true,
				String.join(E, "Hãy kích hoạt", "8085", "VT KH", "VNP KH", "MB KH"));
		assertEquals("Hãy kích hoạt", activate.text);
		assertEquals("8085", activate.tels);
		assertEquals("VNP KH", activate.VNas);
		assertEquals("MB KH", activate.MBis);
	}

	@Test
	public void rewardListsSplitTheCardNameAndTheHistoryIsFlatSevens() {
		GetItemShopReponse cards = (GetItemShopReponse) new GetItemShopReponse().parse("400004", true,
				String.join(E, "1", "1", "0") + A + String.join(E, "101", "Viettel 10K", "12000", "101.png"));
		assertTrue(cards.isShowCard);
		assertFalse(cards.isShowVatPham);
		assertEquals("10K", cards.itemInfos.get(0).name);
		assertEquals("Viettel", cards.itemInfos.get(0).type);
		GetItemShopReponse things = (GetItemShopReponse) new GetItemShopReponse().parse("400004", true,
				String.join(E, "2", "1", "1") + A + String.join(E, "201", "Mũ bảo hiểm", "150000", "201.png"));
		assertEquals("Mũ bảo hiểm", things.itemInfos.get(0).name);

		GetOrderHistoryRespone none = (GetOrderHistoryRespone) new GetOrderHistoryRespone().parse("400007", true, null);
		assertEquals(0, none.orderHistoryDatas.size());
		GetOrderHistoryRespone two = (GetOrderHistoryRespone) new GetOrderHistoryRespone().parse("400007", true,
				String.join(E, "2", "101", "Viettel 10K", "12000", "1", "Đang chờ xử lý", "13/12/2026 10:00", "1", "201", "Mũ",
						"150000", "0", "Đã hoàn trả xu", "12/12/2026 09:00", "9"));
		// the partial tuple at the end is dropped
		assertEquals(2, two.orderHistoryDatas.size());
		assertEquals("1", two.orderHistoryDatas.get(0).status);
		assertEquals("Đã hoàn trả xu", two.orderHistoryDatas.get(1).statusComment);
	}

	@Test
	public void leaderboardFormatsMoneyOnlyOnTheRichestTabAndAShortHeaderLosesIt() {
		TopExpestResponse rich = (TopExpestResponse) new TopExpestResponse().parse("1208", true,
				String.join(E, "1", "3", "demo", "1000000") + A + String.join(E, "1002", "BeNa", "2400000", "1003", "TiTeo", "1800000"));
		assertEquals(2, rich.topUsers.size);
		assertEquals("2", rich.topUsers.get(1).ranking);
		assertEquals("1003", rich.topUsers.get(1).userID);
		assertEquals("2,4M", rich.topUsers.get(0).rankData);
		assertEquals("1M", rich.rankData);
		TopExpestResponse wins = (TopExpestResponse) new TopExpestResponse().parse("1208", true,
				String.join(E, "2", "0", "demo", "0") + A + String.join(E, "1004", "CuBin", "27", "1005", "MeoMup"));
		assertEquals(1, wins.topUsers.size);
		assertEquals("27", wins.topUsers.get(0).rankData);
		assertEquals("0", wins.ranking);
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new TopExpestResponse().parse("1208", true, "1" + E + "3"));
	}

	@Test
	public void aCashUpdateSetsTheTrackedPlayerAndItsActiveFieldIsOptional() {
		new UpdateCashResponse().parse("121002", true, String.join(E, "1001", "demo", "1020000", "130", "1"));
		assertEquals(1_020_000, Tracker.getInstance().self.money);
		assertEquals(130, Tracker.getInstance().self.exp);
		assertEquals("demo", Tracker.getInstance().self.name);
		assertTrue(Tracker.getInstance().self.isActive);
		new UpdateCashResponse().parse("121002", true, String.join(E, "1001", "demo2", "1000", "131"));
		assertEquals(1000, Tracker.getInstance().self.money);
		assertTrue(Tracker.getInstance().self.isActive);
	}

	@Test
	public void anAdIsReadOnlyFromAType2Record() {
		assertEquals("Chào", ((AdvertimentResponse) new AdvertimentResponse().parse("51", true, "2" + E + "Chào")).ads);
		assertNull(((AdvertimentResponse) new AdvertimentResponse().parse("51", true, "1" + E + "Chào")).ads);
	}

	@Test
	public void cardRequestUpperCasesTheSerialAndPasswordRequestSendsDigests() {
		assertEquals("4000\u0004viettel" + E + "SERI12345" + E + "212345678901" + E + "0",
				new ChargingCardRequest("212345678901", "seri12345", "viettel").pack().getMessage());
		assertEquals("10901\u0004" + MD5.toMD5("cu") + E + MD5.toMD5("moi1") + E + MD5.toMD5("moi2"),
				new ChangePasswordRequest("cu", "moi1", "moi2").pack().getMessage());
	}
}
