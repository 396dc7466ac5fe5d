/*
 * Holds one player's win and loss counts for a single zone id, as plain public fields.
 */
package card.tuquy.screen.playerinfo;

public class GameStatistic {

	public int zoneId;
	public int winTotal;
	public int loseTotal;

	public GameStatistic(int zoneId, int winTotal, int loseTotal) {
		this.zoneId = zoneId;
		this.winTotal = winTotal;
		this.loseTotal = loseTotal;
	}
}
