/*
 * Holds one ranked user row as display strings, which TopExpestResponse fills from each triple
 * plus the rank it computes.
 */
package card.tuquy.response.leaderboard;

public class TopUserData {
    public String ranking, userID, userName, rankData;

    public TopUserData(String ranking, String userID, String userName, String rankData) {
        this.rankData = rankData;
        this.ranking = ranking;
        this.userID = userID;
        this.userName = userName;
    }
}
