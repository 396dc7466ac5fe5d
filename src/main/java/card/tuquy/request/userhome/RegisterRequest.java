/*
 * Builds the account registration message: code 1115, then the user's fields joined with the
 * element separator. The password goes out only as its MD5 hash, and partner data, MAC id and
 * device type are read from the config and the game singleton on each pack().
 */
package card.tuquy.request.userhome;

import card.tuquy.GameMain;
import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.MD5;

public class RegisterRequest implements IRequest {
    private String mUserName, mPassword, mPhone;

    public RegisterRequest(String userName, String password, String phone) {
        this.mUserName = userName;
        this.mPassword = password;
        this.mPhone = phone;
    }

    @Override
    public ValueObject pack() {
        String sessionID = "";
        String refCode = ConfigManager.getInstance().getPartnerData().refCode;
        String partner = ConfigManager.getInstance().getPartnerData().partner;
        String macID = GameMain.getInstance().getMacID();
        String register = "1";
        // Device type falls back to 4 when GameMain has no device info, so the field is always
        // filled.
        int dType = 4;
        if (GameMain.getInstance().getDeviceInfo() != null)
            dType = GameMain.getInstance().getDeviceInfo().getDeviceType();
        // The receiver reads fields by position: user name, hashed password, partner, referral
        // code, device type, empty session id, register flag "1", MAC id, phone. A null user name
        // or phone is concatenated as the text "null".
        return new ValueObject("1115" + Constant.SEPERATOR_N4 + mUserName + Constant.SEPERATOR_ELEMENT + MD5.toMD5(mPassword) + Constant.SEPERATOR_ELEMENT + partner + Constant.SEPERATOR_ELEMENT + refCode + Constant.SEPERATOR_ELEMENT + dType + Constant.SEPERATOR_ELEMENT + sessionID + Constant.SEPERATOR_ELEMENT + register + Constant.SEPERATOR_ELEMENT + macID + Constant.SEPERATOR_ELEMENT + mPhone);
    }
}
