/*
 * Extends the shared game settings dialog with one checkbox for the TAI_GUI rule and carries the
 * AN_TIEN flag through unchanged. updateData loads both flags from the bundle as the previous and
 * current values, and a checkbox click updates only the current TAI_GUI value. isChangeSetting
 * compares previous against current to reveal the OK button, and buildBundle writes the current
 * values back under the same keys. AN_TIEN has no control here, so its current value stays equal
 * to the loaded one.
 */
package card.tuquy.screen.phom;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.GameSettingDialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

public class PhomSettingDialog extends GameSettingDialog {

    public static final String TAI_GUI   = "taigui";
    public static final String AN_TIEN   = "antien";

    private CheckBox   taiGuiCb;

    private boolean isPrevTaiGui;
    private boolean isPrevAnTien;

    private boolean isCurTaiGui;
    private boolean isCurAnTien;

    public PhomSettingDialog(NinePatch dialogBgNP) {
        super(dialogBgNP);
    }

    @Override
    protected void initSettingLayer() {
        super.initSettingLayer();

        Table optionalGroup = new Table();
        // A new row on the inherited table places the optional rules below the base settings,
        // aligned left.
        table.row();
        table.add(optionalGroup).align(Align.left);
        optionalGroup.defaults().spaceLeft(20);

        taiGuiCb = new CheckBox("LUẬT TÁI GỬI Ù ĐỀN", AssetHelper.getInstance().commonAss.checkCbStyle);
        taiGuiCb.getLabelCell().spaceLeft(5);
        taiGuiCb.getImageCell().width(16).height(16);
        taiGuiCb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The checkbox's own listener was added first and has already toggled it, so this
                // reads the new state.
                isCurTaiGui = PhomSettingDialog.this.taiGuiCb.isChecked();
                isChangeSetting(); //check khong de thay doi gi se an nut xac nhan
            }
        });
        optionalGroup.add(taiGuiCb);

        //force pack
        optionalGroup.pack();
    }

    @Override
    public void updateData(Map<String, Object> bundle) {
        super.updateData(bundle);

        // Unboxing requires the bundle to hold Boolean values under both keys; a missing key
        // throws a NullPointerException here.
        isPrevTaiGui = ((boolean)bundle.get(TAI_GUI));
        isCurTaiGui = isPrevTaiGui;

        isPrevAnTien = ((boolean)bundle.get(AN_TIEN));
        isCurAnTien = isPrevAnTien;

        updateRuleGameDisplay();
    }

    @Override
    public void enableInteraction(boolean isSelfMaster) {
        super.enableInteraction(isSelfMaster);

        //chi co chu ban moi co quyen sua
        taiGuiCb.setTouchable(isSelfMaster ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    protected Map<String, Object> buildBundle() {
        Map<String, Object> result = super.buildBundle();
        result.put(TAI_GUI, isCurTaiGui);
        result.put(AN_TIEN, isCurAnTien);

        return result;
    }

    @Override
    protected boolean isChangeSetting() {
        boolean result = super.isChangeSetting();
        // The dialog's own flags are checked only when the base dialog reports no change, and only
        // a difference turns the OK button on.
        if (!result) {
            if ((isPrevTaiGui != isCurTaiGui)
                    || (isPrevAnTien != isCurAnTien)) {
                result = true;
                setOkBtnVisible(true);
            }
        }
        return result;
    }

    private void updateRuleGameDisplay() {
        taiGuiCb.setChecked(isCurTaiGui);
    }

}
