/*
 * Holds a card list paired with a SpecialCase tag, starting empty with no tag.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

public class CaseData {
	public Array<Card>	list	= new Array<Card>();
	public SpecialCase	type	= null;

	public CaseData() {
	}
}
