/*
 * Loads, then builds, the shared fonts, sounds, drawables and scene2d widget styles that other
 * screens read from the public fields. load only queues atlases and sounds on the AssetManager
 * held by assetHelper. get must run after that manager has finished loading, because it fetches
 * the same paths with AssetManager.get, which fails for any asset not yet loaded. Inside get,
 * getFontAsset runs first, since most styles built afterwards take smallFont, smallPlusFont or
 * mediumFont. load and getFontAsset both choose the font atlas by the real screen height, so their
 * thresholds must agree.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;
import card.tuquy.base.actor.TPSlider;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The fields are filled by get, not by the constructor, so they stay null until get has run.
 */
public class CommonAsset extends IAsset {

	/**
	 * Passes assetHelper to IAsset, whose assetHelper field the other methods use; nothing is
	 * queued or fetched here.
	 */
	public CommonAsset(AssetHelper assetHelper) {
		super(assetHelper);
	}
	/**
	 * Static, so code without a CommonAsset reference can reach the common atlas; each call to get
	 * reassigns it.
	 */
	public static TextureAtlas atlasCM;
	@Override
	public void load(LoadCompleteListener listener) {
		// Heights up to 480 queue the small font pack, larger ones the large pack. getFontAsset
		// fetches with the same 480 test, so changing one threshold without the other makes get
		// ask for a pack that was never queued.
		if (ResolutionHelper.getRealHeight() <= 480) {
			assetHelper.getAssetManager().load("data/font/small/font.pack",
					TextureAtlas.class);
		} else {
			// load font large for big resolution
			assetHelper.getAssetManager().load("data/font/large/font.pack",
					TextureAtlas.class);
		}
		// Texture packs sit under the root path returned by assetHelper, while font packs use
		// fixed paths. get must fetch them with identical strings, because AssetManager looks
		// assets up by file name.
		assetHelper.getAssetManager().load(
				assetHelper.getTexureRootPath() + "texture/common.pack",
				TextureAtlas.class);
		assetHelper.getAssetManager().load(
				assetHelper.getTexureRootPath() + "texture/emotion.pack",
				TextureAtlas.class);
		// The six sounds fetched at the end of get are read back by path, so they must have been
		// queued here and loaded by then.
		assetHelper.loadSound(AssetHelper.COMMON_SOUNDS);
	}

