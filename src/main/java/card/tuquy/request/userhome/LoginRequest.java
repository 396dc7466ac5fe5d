/*
 * Builds the 1000 login message in this order: the username, the MD5.toMD5 result of the password,
 * fixed 2 and 8, the partner and refCode, fixed 0 and 8, deviceInfo, and a closing 0.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.MD5;

public class LoginRequest implements IRequest {

    private String mUserName;
    /**
     * Holds the raw password. It is hashed only inside pack(), and again on each call.
     */
    private String mPassword;

    public LoginRequest(String userName, String password) {
        this.mUserName = userName;
        this.mPassword = password;
    }

    /**
     * The partner, refCode and deviceInfo values are read from ConfigManager on every call, so
     * changes there show up in later messages.
     */
    @Override
    public ValueObject pack() {

        //query format
        //[CMD]#<Username>#<Md5Password>#2#8#<partner>#<refCode>#0#8#<deviceInfo>#0
        return new ValueObject("1000" + Constant.SEPERATOR_N4
                + this.mUserName + Constant.SEPERATOR_ELEMENT + MD5.toMD5(mPassword)
                + Constant.SEPERATOR_ELEMENT + "2" + Constant.SEPERATOR_ELEMENT + "8"
                + Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getPartnerData().partner
                + Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getPartnerData().refCode
                + Constant.SEPERATOR_ELEMENT + "0" + Constant.SEPERATOR_ELEMENT + "8" +
                Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getCoreData().deviceInfo + Constant.SEPERATOR_ELEMENT + "0");
    }
}
