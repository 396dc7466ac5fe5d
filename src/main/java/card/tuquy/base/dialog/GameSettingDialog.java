/*
 * Builds a settings dialog with one tab for choosing the player count from a radio-style row of
 * checkboxes and for toggling sound, vibration and, in some zones, auto-ready. updateData records
 * a baseline money value and player count, and the current values start equal to it. Each radio
 * click changes the current count and calls isChangeSetting, which shows the OK button only while
 * current and baseline differ. OK hides the dialog and passes buildBundle to the listener. The
 * preference checkboxes act at once through SoundManager or PreferenceManager and tell the
 * listener which preference changed.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.HashMap;
import java.util.Map;

public class GameSettingDialog extends BaseTabDialog {
    public static final String MAX_MONEY = "max_money";
    public static final String MIN_MONEY = "min_money";

    public static final String CUR_MONEY = "cur_money";
    public static final String NUM_PLAYER = "player";

    public static final int MAX_ALPHA = 20;
    private CheckBox soundCb;
    private CheckBox vibrateCb;
    private CheckBox readyCb;
    protected HorizontalGroup preferenceGroup;
    protected Table table;
    private Group settingLayer;
    protected Image topSeperator;
    protected Image bottomSeperator;
    private IntArray numPlayerDataList;
    protected Table numPlayerGroup;
    /**
     * Baseline player count set by updateData; isChangeSetting compares curNumPlayer against it.
     */
    protected int preNumPlayer;
    protected int curNumPlayer;
    private HorizontalGroup numPlayerCbGroup;
    protected ImageButton okBtn;
    protected SettingListener listener;
    /**
     * One checkbox per entry of numPlayerDataList, in the same order, so an index into the data
     * list also selects its checkbox; it stays null until updateMaxPlayer first runs.
     */
    private Array<CheckBox> checkBoxList;
    public GameSettingDialog(NinePatch dialogBgNP) {
        super(dialogBgNP);
        BaseTabDialog.TabItem[] items = new BaseTabDialog.TabItem[]{
                new BaseTabDialog.TabItem("CẤU HÌNH", AssetHelper.getInstance().commonAss.tab1BtnStyle)
        };
        setTabItems(items);

        initSettingLayer();
        okBtn = new ImageButton(AssetHelper.getInstance().commonAss.okBtnStyle);
        okBtn.setSize(34, 22);
        // Places OK 5 px to the left of the close button and 7 px higher; setOkBtnVisible later
        // relies on this X to narrow the tab scroller.
        okBtn.setPosition(closeBtn.getX() - okBtn.getWidth() - 5, closeBtn.getY() + 7);
        // Inserting before the dialog container puts OK earlier in the root's child order, so it
        // is drawn behind that container.
        getRoot().addActorBefore(getDialogContainer(), okBtn);

        okBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                if (listener != null) {
                    // The bundle holds the current, not the baseline, money and player count, and
                    // is sent after the dialog has been hidden.
                    listener.onSettingNeedChange(buildBundle());
                }
            }
        });
        okBtn.setVisible(false);
    }

    @Override
    public void onTabClicked(TextButton tabBtn) {
        super.onTabClicked(tabBtn);
        if (tabBtn == getTabBtnArray().first()) {
            showSettingLayer();
            // Re-evaluates the OK button each time the settings tab is focused, so an unconfirmed
            // change keeps OK visible.
            isChangeSetting();
        }
    }

    @Override
    public void show(Stage stage) {
        super.show(stage);
        focusTab(getTabBtnArray().first());
        showSettingLayer();
        // Checkbox states are reloaded from the managers on every show, so they match the stored
        // settings rather than the last clicks.
        soundCb.setChecked(SoundManager.getInstance().isSoundEnable());
        vibrateCb.setChecked(SoundManager.getInstance().isVibrateEnable());
        if (readyCb != null) {
            // The auto-ready box is checked when the stored "ready" preference is false; its click
            // handler saves the negation, keeping the two inverse.
            readyCb.setChecked(!PreferenceManager.getInstance().get("ready", Boolean.class));
        }
        // Sets visibility directly, so the tab scroller keeps whatever width setOkBtnVisible last
        // gave it.
        okBtn.setVisible(false);
    }

    /**
     * Must run before updateData or enableInteraction, which both read the checkbox list it
     * creates.
     */
    public void updateMaxPlayer(int... numPlayer) {
        if (numPlayerDataList == null) {
            numPlayerDataList = new IntArray();
            numPlayerDataList.addAll(numPlayer);
            initNumPlayerDisplay();
        } else {
            boolean isNeedChange = false;
            // The radio row is rebuilt only when the counts differ in length or in any position;
            // for example, [2, 3, 4] repeated keeps the existing boxes, while [2, 4] rebuilds
            // them.
            if (numPlayer.length == numPlayerDataList.size) {
                for (int i = 0; i < numPlayer.length; i++) {
                    if (numPlayer[i] != numPlayerDataList.get(i)) {
                        isNeedChange = true;
                        break;
                    }
                }
            } else {
                isNeedChange = true;
            }
            if (isNeedChange) {
                numPlayerDataList.clear();
                numPlayerDataList.addAll(numPlayer);
                // A rebuild makes new checkboxes, so touchability set earlier by enableInteraction
                // does not carry over.
                initNumPlayerDisplay();
            }
        }
    }

    protected long maxMoney;
    protected long minMoney;
    protected long curMoney;
    protected Table moneyGroup;
    protected long stepMoney;
    /**
     * The step is at least 100: a minimum of 50 gives a step of 100, while a minimum of 500 gives
     * 500.
     */
    public void updateMinMoney(long min) {
        minMoney = min;
        if (minMoney < 100) {
            stepMoney = 100;
        } else {
            stepMoney = minMoney;
        }
    }

    /**
     * The bundle must map CUR_MONEY to a Long and NUM_PLAYER to an Integer, because both are cast
     * and unboxed; a null bundle leaves everything unchanged.
     */
    public void updateData(Map<String, Object> bundle) {
        if (bundle != null) {
            prevMoney = (long) bundle.get(CUR_MONEY);
            curMoney = prevMoney;

            preNumPlayer = (int) bundle.get(NUM_PLAYER);
            curNumPlayer = preNumPlayer;
            // Updating baseline and current together means isChangeSetting reports no change until
            // the user picks another count.
            updateNumPlayerDisplay();
        }
    }

    /**
     * Checked boxes only lose touch input for non-masters, while unchecked ones are also disabled,
     * so the chosen count still shows as selected.
     */
    public void enableInteraction(boolean isSelfMaster) {
        for (CheckBox cb : checkBoxList) {
            if (cb.isChecked()) {
                cb.setTouchable(isSelfMaster ? Touchable.enabled : Touchable.disabled);
            } else {
                cb.setDisabled(!isSelfMaster);
                cb.setTouchable(isSelfMaster ? Touchable.enabled : Touchable.disabled);
            }
        }
    }

    public interface SettingListener {
        void onSettingNeedChange(Map<String, Object> bundle);
        void onPreferenceChange(boolean soundChanged, boolean vibrateChanged);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    protected Map<String, Object> buildBundle() {
        Map<String,Object> bundle = new HashMap<>();
        bundle.put(CUR_MONEY, curMoney);
        bundle.put(NUM_PLAYER, curNumPlayer);
        return bundle;
    }

    /**
     * A change in either the player count or the money makes OK visible; both equal hides it
     * again.
     */
    protected boolean isChangeSetting() {
        boolean change = false;
        if (preNumPlayer != curNumPlayer
                || prevMoney != curMoney) {
            change = true;
        }

        setOkBtnVisible(change);
        return change;
    }

    protected void setOkBtnVisible(boolean visible) {
        okBtn.setVisible(visible);
        if (visible) {
            // The tab scroller ends 10 px left of whichever button is rightmost among those shown.
            getTabScroller().setWidth(okBtn.getX() - 10);
        } else {
            getTabScroller().setWidth(closeBtn.getX() - 10);
        }
    }

    /**
     * Baseline money from the last updateData call, compared against curMoney.
     */
    protected long prevMoney;

    private void updateNumPlayerDisplay() {
        int index = -1;
        // The loop does not stop at a match, so if a count appears twice the later checkbox is
        // chosen.
        for (int i = 0; i < numPlayerDataList.size; i++) {
            if (curNumPlayer == numPlayerDataList.get(i)) {
                index = i;
            }
        }

        // With no matching count, the checkboxes keep their previous states.
        if (index > -1) {
            showCheckNumPlayer(index);
        }
    }

    private void showCheckNumPlayer(int index) {
        for (CheckBox box : checkBoxList) {
            box.setChecked(false);
        }
        checkBoxList.get(index).setChecked(true);
    }

    /**
     * Rebuilds the radio row from numPlayerDataList, with labels for a count of 1 and 2 and a "N
     * người" label for any other count.
     */
    private void initNumPlayerDisplay() {
        numPlayerCbGroup.clearChildren();
        checkBoxList = new Array<>();
        for (int i = 0; i < numPlayerDataList.size; i++) {
            String name;
            if (numPlayerDataList.get(i) == 1) {
                name = "Luyện tập";
            } else if (numPlayerDataList.get(i) == 2) {
                name = "Solo";
            } else {
                name = numPlayerDataList.get(i) + " người";
            }
            final CheckBox cb = new CheckBox(name, AssetHelper.getInstance().commonAss.radioCbStyle);
            cb.getLabelCell().spaceLeft(5f);
            cb.getImageCell().width(18).height(18);
            numPlayerCbGroup.addActor(cb);
            checkBoxList.add(cb);
            // The player count is stored on the checkbox itself so the click handler can read it
            // back without an index.
            cb.setUserObject(numPlayerDataList.get(i));
            cb.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Checkboxes do not form a button group here, so exclusivity comes from
                    // clearing every box and rechecking the clicked one.
                    for (CheckBox box : checkBoxList) {
                        box.setChecked(false);
                    }

                    cb.setChecked(true);

                    curNumPlayer = (int) cb.getUserObject();
                    isChangeSetting();
                }
            });
        }
    }
    private void showSettingLayer() {
        settingLayer.setVisible(true);
    }

    protected void initSettingLayer() {
        settingLayer = new Group();
        settingLayer.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight());
        getDialogContainer().addActor(settingLayer);

        topSeperator = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        // Separators are 218 px wide when the virtual width exceeds 221, otherwise 4 px narrower
        // than the screen; a width of 200 gives 196, centred at x 2.
        topSeperator.setSize(ResolutionHelper.getVirtualWidth() > 221 ? 218 : ResolutionHelper.getVirtualWidth() - 4, 1);
        settingLayer.addActor(topSeperator);
        topSeperator.setPosition(ResolutionHelper.getVirtualWidth() / 2f - topSeperator.getWidth() / 2f, 50);

        bottomSeperator = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
        bottomSeperator.setSize(ResolutionHelper.getVirtualWidth() > 221 ? 218 : ResolutionHelper.getVirtualWidth() - 4, 1);
        settingLayer.addActor(bottomSeperator);
        bottomSeperator.setPosition(ResolutionHelper.getVirtualWidth() / 2f - bottomSeperator.getWidth() / 2f, 20);

        table = new Table();
        // The table fills the space above the top separator, starting at y 51 and reaching 20 px
        // short of the container's top.
        table.setSize(getDialogContainer().getWidth(), getDialogContainer().getHeight() - topSeperator.getY() - 20);
        table.setPosition(0, topSeperator.getY() + topSeperator.getHeight());
        settingLayer.addActor(table);

        // The player-count row is built before the preference row because initPreferenceSetting
        // reads both separators and the table already laid out.
        initNumPlayerSetting();
        initPreferenceSetting();
    }

    private void initNumPlayerSetting() {
        numPlayerGroup = new Table();
        numPlayerGroup.defaults().space(10).align(Align.left);
        // The player-count row takes half of the table's height and sits at its left edge.
        table.add(numPlayerGroup).height(table.getHeight() / 2f).align(Align.left);

        Image numPlayerIcon = new Image(AssetHelper.getInstance().commonAss.iconNumPlayerTR);
        numPlayerIcon.setSize(21, 21);
        numPlayerGroup.add(numPlayerIcon).width(21).height(21);

        Label numPlayerTitleLb = new Label("SỐ NGƯỜI CHƠI:", AssetHelper.getInstance().commonAss.mediumLS);
        numPlayerGroup.add(numPlayerTitleLb);

        numPlayerCbGroup = new HorizontalGroup();
        numPlayerCbGroup.space(10f);
        numPlayerGroup.add(numPlayerCbGroup);
        numPlayerGroup.pack();
    }

    private void initPreferenceSetting() {
        preferenceGroup = new HorizontalGroup();
        preferenceGroup.space(20);
        // The preference row occupies the band between the separators: 50 minus 20 minus 1, that
        // is 29 px high.
        preferenceGroup.setSize(getDialogContainer().getWidth(), topSeperator.getY() - bottomSeperator.getY() - bottomSeperator.getHeight());
        preferenceGroup.setPosition(ResolutionHelper.getVirtualWidth() / 2f - preferenceGroup.getWidth() / 2f, bottomSeperator.getY() + bottomSeperator.getHeight());

        settingLayer.addActor(preferenceGroup);

        soundCb = new CheckBox("Âm thanh", AssetHelper.getInstance().commonAss.checkCbStyle);
       soundCb.getLabelCell().spaceLeft(5f);
        soundCb.getImageCell().width(16).height(16);
        soundCb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.getInstance().setTempSoundEnable(soundCb.isChecked());
                if (listener != null) {
                    listener.onPreferenceChange(true, false);
                }
            }
        });
        preferenceGroup.addActor(soundCb);

        // The auto-ready option exists only in zones with id 4, 5 or 37; elsewhere readyCb stays
        // null, which show checks for.
        if (Tracker.getInstance().zone.id == 4
                || Tracker.getInstance().zone.id == 5 || Tracker.getInstance().zone.id == 37) {
            readyCb = new CheckBox("Tự Động Sẵn Sàng", AssetHelper.getInstance().commonAss.checkCbStyle);
            readyCb.getLabelCell().spaceLeft(5);
            readyCb.getImageCell().width(16).height(16);
            readyCb.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PreferenceManager.getInstance().save("ready", !readyCb.isChecked(), Boolean.class);
                    if (listener != null) {
                        listener.onPreferenceChange(true, false);
                    }
                }
            });
            preferenceGroup.addActor(readyCb);
        }

        vibrateCb = new CheckBox("Rung", AssetHelper.getInstance().commonAss.checkCbStyle);
        vibrateCb.getLabelCell().spaceLeft(5f);
        vibrateCb.getImageCell().width(16).height(16);
        preferenceGroup.addActor(vibrateCb);
        vibrateCb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.getInstance().setTempVibrateEnable(vibrateCb.isChecked());
                if (listener != null) {
                    listener.onPreferenceChange(false, true);
                }
            }
        });
        // pack sets the width to fit the checkboxes but also changes the height, so the band
        // height is restored and the row recentred within the container.
        preferenceGroup.pack();
        preferenceGroup.setHeight(topSeperator.getY() - bottomSeperator.getY() - bottomSeperator.getHeight());
        preferenceGroup.setX(getDialogContainer().getWidth() / 2f - preferenceGroup.getWidth() / 2f);
    }
}
