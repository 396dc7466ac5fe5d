package card.tuquy.response.xito;

import static org.junit.Assert.assertEquals;

import card.tuquy.manager.Tracker;

import org.junit.Test;

/**
 * Xì tố's deal of one more card each: only the own record carries the point of the cards so far.
 */
public class GetPockerResponseTest {
	@Test
	public void theOwnPointIsKeptWhereverTheOwnRecordStands() {
		Tracker.getInstance().self.id = 1001;
		GetPockerResponse r = (GetPockerResponse) new GetPockerResponse().parse("1112", true,
				"1001\u00011000\u0003" + "1001\u00015\u00017\u0002" + "1003\u000118");
		assertEquals(2, r.PlayerList.size);
		assertEquals(7, r.myPoint);
	}
}
