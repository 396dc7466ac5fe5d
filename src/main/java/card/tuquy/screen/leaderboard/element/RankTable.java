/*
 * Shows a rank as one of the badge images for ranks 1 to 5, or as a medium-style text label for
 * higher ranks.
 */
package card.tuquy.screen.leaderboard.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RankTable extends Table {
    public void update(int rank) {
        // Clears the previous contents so that repeated updates replace the cell instead of adding
        // to it.
        clearChildren();
        if (rank < 6) {
            // Rank must be at least 1 here: rank 1 reads topRanks[0] and rank 5 reads topRanks[4].
            Image rankImg = new Image(AssetHelper.getInstance().leaderBoardAss.topRanks[rank - 1]);
            this.add(rankImg).width(36).height(17);
        } else {
            Label lb = new Label(rank + "", AssetHelper.getInstance().commonAss.mediumLS);
            this.add(lb);
        }
    }
}
