/*
 * Plain data holder pairing a player id with a content string.
 */
package card.tuquy.screen.leaderboard.datamodel;

public class DetailTopData {
    public long playerId;
    public String content;

    public DetailTopData() {
    }
}
