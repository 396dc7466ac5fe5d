package card.tuquy.response.xito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Xì tố's bet message: the next player may come without the amount he has to call.
 */
public class ReallyTurnResponseTest {
	@Test
	public void sevenFieldsGiveTheNextPlayerAndNothingToCall() {
		ReallyTurnResponse r = (ReallyTurnResponse) new ReallyTurnResponse()
				.parse("2000", true, String.join("\u0001", "101", "0", "1000", "0", "1000", "2000", "102"));
		assertEquals(102, r.nextplayer);
		assertEquals(0, r.tiendetheo);
		assertEquals(2000, r.tongtienall);
	}
}
