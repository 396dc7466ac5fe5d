/*
 * Builds one 28-pixel-high leaderboard row split into 18%, 50% and 32% of maxWidth: a rank badge,
 * an avatar with the player name, and a formatted amount with a type icon. Thin separators sit
 * between the columns. A full-width background image is added as a plain actor behind the cells,
 * and update fills all three parts and shows the background only on odd ranks.
 */
package card.tuquy.screen.leaderboard.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class TableRow extends Table {
    private Image bgImg;

    RankTable rankTable;
    PlayerTable playerTable;
    TypeTable typeTable;

    public TableRow(Drawable typeRank, float rankSize, float maxWidth) {
        // Lets the row itself receive input events.
        setTouchable(Touchable.enabled);
        bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
        bgImg.setSize(maxWidth, 28);
        // Added before any cell, so it is drawn underneath them and the table layout does not
        // position it.
        addActor(bgImg);

        rankTable = new RankTable();
        add(rankTable).width(0.18f * maxWidth).height(28);
        addSeperator();

        playerTable = new PlayerTable(0.5f * maxWidth);
        add(playerTable).width(0.5f * maxWidth).height(28);
        addSeperator();

        typeTable = new TypeTable(0.32f * maxWidth, typeRank, rankSize);
        add(typeTable).width(0.32f * maxWidth).height(28);
    }

    public void update(int rank, String name, String asset) {
        rankTable.update(rank);
        playerTable.update(name);
        typeTable.update(asset);
        // Alternating stripes: rank 3 shows the background and rank 4 hides it.
        if(rank % 2 == 0) {
            bgImg.setVisible(false);
        } else {
            bgImg.setVisible(true);
        }
    }

    private void addSeperator() {
        Image line = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
        line.setSize(1, 14);
        // The separator is 1x14, half the row height.
        add(line).size(1, 14);
    }

    private class PlayerTable extends Table {
        private Label nameLb;

        PlayerTable(float width) {
            this.setWidth(width);

            // Centres the content vertically and packs it to the left.
            this.align(Align.center | Align.left);

            Group avatarHolder = new Group();
            Image avatarBgImg = new Image(AssetHelper.getInstance().leaderBoardAss.avatarBgTR);
            avatarBgImg.setSize(28, 28);

            avatarHolder.setSize(avatarBgImg.getWidth(), avatarBgImg.getHeight());
            avatarHolder.addActor(avatarBgImg);

            Image defaultAvatarImg = new Image(AssetHelper.getInstance().leaderBoardAss.defaultAvatarTR);
            defaultAvatarImg.setSize(28, 28);
            // The default avatar is drawn over the avatar background inside the same 28x28 group.
            avatarHolder.addActor(defaultAvatarImg);

            // Left padding is 15% of the column; a 200-wide column gives 30 pixels.
            add(avatarHolder).size(28).padLeft(0.15f * width);

            nameLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            add(nameLb).spaceLeft(5);
        }

        void update(String name) {
            nameLb.setText(name);
        }
    }

    private class TypeTable extends Table {
        private Label assetLb;
        private float maxValidWidthText;

        TypeTable(float width, Drawable assetType, float size) {
            this.setWidth(width);

            // Centres the content vertically and packs it to the right, so the amount sits just
            // left of the icon.
            this.align(Align.center | Align.right);

            assetLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
            add(assetLb).spaceRight(5).align(Align.right);

            Image typeImg = new Image(assetType);
            typeImg.setSize(size, size);
            add(typeImg).size(size).padRight(0.25f * width).align(Align.right);

            // Text width left after the right padding, 10 pixels of spacing and the icon; width
            // 128 with size 16 gives 128 - 32 - 10 - 16 = 70.
            maxValidWidthText = width - 0.25f * width - 10 - size;
        }

        void update(String asset) {
            // Converts the asset text to a long and formats it with Util.formMoney, passing the
            // width limit and the label's font.
            assetLb.setText(Util.formMoney(Util.toLongNotNull(asset), false, maxValidWidthText, assetLb.getStyle().font));
        }
    }
}
