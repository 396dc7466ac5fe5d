/*
 * Builds a 12-pixel-high header of three columns taking 18%, 50% and 32% of maxWidth: a rank
 * heading image, a player heading image and a caller-supplied type image that is typeWidth wide.
 * pack() then sizes the table to fit its cells.
 */
package card.tuquy.screen.leaderboard.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HeaderRow extends Table {
    public HeaderRow(Drawable rankType, float typeWidth, float maxWidth) {
        Table rank = new Table();
        Image rankImg = new Image(AssetHelper.getInstance().leaderBoardAss.topHeaderTR);
        rankImg.setSize(25, 12);
        rank.add(rankImg).size(25, 12);
        // With maxWidth 400 the columns are 72, 200 and 128 wide.
        add(rank).size(0.18f * maxWidth, 12);

        Table player = new Table();
        Image playerImg = new Image(AssetHelper.getInstance().leaderBoardAss.playerHeaderTR);
        playerImg.setSize(65, 12);
        player.add(playerImg).size(65, 12);
        add(player).size(0.5f * maxWidth, 12);

        Table type = new Table();
        Image typeImg = new Image(rankType);
        typeImg.setSize(typeWidth, 12);
        type.add(typeImg).size(typeWidth, 12);
        add(type).size(0.32f * maxWidth, 12);
        pack();
    }
}
