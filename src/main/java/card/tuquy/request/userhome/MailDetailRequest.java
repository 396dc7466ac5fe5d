/*
 * Sends one int id under command 400003. For example, 7 gives 400003, then SEPERATOR_N4, then 7.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class MailDetailRequest implements IRequest {
    public int idEvent;

    public MailDetailRequest(int idEvent) {
        this.idEvent = idEvent;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("400003" + Constant.SEPERATOR_N4 + this.idEvent);
    }
}