	// -------------------------- Public Methods ----------------
	@Override
	public void get() {
		// Fonts come first because the styles below assign smallFont, mediumFont and
		// smallPlusFont; building them later would leave those style fonts null.
		getFontAsset();
		defaultSPS = new ScrollPaneStyle();
		// The local t is reused for three atlases in turn: common.pack here, emotion.pack after
		// the next reassignment, then common.pack again. Each findRegion reads from whichever
		// atlas t holds at that point.
		TextureAtlas t = ((TextureAtlas) assetHelper.getAssetManager().get(
				assetHelper.getTexureRootPath() + "texture/common.pack"));
		atlasCM = t;
		// The patch gets border sizes 32, 32, 0, 0. The setters then draw the left and right
		// borders at 16, half of that, and keep top and bottom at 0.
		dialogBgWhiteNP = new TPScalableNinePatch(t.findRegion("dialog_bg_white"),
				32, 32, 0, 0);
		dialogBgWhiteNP.setLeftWidth(16f);
		dialogBgWhiteNP.setRightWidth(16f);
		dialogBgWhiteNP.setTopHeight(0f);
		dialogBgWhiteNP.setBottomHeight(0f);

		verticalSeperatorTR = (new TextureRegionDrawable(
				t.findRegion("vertical_seperator_line")));

		// Every region from here to the next reassignment of t comes from emotion.pack.
		t = ((TextureAtlas) assetHelper.getAssetManager().get(
				assetHelper.getTexureRootPath() + "texture/emotion.pack"));

		closeDialogBtnStyle = new ImageButtonStyle();
		closeDialogBtnStyle.up = new TextureRegionDrawable(t.findRegion("close_dialog_btn"));

		tab1BtnStyle = new TextButtonStyle();
		tab1BtnStyle.font = smallFont;
		tab1BtnStyle.up = new TextureRegionDrawable(t.findRegion("btn_unselect"));
		tab1BtnStyle.checked = new TextureRegionDrawable(t.findRegion("btn_select"));

		// tab2BtnStyle and tab3BtnStyle are the same object as tab1BtnStyle, so a change made
		// through any of the three names alters all three tabs.
		tab2BtnStyle = tab1BtnStyle;
		tab3BtnStyle = tab1BtnStyle;

		sendBtnStyle = new TextButtonStyle();
		sendBtnStyle.font = smallFont;
		// The patch is built from the region's border sizes and each drawn border is then set to
		// half of it with float division: left 23 becomes 11.5, right 26 becomes 13, top 20
		// becomes 10 and bottom 28 becomes 14. Most patches below repeat this halving.
		TPScalableNinePatch tempDraw = new TPScalableNinePatch(
				t.findRegion("btn_send_chat"), 23, 26, 20, 28);
		tempDraw.setLeftWidth(23 / 2.0f);
		tempDraw.setRightWidth(26 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(28 / 2.0f);
		sendBtnStyle.up = new NinePatchDrawable(tempDraw);

		loginBtnStyle = new TextButtonStyle();
		loginBtnStyle.font = smallPlusFont;
		loginBtnStyle.up = new TextureRegionDrawable(t.findRegion("btn_gui"));

		seperatorLineTR = new TextureRegionDrawable(t.findRegion("seperator"));

		templateBtnStyle = new TextButtonStyle();
		templateBtnStyle.font = smallFont;
		// Halving gives left 22.5, right 20.5, top 10 and bottom 11.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("template_bg_btn"), 45,
				41, 20, 23);
		tempDraw.setLeftWidth(45 / 2.0f);
		tempDraw.setRightWidth(41 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(23 / 2.0f);
		templateBtnStyle.up = new NinePatchDrawable(tempDraw);

		okBtnStyle = new ImageButtonStyle();
		okBtnStyle.up = new TextureRegionDrawable(t.findRegion("btn_ok"));

		iconCoinTR = new TextureRegionDrawable(t.findRegion("coin"));

		iconNumPlayerTR = new TextureRegionDrawable(
				t.findRegion("icon_num_player"));

		// Radio text is white normally, yellow when checked and gray when disabled; checkCbStyle
		// uses the same colours.
		radioCbStyle = new CheckBoxStyle();
		radioCbStyle.font = smallFont;
		radioCbStyle.disabledFontColor = Color.GRAY;
		radioCbStyle.checkedFontColor = Color.YELLOW;
		radioCbStyle.fontColor = Color.WHITE;

		radioCbStyle.checkboxOff = new TextureRegionDrawable(
				t.findRegion("radio_normal"));
		radioCbStyle.checkboxOn = new TextureRegionDrawable(
				t.findRegion("radio_selected"));

		settingSliderStyle = new TPSlider.SliderStyle();
		// The drawn borders are half the given sizes: 9 becomes 4.5, 8 becomes 4 and 6 becomes 3.
		tempDraw = new TPScalableNinePatch(t.findRegion("bg_progress"), 9, 8,
				6, 6);
		tempDraw.setLeftWidth(4.5f);
		tempDraw.setRightWidth(4f);
		tempDraw.setTopHeight(3f);
		tempDraw.setBottomHeight(3f);
		settingSliderStyle.background = new NinePatchDrawable(tempDraw);

		// The same halving applies to the filled part before the knob: 8 becomes 4 and 7 becomes
		// 3.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("active_progress"), 8, 8,
				7, 7);
		tempDraw.setLeftWidth(4f);
		tempDraw.setRightWidth(4f);
		tempDraw.setTopHeight(3.5f);
		tempDraw.setBottomHeight(3.5f);
		settingSliderStyle.knobBefore = new NinePatchDrawable(tempDraw);

		// The knob gets its own drawable of the coin region, so the minimum size set next changes
		// only this knob and not iconCoinTR.
		settingSliderStyle.knob = new TextureRegionDrawable(t.findRegion("coin"));
		// The 19 by 19 minimum replaces the region's pixel size as the knob size the slider lays
		// out.
		settingSliderStyle.knob.setMinHeight(19);
		settingSliderStyle.knob.setMinWidth(19);

		settingMoneyLabelStyle = new LabelStyle();
		// This font is built from a .fnt file plus a region of emotion.pack, not from the font
		// atlas. It is scaled by the helper's world-to-design factor rather than by the 1 /
		// getScale factor used in getFontAsset.
		BitmapFont settingMoneyFont = new BitmapFont(Gdx.files.internal("data/font/setting_min_bet_font.fnt"),
				t.findRegion("setting_min_bet_font"));
		settingMoneyFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
		settingMoneyLabelStyle.font =  settingMoneyFont;
		policyLabelStyle = new LabelStyle();
		policyLabelStyle.font = smallFont;
		policyLabelStyle.fontColor = Color.RED;

		miletoneIconTR = new TextureRegionDrawable(t.findRegion("miletons"));
		
		
		// t switches back to common.pack; every region from here to the end of get comes from that
		// atlas.
		t = ((TextureAtlas) assetHelper.getAssetManager().get(
				assetHelper.getTexureRootPath() + "texture/common.pack"));
		expIconTR = new TextureRegionDrawable(t.findRegion("exp"));
		iconNote = t.findRegion("icon-note");
		iconInviteRg= t.findRegion("icon_moichoi");
		btn_doimk = t.findRegion("btn_doimk");
		icon_doimk = t.findRegion("ico_doimatkhau");
		
		iconEventRg=t.findRegion("ico_sukien_new");
		icon2EventRG=t.findRegion("ico_sukien_old");
		mailOpenRG = t.findRegion("icon_openmail");
		mailCloseRG = t.findRegion("icon_closemail");
		changeBT = t.findRegion("btn_doi");
		
		btn_DongyStyle =  new TextButtonStyle();
		btn_DongyStyle.font = smallFont;
		btn_DongyStyle.up = new TextureRegionDrawable(t.findRegion("btn_dongy"));
		// The shop styles get only a font in this method; no background drawable is set for them
		// here.
		btn_ShopStyle =  new TextButtonStyle();
		btn_ShopStyle.font = mediumFont;
		btn_ItemShopStyle =  new TextButtonStyle();
		btn_ItemShopStyle.font = mediumFont;
		//btn_tuchoi
		btn_tuchoiStyle =  new TextButtonStyle();
		btn_tuchoiStyle.font = smallFont;
		btn_tuchoiStyle.up = new TextureRegionDrawable(t.findRegion("btn_tuchoi"));
		
		newsEventRg = t.findRegion("ico_new");
		
		icoRightRg= t.findRegion("ico_right");
		iconDownRg=t.findRegion("ico_down");
		// for dynamic create texture
		onePixel = t.findRegion("onePixel");
		// onePixel is one region shared by several drawables: link, policy, line, text cursor and
		// scroll pane background. Each wraps it in its own drawable object.
		linkPixelTR = new TextureRegionDrawable(onePixel);
		policyPixelTR = new TextureRegionDrawable(onePixel);
		whiteLine = new TextureRegionDrawable(onePixel);
		
		
		checkCbStyle = new CheckBoxStyle();
		checkCbStyle.font = smallFont;
		checkCbStyle.font = smallFont;
		checkCbStyle.disabledFontColor = Color.GRAY;
		checkCbStyle.checkedFontColor = Color.YELLOW;
		checkCbStyle.fontColor = Color.WHITE;
		checkCbStyle.checkboxOff = new TextureRegionDrawable(t.findRegion("un_checkbox"));
		checkCbStyle.checkboxOn = new TextureRegionDrawable(t.findRegion("checkbox"));
		
		dialogTextFieldStyle = new TextFieldStyle();
		dialogTextFieldStyle.font = smallFont;
		dialogTextFieldStyle.fontColor = Color.WHITE;

		// eventBgNp keeps the bare patch rather than a drawable. headerSettingBgTR is later built
		// as a separate patch from the same region and sizes, so changing one leaves the other as
		// it was.
		tempDraw = new TPScalableNinePatch(t.findRegion("header"), 13, 12, 20, 16);
		tempDraw.setLeftWidth(13 / 2.0f);
		tempDraw.setRightWidth(12 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(16 / 2.0f);
		eventBgNp = tempDraw;
		tempDraw = new TPScalableNinePatch(t.findRegion("textfield_bg"), 20, 20,
				16, 17);
		tempDraw.setLeftWidth(20 / 2.0f);
		tempDraw.setRightWidth(20 / 2.0f);
		tempDraw.setTopHeight(16 / 2.0f);
		// 17 * 2 / 4.0f is 8.5, the same as 17 / 2.0f, so the bottom border follows the same
		// halving as the other sides.
		tempDraw.setBottomHeight(17 * 2 / 4.0f);
		textFieldBorderNP = new NinePatchDrawable(tempDraw);

		dialogTextFieldStyle.background = textFieldBorderNP;
		// A new TextureRegion is made from onePixel, so the cursor has its own region object over
		// the same texture area.
		dialogTextFieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(
				onePixel));

		switcherIBS = new CheckBoxStyle();
		switcherIBS.checkboxOn = new TextureRegionDrawable(t.findRegion("btn_on"));
		switcherIBS.checkboxOff = new TextureRegionDrawable(t.findRegion("btn_off"));
		switcherIBS.font = smallFont;

		settingDialogIconTR = new TextureRegionDrawable(t.findRegion("icon_caidat"));
		settingIconTR = new TextureRegionDrawable(t.findRegion("icon_caidat"));
		personIconTR = new TextureRegionDrawable(t.findRegion("icon_person"));
		infoIconTR = new TextureRegionDrawable(t.findRegion("ico_thongtin"));
		changePswIconTR = new TextureRegionDrawable(t.findRegion("icon_changpsw"));

		tempDraw = new TPScalableNinePatch(t.findRegion("header"), 13, 12, 20, 16);
		tempDraw.setLeftWidth(13 / 2.0f);
		tempDraw.setRightWidth(12 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(16 / 2.0f);
		headerSettingBgTR = new NinePatchDrawable(tempDraw);
		sortIconTR = new TextureRegionDrawable(t.findRegion("ico_sort"));

		greenBtnTBS = new TextButtonStyle();
		greenBtnTBS.font = smallFont;
		tempDraw = new TPScalableNinePatch(t.findRegion("btn_green"), 7, 7, 8, 11);
		tempDraw.setLeftWidth(7 / 2.0f);
		tempDraw.setRightWidth(7 / 2.0f);
		tempDraw.setTopHeight(8 / 2.0f);
		tempDraw.setBottomHeight(11 / 2.0f);
		greenBtnTBS.up = new TextureRegionDrawable(t.findRegion("btn_ketban"));

		selfAddTBS = new TextButtonStyle();
		selfAddTBS.font = smallFont;
		selfAddTBS.up = new TextureRegionDrawable(t.findRegion("btn_ketban"));

		selfRemoveTBS = new TextButtonStyle();
		selfRemoveTBS.font = smallFont;
		selfRemoveTBS.up = new TextureRegionDrawable(t.findRegion("btn_huyban"));

		redBtnTBS = new TextButtonStyle();
		redBtnTBS.font = smallFont;
		// Halving gives left and right 3, top 3.5 and bottom 5.
		tempDraw = new TPScalableNinePatch(t.findRegion("btn_red"), 6, 6, 7, 10);
		tempDraw.setLeftWidth(6 / 2.0f);
		tempDraw.setRightWidth(6 / 2.0f);
		tempDraw.setTopHeight(7 / 2.0f);
		tempDraw.setBottomHeight(10 / 2.0f);
		redBtnTBS.up = new NinePatchDrawable(tempDraw);

		// -------------- Create dialog-----------
		badgeBgTR = new TextureRegionDrawable(t.findRegion("badge"));
		createBtnTR = new TextureRegionDrawable(t.findRegion("btn_create"));
		createTitleIconTR = new TextureRegionDrawable(
				t.findRegion("ico_title_dialog"));

		// createGameMoneyLS gets its own BitmapFont from the same file and region as
		// settingMoneyFont, so scaling one of them leaves the other untouched.
		createGameMoneyLS = new LabelStyle();
		createGameMoneyLS.font = new BitmapFont(Gdx.files.internal("data/font/setting_min_bet_font.fnt"),
				t.findRegion("setting_min_bet_font"));
		createGameMoneyLS.font.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());

		createGameSliderStyle = new TPSlider.SliderStyle();
		createGameSliderStyle.knob = new TextureRegionDrawable(
				t.findRegion("ico_currency"));
		// Halving gives left 3.5, right 4, top 1.5 and bottom 1.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("create_table_slider_bg"),
				7, 8, 3, 3);
		tempDraw.setLeftWidth(7 / 2.0f);
		tempDraw.setRightWidth(8 / 2.0f);
		tempDraw.setTopHeight(3 / 2.0f);
		tempDraw.setBottomHeight(3 / 2.0f);
		createGameSliderStyle.background = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(
				t.findRegion("create_table_slider_active"), 6, 6, 4, 4);
		tempDraw.setLeftWidth(6 / 2.0f);
		tempDraw.setRightWidth(6 / 2.0f);
		tempDraw.setTopHeight(4 / 2.0f);
		tempDraw.setBottomHeight(4 / 2.0f);
		createGameSliderStyle.knobBefore = new NinePatchDrawable(tempDraw);

