/*
 * Builds a bare 1505 command with no separator and no arguments. The int is appended as its
 * decimal digits.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;

public class LogoutRequest implements IRequest {
    @Override
    public ValueObject pack() {
        //query format
        //[CMD]
        StringBuilder query = new StringBuilder();
        query.append(1505);
        return new ValueObject(query.toString());
    }
}
