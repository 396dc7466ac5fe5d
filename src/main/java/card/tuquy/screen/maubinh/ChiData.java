/*
 * Pairs a card list, initially null, with a Chi rank defaulting to HIGH_CARD.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

public class ChiData {
	public Array<Card>	list;
	public Chi			type	= Chi.HIGH_CARD;

	public ChiData() {
	}
}
