/*
 * Builds a 100001 login in which the name gets a gp_ prefix. It is followed by the partner,
 * refCode, versionCode and deviceInfo, all read from ConfigManager when pack() runs.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class GoogleLoginRequest implements IRequest {

    private String googleName;

    public GoogleLoginRequest(String gooName) {
        this.googleName = gooName;
    }

    @Override
    public ValueObject pack() {
        // Shares command 100001 with FbLoginRequest. The first field differs only in its gp_ or
        // fb_ prefix.
        return new ValueObject("100001" + Constant.SEPERATOR_N4 + "gp_"
                + this.googleName + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getPartnerData().partner + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getPartnerData().refCode + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getCoreData().versionCode +
                Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getCoreData().deviceInfo);
    }
}
