/*
 * Sends command 121010 with a match id and a money amount as two element-separated fields after
 * the N4 separator.
 */
package card.tuquy.request.lieng;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class WithdrawMoneyRequest implements IRequest{

    public long matchID;
    public long money;

    public WithdrawMoneyRequest(long matchIDs, long moneys) {
        this.matchID = matchIDs;
        this.money = moneys;
    }

    @Override
    public ValueObject pack() {
        return new ValueObject("121010" + Constant.SEPERATOR_N4 + matchID  + Constant.SEPERATOR_ELEMENT + money);
    }
	 
}
