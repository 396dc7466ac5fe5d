/*
 * Builds the 100002 login message from a user id, plus the partner, refCode, versionCode and
 * deviceInfo values. These last four are read from ConfigManager each time pack() runs.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class FastLoginRequest implements IRequest {
    private String uID;

    public FastLoginRequest(String uID) {
        this.uID = uID;
    }

    @Override
    public ValueObject pack() {
        // The fields are positional, in this order: uID, partner, refCode, versionCode,
        // deviceInfo. Changing the order changes the meaning of every field after the change.
        return new ValueObject("100002" + Constant.SEPERATOR_N4 + this.uID +
                Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getPartnerData().partner + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getPartnerData().refCode + Constant.SEPERATOR_ELEMENT +
                ConfigManager.getInstance().getCoreData().versionCode +
                Constant.SEPERATOR_ELEMENT + ConfigManager.getInstance().getCoreData().deviceInfo);
    }
}
