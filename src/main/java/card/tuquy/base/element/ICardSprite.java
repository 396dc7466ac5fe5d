package card.tuquy.base.element;

import card.tuquy.base.datamodel.Card;

/**
 * Card view that can show a card face up or face down and reports presses to its listener.
 */
public interface ICardSprite {
	public void setData(Card card);

	public Card getData();

	public void setListener(CardSpriteListener listener);
	
	/**
	 * Hiển thị lá bài
	 */
	public void show();
	
	/**
	 * Hiển thị lá bài úp
	 */
	public void showBackCard();
	
	public interface CardSpriteListener {
		
		public void cardSpritePressed(ICardSprite cardSprite);
	}
}
