/*
 * Parses a Google login reply into a Player stored in self. On success only the first
 * Constant.SEPERATOR_DIFF_ARRAY section is read; it is split on Constant.SEPERATOR_ELEMENT into
 * six positional fields. A failed reply stores the raw content in error. parse returns a new
 * instance instead of filling the receiver.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class GoogleLoginResponse extends IResponse {
    public Player self;

    public IResponse parse(String msgId, boolean status, String content) {
    	// content carries the password hash, so it is not logged
    	SmartLogger.getInstance().info(this,
                "msgId = " + msgId);

        GoogleLoginResponse r = new GoogleLoginResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if (status) {
            //id, name, money, pass_in_md5, exp, active
            String[] values = content.split(Constant.SEPERATOR_DIFF_ARRAY);
            String[] playerInfo = values[0].split(Constant.SEPERATOR_ELEMENT);
            r.self = new Player();
            r.self.id = Util.toLongNotNull(playerInfo[0]);
            r.self.name = playerInfo[1];
            SmartLogger.getInstance().info(this,"msss"+playerInfo[1]);
            r.self.money = Util.toLongNotNull(playerInfo[2]);
            r.self.passInMd5 = playerInfo[3];
            r.self.exp = Util.toLongNotNull(playerInfo[4]);
            // isActive comes from the sixth field. All six fields are read by index, so a record
            // with fewer than six fields throws an index exception.
            r.self.isActive = Util.toBooleanNotNull(playerInfo[5]);
        } else {
            r.error = content;
        }
        return r;
    }
}
