/*
 * Builds a modal message panel as a 240 px tall table across the virtual width, dimmed by a 70%
 * black one-pixel image. A centred group holds a background image whose size comes from half of
 * its preferred size, with a close button centred on that group's top-right corner. A content
 * column stacks a separator line, a vertically scrolling text area and a row of buttons. Every
 * button, including close, reports its tag to the listener and then removes the dialog, and each
 * content or button change re-runs updateLayout to size and centre the group.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GiftDialog extends Table {
    public static final String CANCEL_TAG = "cancel";
    public static final String OK_TAG = "ok";
    public static final String OTHER_TAG = "center";
    private Image bgImg;
    private DialogListener listener;
    private ConfirmDialogType type;
    private Table contentTable;
    private Table container;
    private Image rootBgImg;
    /**
     * Minimum width of a text button; wider labels get their text width plus 20 px.
     */
    private float preferButtonWidth = 60;
    private Table buttonTable;
    private Group dialogContainer;
    private ImageButton closeBtn;
    private Array<TextButton> confirmBtnList;
    private Label contentLb;
    private ScrollPane scrollPane;
    /**
     * Extra height added in updateLayout for both dialog types.
     */
    private static final float INFO_HEIGHT_PREFER = 80;
    private ICallBack whenCloseClick;

    public GiftDialog (String title, ICallBack whenCloseClick) {
        setTransform(true);
        this.whenCloseClick = whenCloseClick;
    }

    /**
     * The click listener goes on the background image only, so clicks on the dimmed area outside
     * it are not passed to it.
     */
    public GiftDialog(Drawable background, ClickListener clickOnDialog) {
        setTransform(true);
        bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        bgImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
        setSize(bgImg.getWidth(), bgImg.getHeight());
        addActor(bgImg);

        bgImg.setColor(0f, 0f, 0f, 0.7f);
        setSize(ResolutionHelper.getVirtualWidth(), 240);

        dialogContainer = new Group();
        addActor(dialogContainer);

        rootBgImg = new Image(background);
        rootBgImg.addListener(clickOnDialog);
        dialogContainer.addActor(rootBgImg);

        container = new Table();
        container.pad(6f);

        contentTable = new Table();

        contentLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
        contentLb.setWrap(true);
        contentLb.setAlignment(Align.left);
        // Content text wraps at 190 px, the same width used for every row of the content column.
        contentTable.add(contentLb).width(190);

        scrollPane = new ScrollPane(contentTable, AssetHelper.getInstance().commonAss.defaultSPS);
        /**
         * Fake size
         */
        scrollPane.setWidth(30);
        // Horizontal scrolling is disabled, so long content scrolls only vertically within the 100
        // px tall area.
        scrollPane.setScrollingDisabled(true, false);

        this.type = ConfirmDialogType.WARNING;

        container.top();
        container.defaults().spaceBottom(10);

        confirmBtnList = new Array<>();

        Table titleContainer = new Table();
        titleContainer.row();
        Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        titleContainer.add(line).expandX().height(2f);
        container.add(titleContainer).width(190);
        container.row();

        container.add(scrollPane).width(190).height(100);
        container.row();
        buttonTable = new Table();
        buttonTable.defaults().spaceLeft(5);
        container.add(buttonTable).width(190);

        closeBtn = new ImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
        addActor(closeBtn);
        closeBtn.setSize(22, 22);

        closeBtn.setUserObject(CANCEL_TAG);
        // The listener sees CANCEL_TAG before the dialog is removed, and the close callback runs
        // last.
        closeBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (listener != null) {
                    listener.btnPressedDialog(GiftDialog.this, CANCEL_TAG);
                }
               hide();
               if (whenCloseClick != null) {
                   whenCloseClick.call();
               }
            }
        });
        updateLayout();
    }
    /**
     * The centre origin makes the scale grow from the middle; clearActions stops a previous
     * opening animation so a repeated show starts again from scale 0.4.
     */
    public void show(Stage stage) {
        toFront();
        stage.addActor(this);
        clearActions();
        setOrigin(getWidth() / 2, getHeight() / 2);
        ColorAction colorAction = Actions.color(new Color(0,0,0,1), 0.2f);
        setColor(0f, 0f, 0f, 0.5f);
        ScaleToAction scaleToAction = Actions.scaleTo(1f, 1f, 0.15f, Interpolation.linear);
        setScale(0.4f);
        // Colour goes to opaque black over 0.2 s while scale reaches 1 over 0.15 s, both starting
        // together.
        addAction(Actions.parallel(colorAction, scaleToAction));
    }

    public void hide() {
        remove();
    }

    /**
     * The tag, not the button text, is passed to the listener, so several buttons may share a
     * label but still be told apart.
     */
    public void button(String name, String tag) {
        final String fTag = tag;
        final TextButton tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);
        tb.setUserObject(fTag);

        GlyphLayout gly = new GlyphLayout();
        gly.setText(tb.getStyle().font, tb.getText());
        tb.padLeft(15);
        tb.padTop(-15);

        tb.invalidate();
        confirmBtnList.add(tb);
        tb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (listener != null) {
                    listener.btnPressedDialog(GiftDialog.this, (String) tb.getUserObject());
                }
                hide();
            }
        });
        // Width is the larger of text width plus 20 and 60; text measuring 50 px gives 70, text
        // measuring 30 px gives 60.
        buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
        updateLayout();
    }

    /**
     * Same as the two-argument form, but the callback runs after the dialog is removed and is
     * called without a null check, so it must not be null.
     */
    public void button(String name, String tag, final ICallBack iCallBack) {
        final String fTag = tag;
        final TextButton tb = new TextButton(name, AssetHelper.getInstance().dialogAss.confirmBtnTBS);
        tb.setUserObject(fTag);

        GlyphLayout gly = new GlyphLayout();
        gly.setText(tb.getStyle().font, tb.getText());
        tb.padLeft(15);
        tb.padTop(-15);

        tb.invalidate();
        confirmBtnList.add(tb);
        tb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (listener != null) {
                    listener.btnPressedDialog(GiftDialog.this, (String) tb.getUserObject());
                }
                hide();
                iCallBack.call();
            }
        });
        buttonTable.add(tb).width(gly.width + 20 > preferButtonWidth ? gly.width + 20 : preferButtonWidth).height(33);
        updateLayout();
    }

    public void setContent(String info) {
        // Clearing the table also drops contentLb from it, so the label is added back before
        // setText updates it.
        contentTable.clear();
        contentTable.add(contentLb).width(190);
        setText(info);
    }

    /**
     * Appends the actor on a new row under the text; setContent clears such actors.
     */
    public void addComponent(Actor actor) {
        contentTable.row();
        contentTable.add(actor);
    }

    public void setText(String text) {
        contentLb.setText(text);
        updateLayout();
    }

    public enum ConfirmDialogType {
        INFO,
        WARNING
    }

    public void setListener(DialogListener dialogListener) {
        listener = dialogListener;
    }

    public interface DialogListener {
        /**
         * The tag is CANCEL_TAG for the close button, otherwise the tag given to button.
         */
        void btnPressedDialog(GiftDialog confirmDialog, String tag);
    }

    private void updateLayout() {
        container.pack();
        float height = container.getHeight();
        height += type == ConfirmDialogType.INFO ? INFO_HEIGHT_PREFER : type == ConfirmDialogType.WARNING ? INFO_HEIGHT_PREFER : 40;

        SmartLogger.getInstance().error(this, "aaaaaaa:" + rootBgImg.getWidth() / 2f);
        // The container takes half of the background's preferred size, and the background is then
        // resized to match. Repeated calls give the same size.
        dialogContainer.setSize(rootBgImg.getPrefWidth() / 2f, rootBgImg.getPrefHeight() / 2f);
        // The group is centred within this table, which itself spans the virtual width and 240 px.
        dialogContainer.setPosition(getWidth() / 2f - dialogContainer.getWidth() / 2f, getHeight() / 2f - dialogContainer.getHeight() / 2f);
        // Offsetting by half the button size centres the close button on the group's top-right
        // corner.
        closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth() / 2f, dialogContainer.getY() + dialogContainer.getHeight() - closeBtn.getHeight() / 2f);
        rootBgImg.setSize(dialogContainer.getWidth(), dialogContainer.getHeight());
    }
}
