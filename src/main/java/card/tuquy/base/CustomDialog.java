/*
 * Shows a dialog made of a translucent black strip, 240 high across the virtual width, with a
 * centered background table split into a title area and a content area. The constructor builds
 * both tables, calls the subclass hooks initTitle and initContent to fill them, then sizes and
 * stacks them inside the background. An optional close button removes the dialog, and initField
 * and the label helper build rows that subclasses place in their content. Every dialog constructed
 * is appended to one shared static list.
 */
package card.tuquy.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.screen.login.ChangeColorClickListener;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Dialog co nen mo, title Table va content Table.
 * Noi dung title va content do lop ke thua tao (initTitle, initContent).
 */
public abstract class CustomDialog extends Table {

    public float tableW,tableH;
    public float titleTB_W, titleTB_H;
    public float contentTB_W, contentTB_H;
    public Image dimIM, showBackGrondIM,  titleIM, closeIM;
    public Table showTable;
    public Table titleTB;
    public Table contentTB;

    /**
     * Each constructor call appends here and no code in this class removes entries, so removed
     * dialogs stay listed.
     */
    public static Array<CustomDialog> instances=new Array<CustomDialog>();

    public CustomDialog(float tableW, float tableH, float titleTB_W, float titleTB_H, float contentTB_W, float contentTB_H) {
        instances.add(this);
        this.tableW = tableW;
        // Heights below 106 are raised to 106 in the field only; the constructor code below reads
        // the raw parameter, while enableCloseBT reads this field.
        this.tableH = tableH > 106f ? tableH : 106f;// minimum height
        this.titleTB_W = titleTB_W;
        this.titleTB_H = titleTB_H;
        this.contentTB_W = contentTB_W;
        this.contentTB_H = contentTB_H;
        center();
        dimIM = new Image(AssetHelper.getInstance().commonAss.onePixel);
        showBackGrondIM = new Image(AssetHelper.getInstance().dialogAss.confirmDialogBgNP);
        titleIM = new Image(AssetHelper.getInstance().commonAss.settingDialogIconTR);
        // The dialog takes the same width and 240 height as the dim image, so the centered
        // showTable is laid out inside that strip.
        dimIM.setSize(ResolutionHelper.getVirtualWidth(), 240f);
        dimIM.setColor(0, 0, 0, 0.6f);
        this.setSize(dimIM.getWidth(), 240f);

        showTable = new Table();
        showTable.background(showBackGrondIM.getDrawable());
        showTable.align(Align.center);

        titleTB = new Table();
        contentTB = new Table();

        // These subclass overrides run during this constructor, so fields a subclass assigns in
        // its own constructor are not yet set; titleTB and contentTB must already exist here.
        initTitle();
        initContent();

        showTable.setSize(tableW, tableH);
        this.addActor(dimIM);
        this.add(showTable).size(tableW, tableH);

        // Height is split 40:172 out of 212, so tableH 212 gives a 40 high title row and a 172
        // high content row, and the two always add up to the full table height.
        showTable.add(titleTB).size(showTable.getWidth(), showTable.getHeight() * 40f / 212f);
        showTable.row();
        showTable.add(contentTB).size(showTable.getWidth(), (showTable.getHeight() * (172f) / 212f) );
        titleTB.center();
        contentTB.center();
    }

    public abstract void initTitle();

    public abstract void initContent();

    public void enableCloseBT() {
        closeIM = new Image(AssetHelper.getInstance().dialogAss.cancelBtnIBS.up);
        // Offsetting the 22 by 22 button by half its size centers it on the background's top-right
        // corner, so it overhangs that corner.
        closeIM.setPosition(tableW - 11f, tableH - 11f);
        closeIM.setSize(22f, 22f);
        showTable.addActor(closeIM);
        new ChangeColorClickListener(closeIM) {
            @Override
            public void click() {
                // Removes the whole dialog, dim strip included, from its parent; it stays in
                // instances.
                CustomDialog.this.remove();
            }
        };
    }
    public void enableCloseBT(boolean isTrue) {
        // The button is always created and the flag only sets its visibility; each call adds
        // another button.
        enableCloseBT();
        closeIM.setVisible(isTrue);
    }
    public void show(Stage stage) {
        // A null stage is ignored silently.
        if (stage != null)
            stage.addActor(this);
    }
    
    public TPTextField initField(Table parentTB, TextureRegion icon, String title, boolean isPw) {
        Image userIconIM = new Image(icon);
        parentTB.row();
        Table fieldTB = new Table();
        fieldTB.align(Align.left);

        final TPTextField txtRegUsername = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
        txtRegUsername.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Pressing Enter hides the on-screen keyboard.
                if (key == '\n')
                    textField.getOnscreenKeyboard().show(false);
            }
        });
        if(isPw) {
            txtRegUsername.setPasswordMode(true);
            txtRegUsername.setPasswordCharacter('*');
        }
        txtRegUsername.setMessageText(title);
        txtRegUsername.setColor(1, 1, 1, 0.5f);
        // The text field is a free actor rather than a cell, so it fills the 128 by 24 row, while
        // the icon cell added after it, 12 square with 7.5 padding, is drawn on top at the left
        // edge.
        fieldTB.addActor(txtRegUsername);
        txtRegUsername.setSize(128, 24);
        fieldTB.add(userIconIM).size(12f, 12f).pad(7.5f);
        parentTB.add(fieldTB).size( 128, 24);
        return txtRegUsername;
    }
    public Table getAlearMediumFonttLabel(String title) {
        Label label = new Label(title, AssetHelper.getInstance().commonAss.mediumLS);
        label.setAlignment(Align.center);
        label.setWrap(false);
        label.setWidth(50);
        Table table = new Table();
        // The cell width follows the dialog's own width minus 10, which the constructor set to the
        // virtual width rather than tableW, and it replaces the width of 50 set above at layout.
        table.add(label).width(getWidth() - 10f);
        return table;
    }
}
