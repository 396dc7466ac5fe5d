/*
 * Packs a friend change for one player: 7010, the N4 separator, playerId, the element separator,
 * then the flag.
 */
package card.tuquy.request.common;

import card.tuquy.base.request.IRequest;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class AddFriendRequest implements IRequest{
	
	private long playerId;
	private boolean isFriend;  
	
	public AddFriendRequest(long playerId,boolean isFriend){
		this.playerId = playerId;
		this.isFriend = isFriend;
	}
	
	@Override
	public ValueObject pack() {
		StringBuilder builder =new StringBuilder();
		builder.append(7010);
		builder.append(Constant.SEPERATOR_N4);
		builder.append(playerId);
		builder.append(Constant.SEPERATOR_ELEMENT);
		builder.append(isFriend?1:0);
		
		return new ValueObject(builder.toString());
	}

}
