/*
 * Builds a fixed-size settings header: a background sized to 255 by 22 first so the group can take
 * its size, a table filling the group with the icon and the upper-cased title, and an expand
 * indicator at the right edge. expand and collapse only rotate that indicator, 0 degrees for
 * expanded and 90 for collapsed.
 */
package card.tuquy.screen.settingdialog;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HeaderRow extends Group {
    private Image bgImg;
    private Image iconImg;
    private Label titleLb;
    private Image expandIconImg;

    public HeaderRow (Drawable icon, String title) {
        bgImg = new Image(AssetHelper.getInstance().commonAss.headerSettingBgTR);

        addActor(bgImg);
        bgImg.setSize(255, 22);
        setSize(bgImg.getWidth(), bgImg.getHeight());

        Table table = new Table();
        addActor(table);
        // left aligned, vertically centered
        table.align(9);
        table.padLeft(3);

        iconImg = new Image(icon);
        iconImg.setSize(18, 18);
        table.add(iconImg).size(18, 18);

        titleLb = new Label(title.toUpperCase(), AssetHelper.getInstance().commonAss.mediumLS);
        table.add(titleLb);
        table.setFillParent(true);

        expandIconImg = new Image(AssetHelper.getInstance().commonAss.sortIconTR);
        expandIconImg.setSize(15, 15);
        // Pivot at the center so the rotation in expand and collapse turns the icon in place.
        expandIconImg.setOrigin(expandIconImg.getWidth() / 2, expandIconImg.getHeight() / 2);
        addActor(expandIconImg);
        // Right edge minus 3, vertically centered: x = 255 - 15 - 3 = 237, y = 11 - 7.5 = 3.5.
        expandIconImg.setPosition(getWidth() - expandIconImg.getWidth() - 3, getHeight() / 2 - expandIconImg.getHeight() / 2);
    }

    public void expand() {
        expandIconImg.setRotation(0);
    }

    public void collapse() {
        expandIconImg.setRotation(90);
    }
}
