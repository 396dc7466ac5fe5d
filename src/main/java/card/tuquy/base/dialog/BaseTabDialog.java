/*
 * A modal scene2d dialog: a dim backdrop, a background panel, a close button and a horizontally
 * scrolling strip of tab buttons above the panel. setTabItems turns each TabItem into a TextButton
 * through initTab and keeps the items, the buttons and the tabStack table in the same order. A tab
 * click runs focusTab, then the overridable onTabClicked, then the optional TabDialogListener;
 * focusTab keeps exactly one button checked with a white label and the rest grey. show adds the
 * group to a stage, may play a popup animation and focuses a tab by index; hide drops
 * non-persistent tabs and removes the group.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.screen.login.ChangeColorClickListener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class BaseTabDialog extends Group {
    /**
     * The checked tab; it stays null until the first focusTab call, which initTab makes.
     */
    protected TextButton curFocusTabBtn;
    /**
     * Holds the close button, the dialog container and the tab scroller, so the POPUP animation in
     * show scales and tints them without touching the backdrop image, which is a direct child of
     * this group.
     */
    protected Group root;
    //    Background image
    private Image bgImg;
    private Image dialogBgImg;
    private ScrollPane tabScroller;
    private Group dialogContainer;
    protected ImageButton closeBtn;
    private Table tabStack;
    /**
     * Kept in the same order as tabBtnArray; show uses an index into tabBtnArray to pick the tab
     * to focus.
     */
    private Array<TabItem> tabItems = new Array<TabItem>();
    public Array<TextButton> tabBtnArray;

    private TabDialogListener listener;
    /**
     * Set to 5 by initTab and read by addTab as the gap between the last button and the new one.
     */
    private float spacingLeft;

    public BaseTabDialog() {

    }

    public BaseTabDialog(NinePatch dialogBgNP, float dialogWidth, float dialogHeight) {
        // Must run first, because it gives this group its size, and that size is used below to
        // centre the dialog container.
        initBackgroundImage();
        root = new Group();
        root.setTransform(false);
        root.setSize(ResolutionHelper.getVirtualWidth(), 240);
        addActor(root);
//        Close button
        closeBtn = new ImageButton(AssetHelper.getInstance().commonAss.closeDialogBtnStyle);
        root.addActor(closeBtn);
        closeBtn.setSize(34, 30);

//        Create the Main dialog
        dialogContainer = new Group();
        dialogContainer.setTransform(false);

//        Dialog background
        dialogBgImg = new Image(dialogBgNP);
        // With a virtual width of 400, the panel is 380 by 190, and the container is placed at x =
        // 200 - 190 = 10 and y = 120 - 95 - 10 = 15 inside the 240-high group.
        dialogBgImg.setSize(ResolutionHelper.getVirtualWidth() - 20, 185 + 5);
        dialogContainer.setSize(dialogBgImg.getWidth(), dialogBgImg.getHeight());
        dialogContainer.addActor(dialogBgImg);
        dialogContainer.setPosition(getWidth() / 2 - dialogBgImg.getWidth() / 2, getHeight() / 2 - dialogBgImg.getHeight() / 2 - 10);

//        Add container to root
        dialogContainer.setZIndex(2);
        root.addActor(dialogContainer);
//        Set the position
        closeBtn.setPosition(dialogContainer.getX() + dialogContainer.getWidth() - closeBtn.getWidth() - 10, 195);


        tabStack = new Table();
        tabStack.defaults().spaceLeft(2);
        tabStack.padLeft(5);

        tabStack.align(Align.left);

        tabScroller = new ScrollPane(tabStack, AssetHelper.getInstance().commonAss.defaultSPS);
        root.addActor(tabScroller);
        // The scroller is as wide as the close button's x, so the tabs scroll only in the strip to
        // its left; it overlaps the container top by 10.5 units (15 + 190 - 10.5 = 194.5).
        tabScroller.setSize(closeBtn.getX(), 31);
        tabScroller.setPosition(dialogContainer.getX(), dialogContainer.getY() + dialogContainer.getHeight() - 10.5f);
//        Disable scroll vertically, just scroll horizontal
        tabScroller.setScrollingDisabled(false, true);

        // Created here so that a subclass can call setTabItems right after this constructor, since
        // setTabItems clears and refills this array.
        tabBtnArray = new Array<TextButton>();

        // Closing through this button goes through hide, so non-persistent tabs are dropped as
        // well.
        new ChangeColorClickListener(closeBtn) {
            @Override
            public void click() {
                super.click();
                hide();
            }
        };
    }

    public BaseTabDialog(NinePatch dialogBgNP) {
        this(dialogBgNP, ResolutionHelper.getVirtualWidth() - 20, 180);
    }


    private void initBackgroundImage() {
        // A single stretched pixel tinted black at alpha 0.7 covers the whole 240-high area behind
        // the dialog and sets this group's size.
        bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
        bgImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
        setSize(bgImg.getWidth(), bgImg.getHeight());
        addActor(bgImg);
        bgImg.setColor(0, 0, 0, 0.7f);
    }

    public void show(Stage stage) {
        this.show(stage, TabDialogTransition.FAST);
    }

    public void show(Stage stage, TabDialogTransition transition) {
        show(stage, transition, 0);
    }

    /**
     * focusTabIndex must be a valid index into tabBtnArray; the libGDX Array get throws otherwise.
     * Only POPUP animates, and every other transition shows the dialog at once.
     */
    public void show(Stage stage, TabDialogTransition transition, int focusTabIndex) {
        if (tabItems == null) throw new IllegalStateException("Need set tab items array first");
        this.toFront();
        stage.addActor(this);
        switch (transition) {
            case POPUP:
                // Centring the origin makes the scale grow out from the middle of root.
                root.setOrigin(root.getWidth() / 2, root.getHeight() / 2);
//                Create an black blind for shaded effect
                ColorAction colorAction = Actions.color(new Color(0, 0, 0, 1), 0.3f);
                root.setColor(0, 0, 0, 0.5f);
                ScaleToAction scaleToAction = Actions.scaleTo(1, 1, .3f, Interpolation.swingOut);
                root.setScale(0.3f);
                root.addAction(Actions.parallel(colorAction, scaleToAction));
                break;
        }

        focusTab(tabBtnArray.get(focusTabIndex));
    }

    public void hide() {
        // Runs before remove, so the dialog's next show doesn't bring back the temporary tabs.
        removeTabNonPersitent();
        this.remove();
    }


    public void setTabItems(TabItem[] items) {
        if (items == null) throw new IllegalStateException("tabitem array must not null");
        if (items != tabItems.toArray()) {
            // All three collections are cleared together so they stay aligned when initTab
            // rebuilds them.
            tabItems.clear();
            tabStack.clear();
            tabBtnArray.clear();
            tabItems.addAll(items);
            initTab();
        }
    }

    public void setTabItems(Array<TabItem> items) {
        if (items == null) throw new IllegalStateException("tabitem array must not null");
        tabItems.clear();
        tabBtnArray.clear();
        tabStack.clear();
        tabItems.addAll(items);
        initTab();
    }

    /**
     * Appends a tab after the dialog is built. It needs at least one existing button, because peek
     * and first on an empty libGDX Array throw. The button is placed right after the last one,
     * then dropped below that spot and slid up into it.
     */
    public void addTab(final TabItem tabItem, float delay) {
        if (tabItems == null || tabItem == null) return;
        tabItems.add(tabItem);
        final TextButton tabBtn = new TextButton(tabItem.name, tabItem.textButtonStyle);
        tabBtn.setChecked(false);
        tabBtn.getLabel().setAlignment(Align.center);
        tabBtn.setSize(70, 28);
        tabItem.tabBtn = tabBtn;
        tabBtn.padBottom(6);

        tabStack.add(tabBtn);
        tabStack.pack();
        // For example, if the last button is at x 64 and is 57 wide, prevRight is 121 and the new
        // button goes to x 126 when spacingLeft is 5.
        float prevX = tabBtnArray.peek().getX();
        float prevRight = prevX + tabBtnArray.peek().getWidth();

        tabBtn.setPosition(spacingLeft + prevRight, tabBtnArray.first().getY());

        tabBtn.setUserObject(tabItem);

        tabBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                focusTab(tabBtn);
                onTabClicked(tabBtn);
                if (listener != null) {
                    listener.onTabClicked(tabBtn);
                }
            }
        });
        tabBtnArray.add(tabBtn);
        // The target of moveTo is read before setY moves the button down by its height plus 5, so
        // the button slides back up after the delay, over 0.4 seconds.
        tabBtn.addAction(Actions.delay(delay, Actions.moveTo(tabBtn.getX(), tabBtn.getY(), 0.4f)));
        tabBtn.setY(tabBtn.getY() - tabBtn.getHeight() - 5);
    }

    /**
     * Only the panel and its container are resized; the close button and the tab scroller keep
     * their positions.
     */
    public void setDialogSize(float width, float height) {
        dialogBgImg.setSize(width, height);
        dialogContainer.setSize(width, height);
    }

    public Array<TabItem> getTabItems() {
        return tabItems;
    }

    public Array<TextButton> getTabBtnArray() {
        return tabBtnArray;
    }

    public Group getDialogContainer() {
        return dialogContainer;
    }

    public Group getRoot() {
        return root;
    }

    public TextButton getCurFocusTabBtn() {
        return curFocusTabBtn;
    }

    public ScrollPane getTabScroller() {
        return tabScroller;
    }


    /**
     * One tab's settings. isPersitent is true unless it is set otherwise, and hide removes the
     * items where it is false. initTab or addTab fills in tabBtn.
     */
    public static class TabItem {
        public String name;
        public TextButton.TextButtonStyle textButtonStyle;
        public boolean isPersitent;
        public TextButton tabBtn;
        public Group contentContainer;

        public TabItem(String name, TextButton.TextButtonStyle textButtonStyle) {
            this.name = name;
            this.textButtonStyle = textButtonStyle;
            this.isPersitent = true;
        }

        public TabItem(String name, TextButton.TextButtonStyle textButtonStyle, boolean isPersitent) {
            this.name = name;
            this.textButtonStyle = textButtonStyle;
            this.isPersitent = isPersitent;
        }

    }

    /**
     * show only handles POPUP; every other value behaves like FAST.
     */
    public enum TabDialogTransition {
        FAST, POPUP, SLIDE_LEFT, SLIDE_RIGHT, SLIDE_TOP, SLIDE_DOWN
    }

    /**
     * An empty tabItems makes the final first() call throw. Each button is laid out in a table
     * cell of 57.27 by 30, and the cell size decides the button's layout size, not the earlier
     * setSize.
     */
    private void initTab() {
        spacingLeft = 5;
        for (final TabItem item : tabItems) {
            final TextButton tabBtn = new TextButton(item.name, item.textButtonStyle);
            tabBtn.setChecked(false);
            tabBtn.getLabel().setAlignment(Align.center);
            tabBtn.getLabelCell().padBottom(2);
            tabBtn.setSize(70, 28);
            tabBtn.padBottom(6);

            tabStack.add(tabBtn).size(57.272724f, 30);
            item.tabBtn = tabBtn;

            tabBtn.setUserObject(item);

            // The order within the click handler matters: the base focus state is set first, then
            // the subclass hook runs, then the external listener.
            tabBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    focusTab(tabBtn);
                    onTabClicked(tabBtn);
                    if (listener != null) {
                        listener.onTabClicked(tabBtn);
                    }
                }
            });
            tabBtnArray.add(tabBtn);

        }
        focusTab(tabBtnArray.first());
    }

    /**
     * Subclasses override this to switch content, as ChatDialog does. The label colouring repeats
     * what focusTab already does.
     */
    public void onTabClicked(TextButton tabBtn) {
        curFocusTabBtn = tabBtn;
        focusTab(tabBtn);

        curFocusTabBtn.getLabel().setColor(Color.WHITE);

        for (TextButton tb : tabBtnArray) {
            if (curFocusTabBtn != tb) {
                tb.getLabel().setColor(Color.GRAY);
            }
        }
    }

    /**
     * A null argument keeps the current focus, so curFocusTabBtn must already be set in that case;
     * otherwise setChecked fails.
     */
    public void focusTab(TextButton tabBtn) {
//            Custom multi toggle button (in the same group)
//            Each button must uncheck except button is using.
//            uncheck all button before
        for (TextButton button : tabBtnArray) {
            button.setChecked(false);
        }
        curFocusTabBtn = tabBtn != null ? tabBtn : curFocusTabBtn;
        curFocusTabBtn.setChecked(true);

        for (TextButton tb : tabBtnArray) {
            tb.getLabel().setColor(Color.GRAY);
        }
        curFocusTabBtn.getLabel().setColor(Color.WHITE);
    }

    protected void removeTabNonPersitent() {
        // Items are collected first and removed after the loop, because removing from tabItems
        // while iterating it would break the libGDX Array iterator.
        Array<TabItem> removedList = new Array<TabItem>();
        for (TabItem item : tabItems) {
            if (!item.isPersitent) {
                item.tabBtn.remove();
                removedList.add(item);
//                    Remove the tabbtn from array
                tabBtnArray.removeValue(item.tabBtn, true);
            }
        }

        tabItems.removeAll(removedList, true);
    }


    /**
     * Receives each tab click after the dialog's own handling.
     */
    public interface TabDialogListener {
        public void onTabClicked(TextButton tabBtn);
    }
}
