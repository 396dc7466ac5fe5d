/*
 * Holds one player's id, money and type, with an optional card list for the second constructor.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

public class PlayerInfoL {

	public long idplayerL, moneyatk;
	public int typeL;
	public Array<Card> cardDataList;

	/**
	 * This constructor leaves cardDataList null.
	 */
	public PlayerInfoL(long id, long money, int type) {
		idplayerL = id;
		moneyatk = money;
		typeL = type;
	}

	public PlayerInfoL(long id, long money, int type, Array<Card> cardlist) {
		idplayerL = id;
		moneyatk = money;
		typeL = type;
		cardDataList = new Array<Card>();
		// The fresh Array above is discarded; the field keeps the caller's array itself, so later
		// changes to that array show up here.
		cardDataList = cardlist;
	}
}
