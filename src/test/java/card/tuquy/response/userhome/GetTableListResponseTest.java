package card.tuquy.response.userhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.screen.tablelist.datamodel.TableData.TableStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The table list answer (110701): levels split by \3, each a room header and its tables split by
 * \2, the zone id as the last \2 record of the whole content.
 */
public class GetTableListResponseTest {
	private static final String E = "\u0001", A = "\u0002", D = "\u0003";

	private static String table(int index, int players, long stake, long id, int playing) {
		return String.join(E, "" + index, "" + players, "" + stake, "" + id, "4", "1", "" + playing);
	}

	private static GetTableListResponse parse(boolean ok, String content) {
		return (GetTableListResponse) new GetTableListResponse().parse("110701", ok, content);
	}

	/** The ids of the parsed tables (a record that is not a whole table leaves an id of 0). */
	private static String ids() {
		List<Long> ids = new ArrayList<>();
		for (TableData t : GetTableListResponse.tableDatas) {
			if (t.tableId > 0) {
				ids.add(t.tableId);
			}
		}
		return ids.toString();
	}

	@Test
	public void levelsKeepTheirTablesAndTheLastRecordIsTheZone() {
		GetTableListResponse r = parse(true, "1" + E + "100" + A + table(1, 2, 100, 5001, 1)
				+ D + "2" + E + "200" + A + table(2, 4, 200, 5002, 1) + A + table(3, 1, 200, 5003, 0) + A + "37");

		assertEquals(37, GetTableListResponse.zoneID);
		assertEquals(2, r.levelList.size);
		assertEquals(2, r.levelList.get(1).roomType);
		assertEquals(200, r.levelList.get(1).minMoney);
		assertEquals("[5001, 5002, 5003]", ids());
		assertEquals(5002, GetTableListResponse.dataMap.get(2).first().tableId);
		TableData playing = GetTableListResponse.tableDatas.get(0);
		assertEquals(5001, playing.tableId);
		assertEquals(2, playing.currentNumPlayer);
		assertEquals(100, playing.minMoney);
		assertEquals(TableStatus.PLAY, playing.status);
		// a full table reads full even while it plays
		assertEquals(TableStatus.FULL, GetTableListResponse.tableDatas.get(1).status);
		assertEquals(TableStatus.WAIT, GetTableListResponse.tableDatas.get(2).status);
	}

	@Test
	public void aMalformedListIsLostOrCutAtItsBadRecordAndARefusalIsItsText() {
		parse(true, "1" + E + "100" + A + table(1, 2, 100, 5001, 0) + A + "5");
		// a zone id that is not a number loses the whole message, after the old tables are dropped
		assertThrows(NumberFormatException.class, () -> parse(true, "1" + E + "100" + A + table(1, 2, 100, 5001, 0)));
		assertEquals("[]", ids());

		// a short table record ends its level; the other levels stay
		GetTableListResponse cut = parse(true, "1" + E + "100" + A + table(1, 1, 100, 5001, 0) + A + "2" + E + "1"
				+ A + table(2, 1, 100, 5002, 0) + D + "2" + E + "200" + A + table(3, 1, 200, 5003, 0) + A + "5");
		assertEquals(2, cut.levelList.size);
		assertEquals("[5001, 5003]", ids());

		GetTableListResponse refused = parse(false, "Trò chơi này chưa có trên máy chủ thử.");
		assertFalse(refused.statusCode);
		assertEquals("Trò chơi này chưa có trên máy chủ thử.", refused.error);
	}
}
