/*
 * Parses a normal login reply into a Player. It also copies several of the Player's flags into
 * Tracker's shared self record and sets the static GameMain flags. On success the content is split
 * on Constant.SEPERATOR_ELEMENT. The first five fields are always read, and each later field is
 * used only if the split produced it.
 */
package card.tuquy.response.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class LoginResponse extends IResponse {
    public Player self;
    ErrorResponse errorResponse;
    /**
     * Stays 0 unless the reply has a tenth field.
     */
    public long matchid = 0;

    public IResponse parse(String msgId, boolean status, String content) {

        LoginResponse r = new LoginResponse();
        r.messageId = msgId;
        r.statusCode = status;
        if(status) {
            //id, | money|point| show_event| read_mail| bg_mail| tin_thong_bao..
        	
            String[] values = content.split(Constant.SEPERATOR_ELEMENT);
            r.self =  new Player();
            r.self.id = Util.toLongNotNull(values[0]);
            r.self.money = Util.toLongNotNull(values[1]);
            r.self.exp = Util.toLongNotNull(values[2]);
            r.self.chkEvent = Util.toBooleanNotNull(values[3]);
            r.self.checkMail = Util.toBooleanNotNull(values[4]);
            // Field six goes to alertMailContent on both the Player and Tracker. Field seven goes
            // only to Tracker's alertMailTitle. Each is "" when missing. Field eight, when
            // present, sets isShowPhoneDialog to true only if it is "1", ignoring case.
            r.self.alertMailContent = values.length<6 ? "":values[5];

            //lấy thông tin luôn vào trackker
            Tracker.getInstance().self.chkEvent = Util.toBooleanNotNull(values[3]);
            Tracker.getInstance().self.checkMail = Util.toBooleanNotNull(values[4]);
            Tracker.getInstance().self.alertMailContent =   values.length<6 ? "":values[5];
            Tracker.getInstance().self.alertMailTitle =   values.length<7 ? "":values[6];
            if(values.length >7){ Tracker.getInstance().self.isShowPhoneDialog ="1".equalsIgnoreCase(values[7]);}

            // A ninth field sets GameMain.islogAgain to 1 and picks the Tracker zone from
            // AssetHelper by that number; without it, islogAgain is reset to 0. Example: a
            // nine-field reply gives islogAgain 1 and leaves matchid at 0.
            if(values.length >8){
                GameMain.islogAgain = 1;
                Tracker.getInstance().zone = AssetHelper.getInstance().getZone(Util.toIntegerNotNull(values[8]));
            }
            else  GameMain.islogAgain = 0;

            if(values.length > 9) {
                r.matchid = Util.toLongNotNull(values[9]);
            }
            // Each successful login clears Tracker's isFastLogin and sets GameMain.isTkFB to 0.
            Tracker.getInstance().self.isFastLogin = false;
            GameMain.isTkFB = 0;

        }
        else {
                r.error = content;
        }

        return r;
    }
}
