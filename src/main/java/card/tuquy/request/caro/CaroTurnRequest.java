/*
 * Packs a board move into a ValueObject: 1104 and the N4 separator, then zoneId, matchId, x and y
 * joined by the element separator.
 */
package card.tuquy.request.caro;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class CaroTurnRequest implements IRequest {
	private int zoneId;
	private long matchId;
	private int x;
	private int y;
	
	public CaroTurnRequest(int zoneId,long matchId,  int x,int y){
		this.zoneId = zoneId;
		this.matchId  = matchId ;
		this.x = x;
		this.y = y;
	}

	@Override
	public ValueObject pack() {
		return new ValueObject(1104 + Constant.SEPERATOR_N4 + zoneId +Constant.SEPERATOR_ELEMENT +matchId+Constant.SEPERATOR_ELEMENT+x+Constant.SEPERATOR_ELEMENT+y);
	}

}
