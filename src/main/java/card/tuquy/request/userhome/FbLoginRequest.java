/*
 * Packs a 100001 login in which the name gets a fb_ prefix. It is followed by the partner, the
 * refCode, a fixed 2, deviceInfo and finally the username.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class FbLoginRequest implements IRequest {

    private String username;
    private String fbName;

    /**
     * The constructor takes the name first and the username second, which is the reverse of the
     * order the fields are declared in.
     */
    public FbLoginRequest(String fName, String uName) {
        this.fbName = fName;
        this.username = uName;
    }

    @Override
    public ValueObject pack() {
        // Unlike GoogleLoginRequest, a literal 2 sits where that class puts the version code, and
        // the username is appended last.
        return new ValueObject("100001" + Constant.SEPERATOR_N4 + "fb_"
                + this.fbName + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getPartnerData().partner + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getPartnerData().refCode + Constant.SEPERATOR_ELEMENT + "2" +
                Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getCoreData().deviceInfo +
                Constant.SEPERATOR_ELEMENT + this.username);
    }
}
