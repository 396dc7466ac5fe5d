package card.tuquy.base.datamodel;

/**
 * A game's own data and sprites for one player.
 */
public interface IExtraData {
	void initData();

	void reset();

	/**
	 * CardPlayerExtra keeps the player to anchor its badge on the seat.
	 */
	void initSprite(Player player);

	void updatePosition();

	void hideAllSprite();

	void update(IExtraData extras);

	IExtraData copy();
}
