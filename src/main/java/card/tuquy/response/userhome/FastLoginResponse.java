/*
 * Parses a quick-login reply into a new Player read by position: id, name, money, password hash,
 * exp, then three booleans. It copies several of the same values into the tracked current player,
 * marks that player as a quick login and sets GameMain.isTkFB.
 */
package card.tuquy.response.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class FastLoginResponse extends IResponse {
	public Player self;

	public long matchid;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		SmartLogger.getInstance().info(this, "msgId = " + msgId + " with content : " + content);
		FastLoginResponse res = new FastLoginResponse();
		res.messageId = msgId;
		res.statusCode = status;
		if (status) {
			String[] values = content.split(Constant.SEPERATOR_ELEMENT);

			res.self = new Player() ;
			res.self.id = Util.toLongNotNull(values[0]);
			res.self.name = values[1];
			res.self.money = Util.toLongNotNull(values[2]);
			res.self.passInMd5 = values[3];
			res.self.exp = Util.toLongNotNull(values[4]);
			res.self.isShowPhoneDialog = Util.toBooleanNotNull(values[5]);
			res.self.chkEvent = Util.toBooleanNotNull(values[6]);
			
			res.self.checkMail = Util.toBooleanNotNull(values[7]);
			// A reply of only eight elements leaves the mail text empty instead of failing; the
			// tracker's mail title needs a tenth element in the same way.
			res.self.alertMailContent = values.length < 9 ? "" : values[8];
			
			Tracker.getInstance().self.isShowPhoneDialog = Util.toBooleanNotNull(values[5]);
			Tracker.getInstance().self.chkEvent = Util.toBooleanNotNull(values[6]);
			
			Tracker.getInstance().self.checkMail = Util.toBooleanNotNull(values[7]);
			Tracker.getInstance().self.alertMailContent = values.length < 9 ? "" : values[8];
			Tracker.getInstance().self.alertMailTitle = values.length < 10 ? "" : values[9] ;
			Tracker.getInstance().self.isFastLogin = true ;
			GameMain.isTkFB = 1;
			
			// optional trailing fields: zone to rejoin, then match id
			if (values.length > 10) {
				// An eleventh element sets islogAgain and looks up the tracked zone from it.
				// Otherwise islogAgain is cleared, so a ten-element reply gives 0.
				GameMain.islogAgain = 1 ;
				Tracker.getInstance().zone = AssetHelper.getInstance().getZone(Util.toIntegerNotNull(values[10]));
			}else {
				GameMain.islogAgain = 0 ;
			}
			
			if (values.length > 11) {
				res.matchid = Util.toLongNotNull(values[11]) ;
			}
			

		} else {
			res.error = content;
		}
		return res;
	}
}
