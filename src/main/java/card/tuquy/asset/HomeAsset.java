/*
 * Queues two texture atlases with the shared AssetManager, then, once they are loaded, copies
 * regions out of them into public fields that home-screen code reads directly. load() only
 * enqueues; get() must run after the manager has finished loading both packs, because
 * AssetManager.get throws for an asset that is not loaded yet. get() builds nine-patches,
 * drawables, button and label styles and two bitmap fonts, and attaches icons to Zone objects
 * fetched from AssetHelper by numeric ID. The atlas kept from get() also backs the by-name lookup
 * helpers, which serve regions that have no dedicated field.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;
import card.tuquy.base.datamodel.Zone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class HomeAsset extends  IAsset {
	public TextureRegion table, girl, logoRg, AltpRg, BangVangRg, PikachuRg;
	public TextureRegion btnLoginRg, btnShopRg, btnLogOutRg, btnFriendRg, btnQickPlay, btnLogoRg;
	public TextureRegion btnRefreshRg, btnEventRg;
	public TextureRegion avatarRg, btnChargingRg, btnRuleRg;
	public TextureRegion ico_mang;
	public TextureAtlas.AtlasRegion ico_mathuongRG;

	public Button.ButtonStyle gameCard;
	public TextureRegion btnRankRg, guardRG;
	public TextureRegion money, gift; //ico
	public TextureRegion btnF5, infoBar, coinIconTR, iconGameIQ, iconGameCardRg, iconGameChessRg;
	public TextureRegion txtLoginRG, bgHeaderRg, expIconTR, iconExpRg;
	public TextureRegion shaDowRg, tabExpTR,tabCoinTR, iconMoneyRg, icon_person, icon_phone, icon_diachi, icon_cmt,btn_luu, btn_sua;
	public TextureRegion icon_suathongtin, icon_tien, iconthuongBiRg, lockRG, itemTab, vatpham_a, vLine;
	public TextureRegionDrawable defaultAvatarTR, nameHolderTR, btnnap, loadingTR;
	public TextureRegionDrawable leaderBoardTR;
	public TPScalableNinePatch tabDownNP, topFunctionBgNP;
	public TextureAtlas.AtlasRegion event, starIconTR, eventInfoRg;
	public TextureRegion ico_tilethangthua;
	public NinePatch hLine, box;
	public NinePatchDrawable eventBgTR, tab1, tab2;
	public TextButton.TextButtonStyle tabBtnStyle;
	public TextureRegionDrawable avatar_fb, avatar_gg;
	public TextureRegion dotLight;
	public ImageButton.ImageButtonStyle shareBtnStyle, guideButtonStyle,eventBtnStyle, chargingBtnStyle, friendBtnStyle, settingBtnStyle, backBtnStyle;
	//font
	private BitmapFont taoFont, itemCardFont;
	/**
	 * Label styles wrapping the private fonts created in get(); each takes that font's color at
	 * creation time as its font color.
	 */
	public Label.LabelStyle taoFontSTyle, itemCardFontSTyle;

	//table
	public TextureRegion btn_doi, highlight_tiendoi; //item 
	public TextureRegion logo_binh, logo_lieng, logo_phom, logo_tlmn, logo_xito, logo_poker, logo_xam, logo_3cay, logo_3mang; //ico game
	public TextureRegion t1,t2, giftBox, light, lightLogo;
	public TextureAtlas.AtlasRegion btn_unselect1, btn_unselect2, btn_unselect3;
	public TextureAtlas.AtlasRegion ico_emailRG;
	//g.mobile
	public TextureRegion gmobile,vinaphone,vietnammobile,mobifone,viettel;

	//tab PHÍA DƯỚI
	public TextureRegion sttRG, loaiRG, menhgiaRG, tienquydoiRG, unselectT, selectT;
	public TextureRegion background,backgroundHome;
	public TextureRegion chessRG,chinaChessRG,caroRG,dhbcRG,ThreeCardRg,PhomRg,LiengRg,SamRg,TLMNRg;
	/**
	 * Set by get() and read by the by-name lookup helpers; it stays null until get() has run.
	 */
	private TextureAtlas atlas;
	public HomeAsset(AssetHelper assetHelper) {
		super(assetHelper);
	}

	@Override
	public void load(IAsset.LoadCompleteListener complete) {

        // Only enqueues both packs and leaves the complete listener unused. The caller must drive
        // AssetManager.update() or finishLoading() before calling get().
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/bg_ui.pack", TextureAtlas.class);
		assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/userhome-ui.pack", TextureAtlas.class);

	}

	@Override
	public void get() {
		// The path must match the one queued in load() exactly, since AssetManager keys assets by
		// file name.
		atlas = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/userhome-ui.pack",TextureAtlas.class);
		//họa tiết dueo top
		tabDownNP = new TPScalableNinePatch(findRegion(atlas,"tab_down"), 16, 15, 12, 12);
		tabDownNP.setLeftWidth(8f);
		tabDownNP.setRightWidth(7.5f);
		tabDownNP.setTopHeight(6f);
		tabDownNP.setBottomHeight(6f);
		TPScalableNinePatch tab1Temp = new TPScalableNinePatch(findRegion(atlas,"tab1"), 11, 11, 16, 17);
		tab1Temp.setLeftWidth(5.5f);
		tab1Temp.setRightWidth(5.5f);
		tab1Temp.setTopHeight(8f);
		tab1Temp.setBottomHeight(8.5f);
		tab1 = new NinePatchDrawable(tab1Temp);
		TPScalableNinePatch tab2Temp = new TPScalableNinePatch(findRegion(atlas,"tab2"), 7, 8, 14, 15);
		tab2Temp.setLeftWidth(3.5f);
		tab2Temp.setRightWidth(4f);
		tab2Temp.setTopHeight(7f);
		tab2Temp.setBottomHeight(7.5f);
		tab2 = new NinePatchDrawable(tab2Temp);
		//họa tiết dưới
		TPScalableNinePatch event9Bg = new TPScalableNinePatch(findRegion(atlas,"tab"), 7, 7, 7, 4);
		event9Bg.setLeftWidth(3.5f);
		event9Bg.setRightWidth(3.5f);
		event9Bg.setTopHeight(3.5f);
		event9Bg.setBottomHeight(2f);

		// A strip with one-pixel left and right borders and no vertical borders; the ends draw at
		// 0.5 each and the middle stretches.
		hLine = new NinePatch(findRegion(atlas, "hLine"), 1, 1, 0, 0);
		hLine.setLeftWidth(0.5f);
		hLine.setRightWidth(0.5f);
		hLine.setTopHeight(0);
		hLine.setBottomHeight(0);
		// set font
		taoFont = new BitmapFont(Gdx.files.internal("data/font/tao-font9-export" + ".fnt"),
				new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture("data/font/tao-font9-export" + ".png")));
		// Scaling the font data in place makes every label using taoFontSTyle draw at half size,
		// while itemCardFont keeps its native scale. Both fonts and their page textures are
		// created from internal files rather than through the AssetManager, so each call to get()
		// creates new ones.
		taoFont.getData().setScale(0.5f);
		taoFontSTyle = new Label.LabelStyle(taoFont, taoFont.getColor());
		
		itemCardFont = new BitmapFont(Gdx.files.internal("data/font/font-export" + ".fnt"),
				new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture("data/font/font-export" + ".png")));
		itemCardFontSTyle = new Label.LabelStyle(itemCardFont, itemCardFont.getColor());

		// TextureAtlas.findRegion returns null for a name absent from the atlas, so any of these
		// fields can end up null and the problem only shows where the region is drawn.
		loaiRG = findRegion(atlas, "loai");
		menhgiaRG= findRegion(atlas, "menhgia");
		tienquydoiRG= findRegion(atlas, "tienquydoi");
		sttRG = findRegion(atlas, "stt");
		eventBgTR = new NinePatchDrawable(event9Bg);
		infoBar = findRegion(atlas,"infoBar");
		money = findRegion(atlas,"ico_phinh");
		gift = findRegion(atlas,"ico_gift");
		vLine = findRegion(atlas, "line");
		girl = findRegion(atlas, "girl");
		btnQickPlay = findRegion(atlas,"btn_choingay");
		table = findRegion(atlas, "table");
		light = findRegion(atlas, "light");

		// drawable
		btnF5 = findRegion(atlas,"btn_f5");

		// Each ImageButton style sets only imageUp, so the button shows the same image whether it
		// is pressed, checked or disabled.
		TextureRegionDrawable drawable = new TextureRegionDrawable(findRegion(atlas,"btn_guide"));
		guideButtonStyle = new ImageButton.ImageButtonStyle();
		guideButtonStyle.imageUp = drawable;

		TextureRegionDrawable drawable1 = new TextureRegionDrawable(findRegion(atlas,"btn_event"));
		eventBtnStyle = new ImageButton.ImageButtonStyle();
		eventBtnStyle.imageUp = drawable1;

		TextureRegionDrawable drawable2 = new TextureRegionDrawable(findRegion(atlas,"btn_charging"));
		chargingBtnStyle = new ImageButton.ImageButtonStyle();
		chargingBtnStyle.imageUp = drawable2;

		TextureRegionDrawable drawable3 = new TextureRegionDrawable(findRegion(atlas,"btn_back"));
		backBtnStyle = new ImageButton.ImageButtonStyle();
		backBtnStyle.imageUp = drawable3;

		TextureRegionDrawable drawable4 = new TextureRegionDrawable(findRegion(atlas,"bnt_mail"));
		shareBtnStyle = new ImageButton.ImageButtonStyle();
		shareBtnStyle.imageUp = drawable4;

		TextureRegionDrawable drawable5 = new TextureRegionDrawable(findRegion(atlas,"btn_setting"));
		settingBtnStyle = new ImageButton.ImageButtonStyle();
		settingBtnStyle.imageUp = drawable5;

		// Plain drawables rather than styles; callers build their own widgets around them.
		leaderBoardTR = new TextureRegionDrawable(findRegion(atlas,"btn_rank"));

		nameHolderTR = new TextureRegionDrawable(findRegion(atlas,"btn_avatar"));

		defaultAvatarTR = new TextureRegionDrawable(findRegion(atlas,"avatar"+ AssetHelper.AVATAR));

		eventInfoRg = findRegion(atlas, "tab_event");
		event = findRegion(atlas, "event");

		// Same halving as tabDownNP: a 39/37/31/30 split is drawn at 19.5/18.5/15.5/15.
		topFunctionBgNP = new TPScalableNinePatch(findRegion(atlas,"bg_top_function"), 39, 37, 31, 30);
		topFunctionBgNP.setLeftWidth(19.5f);
		topFunctionBgNP.setRightWidth(18.5f);
		topFunctionBgNP.setTopHeight(15.5f);
		topFunctionBgNP.setBottomHeight(15f);

		// These two regions come from the other pack, which is fetched from the manager once per
		// region. They call TextureAtlas.findRegion directly rather than the guarded helper.
		background = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/bg_ui.pack", TextureAtlas.class).findRegion("bg_ui");
		backgroundHome = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/bg_ui.pack", TextureAtlas.class).findRegion("bg");
        t1 = findRegion(atlas,"t1");
        t2 = findRegion(atlas,"t2");
        guardRG = findRegion(atlas,"ico_vesi");
        txtLoginRG = findRegion(atlas,"icon-dangnhap");
        giftBox = findRegion(atlas, "gift_box");
        light = findRegion(atlas, "light");
        lightLogo = findRegion(atlas, "light_logo");
        //table
        btn_unselect1 = findRegion(atlas, "btn_unselect1");
		btn_unselect2 = findRegion(atlas, "btn_unselect2");
		btn_unselect3 = findRegion(atlas, "btn_unselect3");
		// action game
        logoRg = findRegion(atlas,"logo_tuquy");
        btnLogOutRg = findRegion(atlas, "btn-back");
        btnEventRg = findRegion(atlas, "btn-event");
        btnFriendRg = findRegion(atlas, "btn-friends");
        btnLoginRg = findRegion(atlas, "btn-acc");
        btnRankRg = findRegion(atlas, "btn-rank");
        btnShopRg = findRegion(atlas, "btn_shop");
        btnRefreshRg = findRegion(atlas, "btn_refresh");
        btnChargingRg = findRegion(atlas, "btn_charging");
        btnRuleRg = findRegion(atlas, "btn_luatchoi");
        // Icon Game
        ThreeCardRg = findRegion(atlas, "ico_3cay");
        PhomRg = findRegion(atlas, "ico_phom");
        LiengRg = findRegion(atlas, "ico_lieng");
        SamRg = findRegion(atlas, "ico_xam");
        TLMNRg = findRegion(atlas, "ico_tlmn");	
        // Attaches icons to zones by game ID. The last three calls pass regions that are not also
        // kept in fields, so those icons are reachable only through the zones.
        setGameTR(11,ThreeCardRg);
        setGameTR(4,PhomRg);
        setGameTR(9,LiengRg);
        setGameTR(37,SamRg);
        setGameTR(5,TLMNRg);
        setGameTR(14,findRegion(atlas, "ico_binh"));
        setGameTR(13,findRegion(atlas, "ico_xito"));
		setGameTR(15,findRegion(atlas, "ico_poker"));
		
		btnnap = new TextureRegionDrawable(findRegion(atlas,"btn_nap"));

		iconGameCardRg = findRegion(atlas,"icon_gamebai");
        iconGameChessRg = findRegion(atlas,"icon_gameco");
        iconGameIQ= findRegion(atlas, "icon_dautri");
        
        iconExpRg = findRegion(atlas,"exp");
        iconMoneyRg = findRegion(atlas,"icon_coin");
        bgHeaderRg = findRegion(atlas,"header");
        loadingTR = new TextureRegionDrawable(findRegion(atlas,"loading-ingame"));

		expIconTR = findRegion(atlas,"icon_exp");
		starIconTR = findRegion(atlas, "star");
		coinIconTR = findRegion(atlas,"icon_xu");
		shaDowRg = findRegion(atlas,"shadow");
		tabExpTR = findRegion(atlas,"tab_exp");
		tabCoinTR =  findRegion(atlas,"tab_coin");

        lockRG = findRegion(atlas, "lock");
        dotLight = findRegion(atlas, "dot_light");
        iconthuongBiRg = findRegion(atlas, "ico_thuongbi");
        ico_emailRG = findRegion(atlas, "ico_email");
		ico_mathuongRG = findRegion(atlas, "ico_mathuong");
		btn_luu = findRegion(atlas, "btn_luu");
		btn_sua = findRegion(atlas, "btn_sua");
		ico_tilethangthua = findRegion(atlas, "ico_tilethangthua");
		icon_cmt = findRegion(atlas, "icon_cmt");
		icon_diachi = findRegion(atlas,"icon_diachi");
		icon_person = findRegion(atlas,"icon_person");
		icon_phone = findRegion(atlas,"icon_phone");
		icon_suathongtin = findRegion(atlas,"icon_suathongtin");
		icon_tien = findRegion(atlas,"icon_tien");
		logo_3cay = findRegion(atlas,"logo_3cay");
		logo_binh = findRegion(atlas,"logo_binh");
		logo_lieng = findRegion(atlas,"logo_lieng");
		logo_phom = findRegion(atlas,"logo_phom");
		logo_poker = findRegion(atlas,"logo_poker");
		logo_tlmn = findRegion(atlas,"logo_tlmn");
		logo_xam = findRegion(atlas,"logo_xam");
		logo_xito = findRegion(atlas,"logo_xito");
		btn_doi = findRegion(atlas,"btn_doi");
		highlight_tiendoi = findRegion(atlas,"highlight_tiendoi");
		ico_mang = findRegion(atlas,"ico_mang");
		itemTab = findRegion(atlas,"itemTab");
		logo_3mang = findRegion(atlas,"logo_3mang");
		vatpham_a = findRegion(atlas,"vatpham_a");
		// gMobile
		gmobile = findRegion(atlas, "logo_gmobile");
		mobifone = findRegion(atlas, "logo_mobifone");
		vietnammobile = findRegion(atlas, "logo_vietnammobile");
		viettel = findRegion(atlas, "logo_viettel");
		vinaphone = findRegion(atlas, "logo_vinaphone");
		// table
		unselectT = findRegion(atlas, "unselect");
		selectT = findRegion(atlas, "select");
		// box's borders are set to 13.5/16.5/14/15 against a 27/31/28/30 split. Left, top and
		// bottom are halved like the other patches, while right is set to 16.5.
		box = new NinePatch(findRegion(atlas, "box"), 27, 31,28,30);
		box.setLeftWidth(13.5f);
		box.setRightWidth(16.5f);
		box.setTopHeight(14f);
		box.setBottomHeight(15f);
	}

	/**
	 * Zone lookup goes through AssetHelper. When getZone returns null there is nothing to update,
	 * so an unknown ID is skipped and no error is raised.
	 */
	private void setGameTR(int gameID,TextureRegion tr) {
		Zone game = assetHelper.getZone(gameID);
		if(game != null) game.zoneIconTR = tr;
	}
	
	
	/**
	 * Reads the atlas set by get(). Before get() has run the atlas is null, so the call inside
	 * findRegion throws, the exception is caught there, and this returns null.
	 */
	public TextureRegion getTextureRegion(String name) {
		return findRegion(atlas, name);
	}

	/**
	 * Nothing is cached, so each call wraps a new drawable around the same region.
	 */
	public TextureRegionDrawable getTextureRegionDrawable(String name) {
		return new TextureRegionDrawable(getTextureRegion(name));
	}

	/**
	 * Empty, so the atlases remain in the AssetManager until something else unloads them.
	 */
	@Override
	public void unload() {
	}

	/**
	 * Each call returns a new Image actor, so the same region can be placed on a stage more than
	 * once.
	 */
	public Image getImage(String name) {
		return new Image(getTextureRegion(name));
	}

}