		// The create-game knob is laid out at least 10 by 10 (20 / 2.0f), which is smaller than
		// the 19 used by the settings slider.
		createGameSliderStyle.knob.setMinHeight(20 / 2.0f);
		createGameSliderStyle.knob.setMinWidth(20 / 2.0f);

		createGameNameSPS = new ScrollPaneStyle();
		createGameNameSPS.background = new TextureRegionDrawable(onePixel);

		// -------------- Player info----------
		titlePlayerInfoTR = new TextureRegionDrawable(
				t.findRegion("ico_title_playerinfo"));
		statisticBgTR = new TextureRegionDrawable(t.findRegion("bg_statistic"));
		logoTR = new TextureRegionDrawable(t.findRegion("logo"));

		avatarShadowTR = new TextureRegionDrawable(t.findRegion("overlay_avatar"));

		// Halving gives left 4, right 3.5, top 4 and bottom 4.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("border_statistic"), 8, 7,
				8, 9);
		tempDraw.setLeftWidth(8 / 2.0f);
		tempDraw.setRightWidth(7 / 2.0f);
		tempDraw.setTopHeight(8 / 2.0f);
		tempDraw.setBottomHeight(9 / 2.0f);
		statisticBorderNP = new NinePatchDrawable(tempDraw);

		statSPS = new ScrollPaneStyle();
		// statSPS uses the same drawable object as statisticBgTR, so a change to that drawable
		// shows in both places.
		statSPS.background = statisticBgTR;

		// Each sound is read back by its path, and AssetManager.get throws if that path is not
		// loaded.
		playerJoinedSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/card/joinboard.mp3"));
		playerLeftSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/card/leaveboard.mp3"));
		gearInSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/common/gear_in.mp3"));
		gearOutSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/common/gear_out.mp3"));
		timeOutSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/common/time_out.mp3"));
		btnPressSfx = ((Sound) assetHelper.getAssetManager().get(
				"data/sound/common/btn_press.mp3"));
	}

	@Override
	public void unload() {
	}

	/**
	 * Fetches the font atlas queued by load, using the same 480 cut, then builds the four fonts,
	 * their label styles and the in-game button, chat, table and card drawables. All of these come
	 * from that atlas, so they change with screen height.
	 */
	private void getFontAsset() {
		TextureAtlas t = null;
		if (ResolutionHelper.getRealHeight() <= 480) {
			t = (TextureAtlas) assetHelper.getAssetManager().get(
					"data/font/small/font.pack");
		} else {
			// load font large for big resolution
			t = (TextureAtlas) assetHelper.getAssetManager().get(
					"data/font/large/font.pack");
		}
		// Every font below is built on this single region, so all of them draw from one texture
		// page.
		TextureRegion fontTR = t.findRegion("font");

		// Each height range picks three point sizes. A height of 600, for example, skips the first
		// three tests and lands in the 640 branch, which gives sizes 20, 24 and 28 from the large
		// pack. Heights above 900 get 36, 45 and 54.
		if (ResolutionHelper.getRealHeight() <= 240) {
			smallFont = new BitmapFont(
					Gdx.files.internal("data/font/small/Helve-Bold-8.fnt"), fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-10.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-12.fnt"),
					fontTR);
			// smallPlusFont is the same object as mediumFont in every branch. The later scale,
			// integer-position and fixed-width calls therefore act twice on that object, and a
			// change to one name shows through the other.
			smallPlusFont = mediumFont;
		} else if (ResolutionHelper.getRealHeight() <= 320) {
			smallFont = new BitmapFont(
					Gdx.files.internal("data/font/small/Helve-Bold-10.fnt"), fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-12.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-14.fnt"),
					fontTR);
			smallPlusFont = mediumFont;
		} else if (ResolutionHelper.getRealHeight() <= 480) {
			smallFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-16.fnt"),
					fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-20.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/small/Helve-Bold-24.fnt"),
					fontTR);
			smallPlusFont = mediumFont;
		} else if (ResolutionHelper.getRealHeight() <= 640) {
			smallFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-20.fnt"),
					fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-24.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-28.fnt"),
					fontTR);
			smallPlusFont = mediumFont;
		} else if (ResolutionHelper.getRealHeight() <= 900) {
			smallFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-24.fnt"),
					fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-30.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-36.fnt"),
					fontTR);
			smallPlusFont = mediumFont;
		} else {
			smallFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-36.fnt"),
					fontTR);
			mediumFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-45.fnt"),
					fontTR);
			largeFont = new BitmapFont(Gdx.files.internal("data/font/large/Helve-Bold-54.fnt"),
					fontTR);
			smallPlusFont = mediumFont;
		}

		// The filter is set on the texture behind fontTR, which all four fonts share. Heights up
		// to 320 sample nearest-neighbour, and larger heights sample linearly.
		if (ResolutionHelper.getRealHeight() <= 320) {
			smallFont.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		} else {
			smallFont.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		// Each font is scaled by 1 / getScale; with a getScale of 2.0, glyphs draw at half size.
		// smallPlusFont receives the same value that mediumFont gets two lines later.
		smallFont.getData().setScale(1.0f / ResolutionHelper.getScale());
		smallPlusFont.getData().setScale(1.0f / ResolutionHelper.getScale());
		mediumFont.getData().setScale(1.0f / ResolutionHelper.getScale());
		largeFont.getData().setScale(1.0f / ResolutionHelper.getScale());

		// Fractional positions are kept, so text scaled to a factor such as 0.5 is not snapped to
		// whole units, which would shift glyphs.
		smallFont.setUseIntegerPositions(false);
		mediumFont.setUseIntegerPositions(false);
		smallPlusFont.setUseIntegerPositions(false);
		largeFont.setUseIntegerPositions(false);

		// The digits get one common advance width, so a changing number keeps its width instead of
		// shifting as its digits change.
		smallFont.setFixedWidthGlyphs("0123456789");
		smallPlusFont.setFixedWidthGlyphs("0123456789");
		mediumFont.setFixedWidthGlyphs("0123456789");
		largeFont.setFixedWidthGlyphs("0123456789");

		// Each size gets a white label style that shares the font object built above.
		smallLS = new LabelStyle(smallFont, Color.WHITE);
		smallPlusLS = new LabelStyle(smallPlusFont, Color.WHITE);
		mediumLS = new LabelStyle(mediumFont, Color.WHITE);
		largeLS = new LabelStyle(largeFont, Color.WHITE);

		inGameBtnTBS = new TextButtonStyle();
		// Unlike get, these regions come from the font atlas chosen above, so the in-game images
		// also switch between the small and large packs by height.
		inGameBtnTBS.up = new TextureRegionDrawable(t.findRegion("btn"));
		inGameBtnTBS.font = smallFont;

		TPScalableNinePatch tempDraw = new TPScalableNinePatch(
				t.findRegion("btn_fight"), 28, 33, 19, 25);
		tempDraw.setLeftWidth(28 / 2.0f);
		tempDraw.setRightWidth(33 / 2.0f);
		tempDraw.setTopHeight(19 / 2.0f);
		tempDraw.setBottomHeight(25 / 2.0f);
		inGameFightBtnNPD = new NinePatchDrawable(tempDraw);

		// Halving gives left 15.5, right 18, top 10 and bottom 13.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("btn_disable"), 31, 36, 20,
				27);
		tempDraw.setLeftWidth(31 / 2.0f);
		tempDraw.setRightWidth(36 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(27 / 2.0f);
		inGameBtnDisableNPD = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(t.findRegion("btn_sort"), 28, 36, 20,
				24);
		tempDraw.setLeftWidth(28 / 2.0f);
		tempDraw.setRightWidth(36 / 2.0f);
		tempDraw.setTopHeight(20 / 2.0f);
		tempDraw.setBottomHeight(24 / 2.0f);
		inGameSortBtnNPD = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(t.findRegion("btn_giveup"), 31, 38, 18,
				24);
		tempDraw.setLeftWidth(31 / 2.0f);
		tempDraw.setRightWidth(38 / 2.0f);
		tempDraw.setTopHeight(18 / 2.0f);
		tempDraw.setBottomHeight(24 / 2.0f);
		inGameFoldBtnNPD = new NinePatchDrawable(tempDraw);

		// Halving gives left 18.5, right 16, top 8.5 and bottom 9.5.
		tempDraw = new TPScalableNinePatch(t.findRegion("chat_box_left"), 37, 32,
				17, 19);
		tempDraw.setLeftWidth(37 / 2.0f);
		tempDraw.setRightWidth(32 / 2.0f);
		tempDraw.setTopHeight(17 / 2.0f);
		tempDraw.setBottomHeight(19 / 2.0f);
		chatBoxLeftBgNPD = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(t.findRegion("chat_box_right"), 34, 35,
				17, 19);
		tempDraw.setLeftWidth(34 / 2.0f);
		tempDraw.setRightWidth(35 / 2.0f);
		tempDraw.setTopHeight(17 / 2.0f);
		tempDraw.setBottomHeight(19 / 2.0f);
		chatBoxRightBgNPD = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(t.findRegion("frame"), 17, 18, 16, 22);
		tempDraw.setLeftWidth(17 / 2.0f);
		tempDraw.setRightWidth(16 / 2.0f);
		tempDraw.setTopHeight(16 / 2.0f);
		tempDraw.setBottomHeight(22 / 2.0f);
		lightFrameNPD = new NinePatchDrawable(tempDraw);

		// Halving gives left 4, right 4.5, top 8.5 and bottom 10.
		tempDraw = new TPScalableNinePatch(t.findRegion("table_normal"), 8, 9, 17,
				20);
		tempDraw.setLeftWidth(8 / 2.0f);
		tempDraw.setRightWidth(9 / 2.0f);
		tempDraw.setTopHeight(17 / 2.0f);
		tempDraw.setBottomHeight(20 / 2.0f);
		tableRowNormalNPD = new NinePatchDrawable(tempDraw);

		tempDraw = new TPScalableNinePatch(t.findRegion("table_select"), 14, 13,
				10, 13);
		tempDraw.setLeftWidth(14 / 2.0f);
		tempDraw.setRightWidth(13 / 2.0f);
		tempDraw.setTopHeight(10 / 2.0f);
		tempDraw.setBottomHeight(13 / 2.0f);
		tableRowSelectNPD = new NinePatchDrawable(tempDraw);

		// The fight, sort and fold styles all use the one inGameBtnDisableNPD object as their
		// disabled background.
		inGameFightTBS = new TextButtonStyle();
		inGameFightTBS.up = inGameFightBtnNPD;
		inGameFightTBS.disabled = inGameBtnDisableNPD;
		inGameFightTBS.font = smallFont;

		inGameSortTBS = new TextButtonStyle();
		inGameSortTBS.up = inGameSortBtnNPD;
		inGameSortTBS.disabled = inGameBtnDisableNPD;
		inGameSortTBS.font = smallFont;

		inGameFoldTBS = new TextButtonStyle();
		inGameFoldTBS.up = inGameFoldBtnNPD;
		inGameFoldTBS.disabled = inGameBtnDisableNPD;
		inGameFoldTBS.font = smallFont;

		avatarBgTR = new TextureRegionDrawable(t.findRegion("bg_avatar"));
		inviteInGameTR = new TextureRegionDrawable(t.findRegion("btn_addfriend"));
		activeNumPlayerIconTR = new TextureRegionDrawable(
				t.findRegion("ico_active_player"));
		slotNumPlayerIconTR = new TextureRegionDrawable(
				t.findRegion("ico_holder_player"));
		tableStatusNewTR = new TextureRegionDrawable(t.findRegion("ico_blue"));
		tableStatusEmptyTR = new TextureRegionDrawable(t.findRegion("ico_empty"));
		tableStatusWaitTR = new TextureRegionDrawable(t.findRegion("ico_wait"));
		tableStatusFullTR = new TextureRegionDrawable(t.findRegion("ico_full"));
		tableStatusPlayTR = new TextureRegionDrawable(t.findRegion("ico_play"));
		masterIconTR = new TextureRegionDrawable(
				t.findRegion("icon_master"));
		lightTR = new TextureRegionDrawable(t.findRegion("light"));
		tableInfoBgTR = new TextureRegionDrawable(t.findRegion("table_info_bg"));
		// This uses the same region name as verticalSeperatorTR, but looks it up in the font atlas
		// rather than common.pack, so the two drawables may show different images.
		verticalLineTR = new TextureRegionDrawable(
				t.findRegion("vertical_seperator_line"));

		coinIconTR = new TextureRegionDrawable(t.findRegion("ico_coin"));

		// Master card view
		backCardTR = new TextureRegionDrawable(t.findRegion("53"));
		numHandBgTR = new TextureRegionDrawable(t.findRegion("bg_number_card"));
		standTxtTR = new TextureRegionDrawable(t.findRegion("stand_text"));
		standEffTR = new TextureRegionDrawable(t.findRegion("icon_down"));
	}

	public TextureRegion iconNote;

	public TextureRegion iconInviteRg;

	public TextureRegion icon_doimk;

	public TextureRegion icon2EventRG;

	public TextureRegion mailOpenRG;

	public TextureRegion mailCloseRG;


	public TextureRegion btn_doimk;

	public TextureRegion changeBT;

	public TextureRegion iconEventRg;

	public ScrollPane.ScrollPaneStyle defaultSPS;


	public TextButtonStyle btn_DongyStyle;

	public TextButtonStyle btn_ShopStyle;

	public TextButtonStyle btn_ItemShopStyle;

	public TextButtonStyle btn_tuchoiStyle;


	// ------------------------ Commmon Assets ---------------------
	public Sound playerJoinedSfx, playerLeftSfx, gearInSfx, gearOutSfx,
			timeOutSfx, btnPressSfx;

	/**
	 * After getFontAsset, smallPlusFont refers to the same object as mediumFont.
	 */
	public BitmapFont smallFont, smallPlusFont, mediumFont, largeFont, arial;

	public LabelStyle smallLS, smallPlusLS, mediumLS, largeLS,
			settingMoneyLabelStyle, policyLabelStyle, createGameMoneyLS;

	/**
	 * Once get has run, tab2BtnStyle and tab3BtnStyle hold the same object as tab1BtnStyle.
	 */
	public TextButtonStyle sendBtnStyle, inGameBtnTBS, inGameFightTBS,
			inGameSortTBS, inGameFoldTBS, loginBtnStyle, greenBtnTBS,
			selfAddTBS, selfRemoveTBS, redBtnTBS, tab1BtnStyle, tab2BtnStyle,
			tab3BtnStyle, templateBtnStyle;

	public ImageButtonStyle okBtnStyle, closeDialogBtnStyle;

	public CheckBoxStyle radioCbStyle, switcherIBS, checkCbStyle;

	public TextureRegionDrawable iconCoinTR, iconNumPlayerTR, settingIconTR,
			personIconTR, infoIconTR, changePswIconTR, sortIconTR, badgeBgTR,
			createBtnTR, createTitleIconTR, titlePlayerInfoTR, statisticBgTR,
			logoTR, avatarShadowTR, settingDialogIconTR, policyPixelTR,
			linkPixelTR, whiteLine, tableInfoBgTR, lightTR, masterIconTR,
			avatarBgTR, inviteInGameTR, activeNumPlayerIconTR,
			slotNumPlayerIconTR, tableStatusNewTR, tableStatusEmptyTR,
			tableStatusWaitTR, tableStatusFullTR, tableStatusPlayTR,
			verticalLineTR, coinIconTR, miletoneIconTR, backCardTR,
			numHandBgTR, expIconTR, standTxtTR, standEffTR, defaultAvatarTR,
			loadingTR, nameHolderTR;

	/**
	 * This region backs linkPixelTR, policyPixelTR, whiteLine, the createGameNameSPS background
	 * and the text field cursor.
	 */
	public TextureRegion onePixel;

	public TPScalableNinePatch dialogBgWhiteNP, popupBgNp;

	public TPScalableNinePatch dialogBgNP;

	/**
	 * Each of these wraps its own patch object, so resizing one border does not affect the others.
	 * inGameBtnDisableNPD is the exception: the three in-game button styles share it.
	 */
	public NinePatchDrawable textFieldBorderNP, headerSettingBgTR,
			lightFrameNPD, tableRowNormalNPD, tableRowSelectNPD,
			statisticBorderNP, inGameFightBtnNPD, inGameBtnDisableNPD,
			inGameSortBtnNPD, inGameFoldBtnNPD, chatBoxLeftBgNPD,
			chatBoxRightBgNPD;
	public TextureRegionDrawable  verticalSeperatorTR;


	public TextField.TextFieldStyle dialogTextFieldStyle;
	public ScrollPane.ScrollPaneStyle statSPS, createGameNameSPS;
	public TextureRegionDrawable seperatorLineTR;

	/**
	 * Both slider styles use minimum sizes set in get for their knobs: 19 for the settings slider
	 * and 10 for the create-game slider.
	 */
	public TPSlider.SliderStyle settingSliderStyle, createGameSliderStyle;

	/**
	 * Unlike headerSettingBgTR, this is kept as a bare patch rather than a NinePatchDrawable.
	 */
	public TPScalableNinePatch eventBgNp;

	public TextureRegion newsEventRg, icoRightRg, iconDownRg;
}
