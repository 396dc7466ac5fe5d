/*
 * Builds a card top-up reply with the id, the status and the raw content text. On success it also
 * reports a purchase through GameMain.extendAction, but only on Android and only when that hook is
 * set.
 */
package card.tuquy.response.userhome;

import card.tuquy.GameMain;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class ChargingCardResponse extends IResponse {
	public String contentReg ;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		ChargingCardResponse reg = new ChargingCardResponse();
		reg.messageId = msgId;
		reg.statusCode = status;
		if (status) {
			if (content != null) {
				reg.contentReg = content ;
			}
			// The amount and id sent here come from the tracked current player, not from this
			// reply's content.
			if (GameMain.extendAction != null && Gdx.app.getType() == Application.ApplicationType.Android) {
				GameMain.extendAction.AppsFlyerPurchase(Tracker.getInstance().self.moneyRecharge, "card", Tracker.getInstance().self.id+"");
			}
			
		} else {
			if (content != null) {
				reg.contentReg = content ;
			}
		}
		return reg;
	}
}
