/*
 * Plain data holder for one player's id, name, asset text and rank.
 */
package card.tuquy.screen.leaderboard.datamodel;

public class TopPlayerData {
    public long playerId;
    public String playerName;
    public String asset;
    public int rank;

    public TopPlayerData() {
    }

}
