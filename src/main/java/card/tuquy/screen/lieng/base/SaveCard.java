/*
 * Holds a list of cards together with a player id.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

public class SaveCard {
	public Array<Card> listC=new Array<Card>();
	public long idPlayer;
	public SaveCard(){
		
	}
}
