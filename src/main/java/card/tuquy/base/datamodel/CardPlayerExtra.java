package card.tuquy.base.datamodel;

import card.tuquy.base.element.RankSprite;

/**
 * Extra data of a player in a game with a rank badge at the round's end (Tiến lên, Sâm, Phỏm).
 */
public abstract class CardPlayerExtra implements IExtraData {
	private RankSprite rankSprite;
	private Player player;

	@Override
	public void initSprite(Player player) {
		this.player = player;
		// getRankSprite needs the player set here.
		rankSprite = new RankSprite();
	}

	@Override
	public void hideAllSprite() {
		// The check lets hideAllSprite run before initSprite.
		if (rankSprite != null) {
			rankSprite.hide();
		}
	}

	/**
	 * The badge is anchored on the centre of the player's seat as it is now.
	 */
	public RankSprite getRankSprite() {
		rankSprite.setAnchorPosition(player.position.x + player.width / 2f, player.position.y + player.height / 2f,
				player.location);
		return rankSprite;
	}
}
