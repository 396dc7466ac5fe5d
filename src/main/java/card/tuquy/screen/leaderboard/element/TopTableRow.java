/*
 * Builds a 28-pixel row laid out like TableRow, but the third column shows a number beside a fixed
 * cup icon. The name column shows text taken from a content string. The inner tables create the
 * outer contentLb and numberLb labels, and the constructor builds both tables before update can
 * use these labels. update splits content into the text and the number and stripes the background
 * by rank parity.
 */
package card.tuquy.screen.leaderboard.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class TopTableRow extends Table {

    /**
     * Assigned by the PlayerTable constructor.
     */
    private Label contentLb;
    /**
     * Assigned by the TypeTable constructor.
     */
    private Label numberLb;
    private Image bgImg;
    private RankTable rankTable ;
    PlayerTable playerTable;
    TypeTable typeTable;

    public TopTableRow( float maxWidth) {
        setTouchable(Touchable.enabled);
        bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
        bgImg.setSize(maxWidth, 28);
        addActor(bgImg);

        rankTable = new RankTable();
        add(rankTable).width(0.18f * maxWidth).height(28);
        addSeperator();

        playerTable = new PlayerTable(0.5f * maxWidth);
        add(playerTable).width(0.5f * maxWidth).height(28);
        addSeperator();

        typeTable = new TypeTable(0.32f * maxWidth);
        add(typeTable).width(0.32f * maxWidth).height(28);
    }

    public void update(int rank, String content) {
        // Content must contain "-": "abc-3lần" gives "abc" as the text and "3" as the number;
        // without "-" the parts[1] read throws.
        String[] parts = content.split("-");
        String part1 = parts[0];
        String[] part2 = parts[1].split("lần");
        String numb = part2[0];

        rankTable.update(rank);
        contentLb.setText(part1);
        numberLb.setText(numb);

        // Alternating stripes: odd ranks show the background and even ranks hide it.
        if(rank % 2 == 0) {
            bgImg.setVisible(false);
        } else {
            bgImg.setVisible(true);
        }
    }

    private void addSeperator() {
        Image line = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
        line.setSize(1, 14);
        add(line).size(1, 14);
    }

    private class PlayerTable extends Table {

        PlayerTable(float width) {
            this.setWidth(width);

            // Centres the content vertically and packs it to the left, after an avatar padded by
            // 15% of the column width.
            this.align(Align.center | Align.left);

            Group avatarHolder = new Group();
            Image avatarBgImg = new Image(AssetHelper.getInstance().leaderBoardAss.avatarBgTR);
            avatarBgImg.setSize(28, 28);

            avatarHolder.setSize(avatarBgImg.getWidth(), avatarBgImg.getHeight());
            avatarHolder.addActor(avatarBgImg);

            Image defaultAvatarImg = new Image(AssetHelper.getInstance().leaderBoardAss.defaultAvatarTR);
            defaultAvatarImg.setSize(28, 28);
            avatarHolder.addActor(defaultAvatarImg);

            add(avatarHolder).size(28).padLeft(0.15f * width);

            contentLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            add(contentLb).spaceLeft(5);
        }

    }

    private class TypeTable extends Table {
        private float maxValidWidthText;

        TypeTable(float width) {
            this.setWidth(width);

            this.align(Align.center | Align.right);

            // The number label sits right-aligned, just left of the cup icon.
            numberLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            add(numberLb).spaceRight(5).align(Align.right);

            Image typeImg = new Image(AssetHelper.getInstance().leaderBoardAss.cupIconRg);
            // Cup icon at 25x14, padded from the right by a quarter of the column.
            add(typeImg).size(25, 14).padRight(0.25f * width).align(Align.right);


            // Width 128 gives 128 - 32 - 10 - 14 = 72.
            maxValidWidthText = width - 0.25f * width - 10 - 14;
        }
    }
}
