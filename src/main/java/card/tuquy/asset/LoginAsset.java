/*
 * Loads the login atlas and exposes its pieces as public fields that the login, registration, shop
 * and top-up UI read directly. load() only queues the atlas on the shared AssetManager. get() must
 * run after the manager has finished, since it fetches the atlas synchronously, builds a bitmap
 * font, two nine-patches, a text-field style and a label style, then copies many named regions
 * into fields. get() also reads smallFont and onePixel from the singleton AssetHelper's commonAss,
 * so that group has to be resolved first. Every field stays null until get() runs.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LoginAsset extends IAsset {

    /**
     * Nine-patch built in get() from the "btnNap" region, with its drawn borders set to half the
     * source split.
     */
    public TPScalableNinePatch btn_NapRg;
    public TextureRegion closeRg;
    public TextureRegion iconThe;

    public TextureRegion km100RG, km150RG, km200RG, km250RG, km300RG;
    public TextureRegion mobiBtnRg, vinaBtnRg, viettelBtnRg;


    /**
     * Built in get(): a white small font, a one-pixel cursor and a stretched "tab" background with
     * extra text padding.
     */
    public TextField.TextFieldStyle dialogTextFieldStyle;

    public com.badlogic.gdx.graphics.g2d.BitmapFont shopFont;
    public Label.LabelStyle shopLabelStyle;

    public TextButton.TextButtonStyle chargingTBS;
    public TextureRegion nenRg;
    public TextureAtlas.AtlasRegion bg_dangki;
    public TextureAtlas.AtlasRegion icon_dangky;
    public TextureAtlas.AtlasRegion btn_dangki;
    public TextureAtlas.AtlasRegion btn_dangnhap;
    public TextureAtlas.AtlasRegion icon_fb;
    public TextureAtlas.AtlasRegion icon_gp;
    public TextureAtlas.AtlasRegion lock;
    public TextureAtlas.AtlasRegion person;
    public TextureAtlas.AtlasRegion phone;

    public TextureRegion tableRg;
    public TextureRegion login_cardRg;
    public TextureRegion fbHeaderRg, gooHeaderRg, norHeaderRg, iconKichHoat;
    public TextureRegion fbLogoRg, gooLogoRg, norLogoRg;
    public TPScalableNinePatch loginField;
    public TextureRegion btnLoginRg;
    public TextureRegion tabLoginSelectRg;
    public TextureRegion tabLoginUnSelectRg;
    public TextureRegion tabRegSelectRg;
    public TextureRegion tabRegUnSelectRg;
    public TextureRegion iconUserRg;
    public TextureRegion iconPassRg;
    public TextureRegion iconLoginRg;
    public TextureRegion btnLogoutRg;
    public TextureRegion btnLogNormalRg;
    public TextureRegion registerRg, btn_choingay;

    public TextureRegion iconCoinRg1;
    public TextureRegion iconCoinRg2;
    public TextureRegion iconCoinRg3;
    public TextureRegion iconValueRg1;
    public TextureRegion iconValueRg2;
    public TextureRegion iconValueRg3;
    public TextureRegion iconCardRg;
    public TextureRegion iconRechardRg;

    public TextureRegion giftCodeHeadRg;
    public TextureRegion giftCodeRg;

    public com.badlogic.gdx.graphics.Texture test;

    public LoginAsset(AssetHelper assetHelper) {
        super(assetHelper);
    }

    @Override
    public void load(LoadCompleteListener complete) {
        // Queues the atlas without blocking; the path sits under the helper's texture root, so
        // get() must build the same string to find it.
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/login-pack.pack",
                TextureAtlas.class);
    }

    @Override
    public void get() {
        // AssetManager.get throws if the atlas has not finished loading, so this call must follow
        // a completed update or finishLoading.
        TextureAtlas atlas = assetHelper.getAssetManager().get(
                assetHelper.getTexureRootPath() + "texture/login-pack.pack", TextureAtlas.class);
        // The font's glyph page comes from the atlas region "shop_font" instead of a separate
        // image, so it shares the atlas texture.
        this.shopFont = new com.badlogic.gdx.graphics.g2d.BitmapFont(Gdx.files.internal("data/font/shop_font.fnt"),
                atlas.findRegion("shop_font"));
        this.closeRg = findRegion(atlas, "btn_close");
        this.iconThe = findRegion(atlas, "icon_the");

        // The four integers set the split of the source region; the setters then replace the drawn
        // border sizes with half those values (4 to 2 on the sides, 6 to 3 top and bottom), so
        // corners render at half their pixel size.
        TPScalableNinePatch np1 = new TPScalableNinePatch(atlas.findRegion("btnNap"), 4, 4, 6, 6);
        np1.setLeftWidth(2f);
        np1.setRightWidth(2f);
        np1.setTopHeight(3f);
        np1.setBottomHeight(3f);

        btn_NapRg = np1;
        // Scaling by the helper's world-to-design ratio keeps shop text in proportion with the
        // other assets drawn in world units.
        this.shopFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        dialogTextFieldStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle();
        dialogTextFieldStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
        // Read from the singleton rather than this instance's assetHelper, so commonAss must
        // already hold its font and pixel region when get() runs.
        dialogTextFieldStyle.font = AssetHelper.getInstance().commonAss.smallFont;
        dialogTextFieldStyle.cursor = new TextureRegionDrawable(AssetHelper.getInstance().commonAss.onePixel);
        // Same halving as btn_NapRg: split 20, 20, 16, 17 becomes drawn borders 10, 10, 8 and 8.5.
        TPScalableNinePatch np3 = new TPScalableNinePatch(atlas.findRegion("tab"), 20, 20, 16, 17);
        np3.setLeftWidth(10);
        np3.setRightWidth(10);
        np3.setTopHeight(8);
        np3.setBottomHeight(8.5f);
        dialogTextFieldStyle.background = new NinePatchDrawable(np3);
        // These setters change the drawable's content insets, not the patch: text starts 25 units
        // from the left and sits 15 units from top and bottom, while the right inset keeps the
        // value the drawable took from the patch.
        dialogTextFieldStyle.background.setLeftWidth(25);
        dialogTextFieldStyle.background.setTopHeight(15);
        dialogTextFieldStyle.background.setBottomHeight(15);
        shopLabelStyle = new Label.LabelStyle();
        shopLabelStyle.font = shopFont;
        this.km100RG = findRegion(atlas, "km100");
        this.km150RG = findRegion(atlas, "km150");
        this.km200RG = findRegion(atlas, "km200");
        this.km250RG = findRegion(atlas, "km250");
        this.km300RG = findRegion(atlas, "km300");

        this.bg_dangki = findRegion(atlas, "bg_dangki");
        this.icon_dangky = findRegion(atlas, "icon_dangky");
        this.btn_dangki = findRegion(atlas, "btn_dangki");
        this.btn_dangnhap = findRegion(atlas, "btn_dangnhap");
        this.icon_fb = findRegion(atlas, "icon_fb");
        this.icon_gp = findRegion(atlas, "icon_gp");
        this.lock = findRegion(atlas, "lock");
        this.person = findRegion(atlas, "person");
        this.phone = findRegion(atlas, "phone");

        this.tableRg = findRegion(atlas, "table");
        // Reads the same "icon_the" region as iconThe, and btnLoginRg below reads the same
        // "btn_dangnhap" region as btn_dangnhap, so both pairs point at identical atlas areas.
        this.login_cardRg = findRegion(atlas, "icon_the");
        this.fbHeaderRg = findRegion(atlas, "facebook");
        this.fbLogoRg = findRegion(atlas, "ico_facebook");
        this.norHeaderRg = findRegion(atlas, "topplay");
        this.norLogoRg = findRegion(atlas, "ico_topplay");
        this.gooHeaderRg = findRegion(atlas, "google");
        this.gooLogoRg = findRegion(atlas, "ico_google");
        this.btnLoginRg = findRegion(atlas, "btn_dangnhap");
        this.tabLoginSelectRg = findRegion(atlas, "btn_1_select");
        this.tabLoginUnSelectRg = findRegion(atlas, "btn_1_unselect");
        this.tabRegSelectRg = findRegion(atlas, "btn_2_select");
        this.tabRegUnSelectRg = findRegion(atlas, "btn_2_unselect");
        this.nenRg = findRegion(atlas, "nen");
        this.btnLogNormalRg = findRegion(atlas, "btn_dangnhap_normal");
        this.iconUserRg = findRegion(atlas, "ico_person");
        this.iconPassRg = findRegion(atlas, "ico_lock");
        this.iconLoginRg = findRegion(atlas, "ico_dangnhap");
        this.registerRg = findRegion(atlas, "btn_dangky");
        this.iconCoinRg1 = findRegion(atlas, "icon_tienxu1");
        this.iconCoinRg2 = findRegion(atlas, "icon_tienxu2");
        this.iconCoinRg3 = findRegion(atlas, "icon_tienxu3");

        this.iconKichHoat = findRegion(atlas, "icon");
        this.iconValueRg1 = findRegion(atlas, "icon_value1");
        this.iconValueRg2 = findRegion(atlas, "icon_value2");
        this.iconValueRg3 = findRegion(atlas, "icon_value3");
        this.iconCardRg = findRegion(atlas, "ico_thecao");
        this.iconRechardRg = findRegion(atlas, "ico_napthe_manhinhshop");

        this.viettelBtnRg = findRegion(atlas, "btn_viettel");
        this.vinaBtnRg = findRegion(atlas, "btn_vinaphone");
        this.mobiBtnRg = findRegion(atlas, "btn_mobifone");
        this.giftCodeRg = findRegion(atlas, "giftcode_gift");
        this.giftCodeHeadRg = findRegion(atlas, "icon_giftcode");
        this.btn_choingay = findRegion(atlas, "btn_choingay");
    }

    @Override
    public void unload() {

    }

}
