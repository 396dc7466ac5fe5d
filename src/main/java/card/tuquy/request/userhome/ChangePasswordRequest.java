/*
 * Builds the 10901 message, which sends three strings in order: old, new and repeated new. Each
 * one is passed through MD5.toMD5 first.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.MD5;

public class ChangePasswordRequest implements IRequest {

    public String oldMsg;
    public String newMsg;
    public String reNewMsg;

    public ChangePasswordRequest(String oldMsg, String newMsg, String reNewMsg) {
        this.oldMsg = oldMsg;
        this.newMsg = newMsg;
        this.reNewMsg = reNewMsg;
    }

    @Override
    public ValueObject pack() {
        StringBuilder cmd = new StringBuilder();
        cmd.append("10901");
        cmd.append(Constant.SEPERATOR_N4);
        // Hashing happens only at pack time, so the public fields keep the raw text until then.
        // The repeated value is sent as well, and it is not compared with the new value here.
        cmd.append(MD5.toMD5(this.oldMsg));
        cmd.append(Constant.SEPERATOR_ELEMENT);
        cmd.append(MD5.toMD5(this.newMsg));
        cmd.append(Constant.SEPERATOR_ELEMENT);
        cmd.append(MD5.toMD5(this.reNewMsg));
        return new ValueObject(cmd.toString());
    }
}
