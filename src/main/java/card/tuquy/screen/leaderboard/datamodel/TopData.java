/*
 * Plain data holder for an integer id and a name.
 */
package card.tuquy.screen.leaderboard.datamodel;

public class TopData {
    public int id;
    public String name;

    public TopData() {
    }

}
