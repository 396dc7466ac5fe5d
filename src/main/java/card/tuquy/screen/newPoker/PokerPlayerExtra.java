/*
 * Per-player extra data for poker that holds no state. Every IExtraData hook here has an empty
 * body, and copy returns null.
 */
package card.tuquy.screen.newPoker;

import card.tuquy.base.datamodel.IExtraData;
import card.tuquy.base.datamodel.Player;

public class PokerPlayerExtra implements IExtraData {

	@Override
	public void initData() {

	}

	@Override
	public void reset() {
		
	}

	@Override
	public void initSprite(Player player) {
		
	}

	@Override
	public void updatePosition() {
		
	}

	@Override
	public void hideAllSprite() {
		
	}

	@Override
	public void update(IExtraData extras) {
		
	}

	@Override
	public IExtraData copy() {
		return null;
	}

}
