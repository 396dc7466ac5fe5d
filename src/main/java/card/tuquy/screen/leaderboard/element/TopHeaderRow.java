/*
 * Builds the same three-column, 12-pixel header as HeaderRow, but the third column always shows
 * the win heading image at a fixed 65-pixel width. pack() resizes the table to its cells after the
 * initial setWidth.
 */
package card.tuquy.screen.leaderboard.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TopHeaderRow extends Table {
    public TopHeaderRow(float maxWidth) {
        setWidth(maxWidth);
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
        Image winImg = new Image(AssetHelper.getInstance().leaderBoardAss.winHeaderRg);
        winImg.setSize(65, 12);
        type.add(winImg).size(65, 12);
        add(type).size(0.32f * maxWidth, 12);
        pack();
    }
}
