/*
 * Adds the card game's player extra to the shared create-table parse. On success, the first listed
 * player gets a fresh BaCayPlayerExtra; on failure, the first diff-array field becomes the error
 * text.
 */
package card.tuquy.response.bacay;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.bacay.BaCayPlayerExtra;
import card.tuquy.util.Constant;

public class CreateTableResponse extends ICreateTableResponse {

	@Override
	public IResponse parse(String messageId, boolean statusCode, String data) {
		ICreateTableResponse r = (ICreateTableResponse) super.parse(messageId, statusCode, data);
		if (statusCode) {
			BaCayPlayerExtra extra = new BaCayPlayerExtra();
			// libGDX Array.first() throws on an empty array, so the base parse must yield at least
			// one player on success.
			r.playerList.first().setExtras(extra);
		} else {
			String[] valueList = data.split(Constant.SEPERATOR_DIFF_ARRAY);
			r.error = valueList[0];
		}
		return r;
	}

}
