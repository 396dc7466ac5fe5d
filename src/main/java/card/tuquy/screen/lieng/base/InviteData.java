/*
 * Holds the player name, zone name, bet amount and match and player ids handed over with an
 * invite.
 */
package card.tuquy.screen.lieng.base;

public class InviteData {
	public String playerName, zoneName;

	public long cashBet, matchID, playerID, idgame;

	public InviteData(String playerName, String zoneName, long cashBet, long matchID, long playerID) {
		super();
		this.playerName = playerName;
		this.zoneName = zoneName;
		this.cashBet = cashBet;
		this.matchID = matchID;
		this.playerID = playerID;
		this.idgame = idgame;
	}
}
