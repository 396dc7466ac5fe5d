/*
 * Delegates table-creation parsing to the base parser, then attaches a phom extras object to the
 * first listed player.
 */
package card.tuquy.response.phom;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.phom.PhomPlayerExtra;

public class CreateTableResponse extends ICreateTableResponse {

	@Override
	public IResponse parse(String messageId, boolean status, String response) {
		final ICreateTableResponse instance = (ICreateTableResponse) super.parse(messageId, status, response);
		if(status){
			// The null and size checks keep first() from running on a missing or empty list.
			if(instance.playerList != null && instance.playerList.size > 0){
				instance.playerList.first().setExtras(new PhomPlayerExtra());
			}
		}
		return instance;
	}

}
