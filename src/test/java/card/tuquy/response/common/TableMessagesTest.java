package card.tuquy.response.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The parsers of the messages around a table: free players, invitations, profiles and friends,
 * chat and kick.
 */
public class TableMessagesTest {
	private static final String E = "\u0001", A = "\u0002", D = "\u0003";

	@Test
	public void noFreePlayersIsAnEmptyListAndABadNumberLosesTheMessage() {
		InvitePlayerResponse none = (InvitePlayerResponse) new InvitePlayerResponse().parse("1212", true, null);
		assertTrue(none.inviteList.isEmpty());
		InvitePlayerResponse refused = (InvitePlayerResponse) new InvitePlayerResponse().parse("1212", false, "x");
		assertTrue(refused.inviteList.isEmpty());
		assertThrows(NumberFormatException.class,
				() -> new InvitePlayerResponse().parse("1212", true, "1009" + E + "BupBe" + E + "nhiều"));
	}

	@Test
	public void aPlayerRecordSaysWhetherTheyAreAFriend() {
		String stats = D + "5" + E + "4" + E + "3" + A + "4" + E + "1" + E + "0";
		GetPlayerInfoResponse friend = (GetPlayerInfoResponse) new GetPlayerInfoResponse().parse("121001", true,
				String.join(E, "1003", "TiTeo", "1800000", "90", "", "", "", "-", "1") + stats);
		assertTrue(friend.isFriend);
		assertEquals("TiTeo", friend.name);
		assertEquals(2, friend.gameStatList.size);
		assertEquals(5, friend.gameStatList.get(0).zoneId);
		GetPlayerInfoResponse stranger = (GetPlayerInfoResponse) new GetPlayerInfoResponse().parse("121001", true,
				String.join(E, "1003", "TiTeo", "1800000", "90", "", "", "", "-", "0") + stats);
		assertFalse(stranger.isFriend);

		GetPlayerInfoResponse missing = (GetPlayerInfoResponse) new GetPlayerInfoResponse().parse("121001", false,
				"Người chơi không tồn tại." + E + "2");
		assertEquals("Người chơi không tồn tại.", missing.error);
		assertEquals(missing, GetPlayerInfoResponse.instance);
	}

	@Test
	public void anInvitationNamesItsZoneAndARefusalItsReason() {
		GetInviteRequestResponse r = (GetInviteRequestResponse) new GetInviteRequestResponse().parse("1101", true,
				String.join(E, "1003", "5002", "5003", "TiTeo", "200", "9", "5"));
		assertEquals(1, r.inviteReqList.size());
		assertEquals(1003, r.inviteReqList.get(0).playerInviteId);
		assertEquals(5002, r.inviteReqList.get(0).matchID);
		assertEquals(5003, r.inviteReqList.get(0).tableID);
		assertEquals(200, r.inviteReqList.get(0).minBetCash);
		assertEquals(5, r.inviteReqList.get(0).zoneID);
		GetInviteRequestResponse refused = (GetInviteRequestResponse) new GetInviteRequestResponse().parse("1101", false,
				"demo đã từ chối lời mời.");
		assertEquals("demo đã từ chối lời mời.", refused.error);
	}

	@Test
	public void aFriendAnswerTellsAnAddFromARemoval() {
		assertEquals("Gửi yêu cầu thành công", ((AddFriendResponse) new AddFriendResponse().parse("7010", true, "1")).content);
		assertEquals("Bỏ kết bạn thành công", ((AddFriendResponse) new AddFriendResponse().parse("7010", true, "0")).content);
		assertEquals("Hai bạn đã là bạn bè.",
				new AddFriendResponse().parse("7010", false, "Hai bạn đã là bạn bè." + E + "3").error);
	}

	@Test
	public void aChatLineNamesItsSenderAndAKickMayGiveAReason() {
		ChatResponse chat = (ChatResponse) new ChatResponse().parse("1300", true, String.join(E, "xin chao", "TiTeo", "1003"));
		assertEquals("xin chao", chat.content);
		assertEquals(1003, chat.chatPlayerId);
		PlayerKickedOutResponse bare = (PlayerKickedOutResponse) new PlayerKickedOutResponse().parse("1117", true, "1009");
		assertEquals(1009, bare.kickedPlayerId);
		assertNull(bare.reason);
		PlayerKickedOutResponse told = (PlayerKickedOutResponse) new PlayerKickedOutResponse().parse("1117", true,
				String.join(E, "1009", "0", "Bạn đã bị chủ bàn mời ra."));
		assertEquals("Bạn đã bị chủ bàn mời ra.", told.reason);
	}
}
