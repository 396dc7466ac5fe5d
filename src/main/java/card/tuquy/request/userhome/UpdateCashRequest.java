/*
 * Asks for a cash update with message 121002 and no payload, writing a libGDX log line on every
 * pack().
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

import com.badlogic.gdx.Gdx;

public class UpdateCashRequest implements IRequest {

    public UpdateCashRequest() {

    }

    @Override
    public ValueObject pack() {
        Gdx.app.log("@@@@@@@@@","send");
        // Nothing follows the separator, because the request carries no fields.
        return new ValueObject("121002" + Constant.SEPERATOR_N4);
    }

}
