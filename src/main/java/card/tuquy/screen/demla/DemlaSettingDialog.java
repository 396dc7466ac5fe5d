/*
 * Extends the shared game settings dialog with one checkbox for hiding player card counts.
 * updateData loads the current flag from the bundle under HIDDEN_CARD, the checkbox click tracks
 * the edited value, isChangeSetting compares it against the loaded value to reveal the OK button,
 * and buildBundle writes the edited value back under the same key. enableInteraction locks the
 * checkbox for players who are not the room master.
 */
package card.tuquy.screen.demla;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.GameSettingDialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

public class DemlaSettingDialog extends GameSettingDialog {

    private CheckBox hiddenCardCb;

    public static final String HIDDEN_CARD = "hidden";

    public DemlaSettingDialog(NinePatch backgroundNP) {
        super(backgroundNP);
    }

    /**
     * The flag loaded by updateData and the flag as edited; they differ only after the user
     * toggles the checkbox.
     */
    private boolean isPrevHiddenCard, isCurHiddenCard;

    @Override
    protected void initSettingLayer() {
        super.initSettingLayer();

        hiddenCardCb = new CheckBox("ẨN SỐ QUÂN BÀI NGƯỜI CHƠI", AssetHelper.getInstance().commonAss.checkCbStyle);
        hiddenCardCb.getLabelCell().spaceLeft(5);
        hiddenCardCb.getImageCell().width(16).height(16);
        hiddenCardCb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Read after super.clicked, which has already toggled the checkbox, so this is the
                // new state.
                isCurHiddenCard = hiddenCardCb.isChecked();
                isChangeSetting();
            }
        });

        table.row();
        table.add(hiddenCardCb).align(Align.left);
    }

    @Override
    public void updateData(Map<String, Object> bundle) {
        super.updateData(bundle);
        // The bundle must hold a Boolean under HIDDEN_CARD; a missing entry fails when unboxed.
        isPrevHiddenCard = (boolean) bundle.get(HIDDEN_CARD);
        isCurHiddenCard = isPrevHiddenCard;
        hiddenCardCb.setChecked(isCurHiddenCard);
    }

    @Override
    public void enableInteraction(boolean isSelfMaster) {
        super.enableInteraction(isSelfMaster);
        hiddenCardCb.setTouchable(isSelfMaster ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    protected Map<String, Object> buildBundle() {
        Map<String, Object> result = super.buildBundle();
        result.put(HIDDEN_CARD, isCurHiddenCard);
        return result;
    }

    @Override
    protected boolean isChangeSetting() {
        boolean result = super.isChangeSetting();
        // The hidden-card flag is compared only when the base settings report no change, and only
        // then does this method show the OK button itself.
        if (!result) {
            if (isPrevHiddenCard != isCurHiddenCard) {
                result = true;
                setOkBtnVisible(result);
            }
        }
        return result;
    }
}
