/*
 * Builds the dialog backgrounds, confirm and cancel button styles and dialog icons from the
 * common.pack atlas. All the work happens in get, which needs that atlas loaded in the asset
 * manager and the common asset's mediumFont already set; load and unload do nothing.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DialogAsset extends IAsset {
    public NinePatchDrawable confirmDialogBgNP;
    public NinePatchDrawable contentDialogNP;
    public TextButton.TextButtonStyle confirmBtnTBS;
    public ImageButton.ImageButtonStyle cancelBtnIBS;
    public TextureRegionDrawable infoIconTR;
    public TextureRegionDrawable confirmIconTR;
    public TextureRegionDrawable napTheRG;
    public TextureRegionDrawable okRG;
    public TextureRegionDrawable polycyIconTR;
    public TextureRegionDrawable ruleIconRg;

    public DialogAsset(AssetHelper assetHelper) {
        super(assetHelper);

    }

    @Override
    public void load(LoadCompleteListener complete) {

    }

    /**
     * Each call replaces every field with new drawables built from common.pack, so it must run
     * after that atlas has finished loading.
     */
    @Override
    public void get() {
        TextureAtlas atlas = assetHelper.getAssetManager()
                .get(assetHelper.getTexureRootPath() + "texture/common.pack");
        // The four numbers pair with the setters below in the order left, right, top, bottom. The
        // setters then set the drawn edge sizes to about half of them: left 12 becomes 6, top 13
        // becomes 6.5 and bottom 17 becomes 8.5, while right 13 becomes 6 rather than 6.5.
        TPScalableNinePatch confirmDialogBgPatch = new TPScalableNinePatch(
                atlas.findRegion("dialog_bg"), 12, 13, 13, 17);
        confirmDialogBgPatch.setLeftWidth(6f);
        confirmDialogBgPatch.setRightWidth(6f);
        confirmDialogBgPatch.setTopHeight(6.5f);
        confirmDialogBgPatch.setBottomHeight(8.5f);
        confirmDialogBgNP = new NinePatchDrawable(confirmDialogBgPatch);
        // Same halving as above: 24, 22, 23 and 23 become 12, 11, 11.5 and 11.5.
        TPScalableNinePatch contentDialogPatch = new TPScalableNinePatch(
                atlas.findRegion("content_confirm_dialog"), 24, 22, 23, 23);
        contentDialogPatch.setLeftWidth(12f);
        contentDialogPatch.setRightWidth(11f);
        contentDialogPatch.setTopHeight(11.5f);
        contentDialogPatch.setBottomHeight(11.5f);
        contentDialogNP = new NinePatchDrawable(contentDialogPatch);

        // The font comes from the common asset, so that asset's fields must be filled first;
        // otherwise this style takes whatever mediumFont holds at this moment.
        confirmBtnTBS = new TextButton.TextButtonStyle();
        confirmBtnTBS.font = assetHelper.commonAss.mediumFont;
        TPScalableNinePatch okButtonPatch = new TPScalableNinePatch(atlas.findRegion("btn_ok_dialog"), 36, 6, 0, 64);
        okButtonPatch.setLeftWidth(18f);
        okButtonPatch.setRightWidth(3f);
        okButtonPatch.setTopHeight(0f);
        okButtonPatch.setBottomHeight(0f);
        confirmBtnTBS.up = new TextureRegionDrawable(atlas.findRegion("btn"));
        cancelBtnIBS = new ImageButton.ImageButtonStyle();
        cancelBtnIBS.up = new TextureRegionDrawable(atlas.findRegion("btn_login_close"));
        infoIconTR = new TextureRegionDrawable(atlas.findRegion("icon_info"));
        confirmIconTR = new TextureRegionDrawable(atlas.findRegion("icon_thongbao"));
        napTheRG = new TextureRegionDrawable(atlas.findRegion("ico_napthe"));
        okRG = new TextureRegionDrawable(atlas.findRegion("btn_ok"));
        polycyIconTR = new TextureRegionDrawable(atlas.findRegion("ico_dieukhoan"));
        ruleIconRg = new TextureRegionDrawable(atlas.findRegion("icon_luatchoi"));

    }

    @Override
    public void unload() {

    }

}
