/*
 * Loads and unpacks the shared graphics, fonts, particle effects and sounds used by the card-game
 * tables, and releases them again. Loading runs in two phases: load() queues two texture atlases
 * and a sound group on the helper's AssetManager and reports completion through the listener.
 * After that, get() reads the loaded atlases and sounds and fills the public fields that screens
 * read directly. get() also attaches table logos to zones held by the helper. unload() releases
 * the atlases and sounds and asks the screen manager to drop the card-game screens, so the fields
 * must be refilled by get() after the next load before they are used again.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;
import card.tuquy.base.actor.TPSlider;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.manager.ScreenManager;
import card.tuquy.screen.bacay.BaCayController;
import card.tuquy.screen.demla.DemLaController;
import card.tuquy.screen.lieng.LiengController;
import card.tuquy.screen.phom.PhomController;
import card.tuquy.screen.sam.SamController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Holds one public field per asset so game screens can read drawables, styles and sounds without
 * lookups. The fields stay null until get() runs, and most of them are only assigned in
 * getPartOfGame, getBackground or getSound.
 */
public class CardGameAsset extends BaseGameAsset {
    public Sound aLitleMoneySfx, aLotsMoney, addMoneySfx;
    public TextureRegionDrawable anCayChotTR;
    public Sound anChotSfx, anGaSfx;
    public TextureRegionDrawable anhLiengTR, arrowIndicatorTR, baSanhTR;
    public Sound baSfx;
    public TextureRegionDrawable baTR, baThungTR, bao1TR;
    public ImageButton.ImageButtonStyle baoBinhIBS;
    public TextureRegionDrawable baoSamBgDialogTR, baoSamBgTR;
    public ImageButton.ImageButtonStyle baoSamIBS;
    public TextureRegionDrawable barDuoiTR;
    public NinePatchDrawable barTrenNP;
    public NinePatch betBg9;
    public NinePatchDrawable betBgDrawable;
    public Sound betSfx;
    public TextureRegionDrawable betTR, bg9slotTR, bgTR;
    public Sound biAnChotSfx, biAnGaSfx, biUDenSfx, binhLungSfx;
    public TextureRegionDrawable binhLungTR, btnDongYTR, btnHuyTR, btnMoTR, btnTheoTR, btnToTR, btnUpTR, btnXemTR, btnlatTR;
    public ParticleEffect cardCaseSpecialPE;
    public TextureRegionDrawable cardCrackTR, cardHighlightTR, cardNumberBgTR;
    public Sound cardSlideSfx;
    public TextureRegionDrawable chi1TxtTR, chi2TxtTR, chi3TxtTR;
    public Label.LabelStyle chiLoseLS;
    public TextureRegionDrawable chiTxtTR;
    public Label.LabelStyle chiWinLS;
    public Sound chiaBaiSfx;
    public TextureRegionDrawable chutheoTR, chutoTR, chuupTR, chuxemTR, circleTR, congTR, cuLuChi2TR, cuLuTR;
    public NinePatchDrawable daitrangNP;
    public Sound danhSfx;
    public TextureRegionDrawable danhdauTR, darkAvataTR, dealTR;
    public TPSlider.SliderStyle defaultSliderStyle;
    public TextureRegionDrawable descriptionBgTR, diemDiTR, diemLiengTR, diemSapTR, diemTR, doiTR;
    public Label.LabelStyle dutyLS;
    public TextureRegionDrawable eatIndicatorTR;
    public Sound failSfx;
    public NinePatchDrawable fightDisableNPD, fightNormalNPD;
    public TextureRegionDrawable fivecap1xamTR;
    public Sound flipCardSfx;
    public NinePatchDrawable foldDisableNPD, foldNormalNPD;
    public TextureRegionDrawable fourCoupleTR, frameworkEffectTR;
    public TextureRegionDrawable fymh1TR, fymh2TR, fymh3TR, fymh4TR, fymh5TR, fymh6TR, fymh7TR, fymh8TR, fymh9TR;
    public TextureRegionDrawable giveUpIconTR;
    public Sound haBaiSfx;
    public TextureRegionDrawable hoaCaLangTR, hoaTR;
    public ImageButton.ImageButtonStyle huySamIBS;
    public TextureRegionDrawable ketQuaTxtTR, leftRegisterTR;
    public Sound leftTableSfx;
    public TextureRegionDrawable lighReachDutyNotifyTR, lightCardTR;
    /**
     * Created empty in getBackground; the logos built there are stored on Zone objects rather than
     * in this map.
     */
    public IntMap<TextureRegionDrawable> logoGameMap;
    public TextureRegionDrawable logoTR;
    public Sound lose2Sfx;
    public TextureRegionDrawable loseEffectTR;
    public BitmapFont loseFont;
    public Label.LabelStyle loseLabelStyle;
    public TextureRegionDrawable loseTR, lucPheBonTR;
    public Sound mauBinhSfx;
    public TextureRegionDrawable mau_thauTR, maubinhGuideTR;
    public BitmapFont maubinhTimerBF;
    /**
     * Keeps the first font assigned to maubinhTimerBF, even though that field is later reassigned
     * to other fonts.
     */
    public Label.LabelStyle maubinhTimerLS;
    public Sound momSfx;
    public TextureRegionDrawable momTR, nencocTR;
    public Sound nhatSfx;
    public TextureRegionDrawable nhatTR;
    public Sound nhiSfx;
    public TextureRegionDrawable nhiTR;
    public Sound noticeSfx;
    public Label.LabelStyle numberDutyLS;
    public TextureRegionDrawable nutgatTR, ovuongTR;
    public Sound passSfx;
    public TextureRegionDrawable perfecTLMNtWinTR;
    /**
     * Four progress regions taken from atlas names player_progress1 through player_progress4, in
     * that order, so index 0 is player_progress1.
     */
    public Array<TextureRegion> playerProgressTR;
    public TextureRegionDrawable playerbgLTR, playerbgRTR;
    public BitmapFont pointFont;
    public Label.LabelStyle pointLS;
    public TextureRegionDrawable preStartTR, reachDutyNotifyBgTR;
    public Sound reachDutySfx;
    public TextureRegionDrawable resultTextTR, rutTienTR, sam_coTR, sanhRongCuonTR, sanhRongTR, sanhTR, sapTR;
    public Sound selectS;
    public TextureRegionDrawable sendchatTR, soSapHamTR, soSapLangTR, sortBinhDoneTR;
    public NinePatchDrawable sortDisableNPD, sortNormalNPD;
    public Sound sortSfx;
    public TextureRegionDrawable sortingBinhTR, standBigTR, standBottomTR, standEffectTR, standLeftTR, standRightTR, standTextTR, standTopTR;
    public TextureRegionDrawable star2TR, starBgTR;
    /**
     * Ordered x1, x2, x3, x4, so index i holds the star icon for multiplier i + 1, for example
     * index 2 holds starIconx3TR.
     */
    public Array<TextureRegionDrawable> starIconList;
    public TextureRegionDrawable starIconx1TR, starIconx2Tr, starIconx3TR, starIconx4TR;
    public Label.LabelStyle startLS;
    public Sound startSfx;
    public BitmapFont stateBaCayFont;
    public Label.LabelStyle stateBaCayLabelStyle;
    public TextureRegionDrawable suffStartTR, sunLightEffectTR, table9slotTR, tableNP, taiTR;
    /**
     * Four frames from the regions focus3 to focus6 in order, kept apart from eatIndicatorTR,
     * which uses focus2.
     */
    public Array<TextureRegionDrawable> takenIndicatorFrames;
    public TextureRegionDrawable thangCaLangTR, thangSapHamTR, thanhcuocTR, theocuocTR, threeCoupleTR, thuTR, thuaCaLangTR, thuaSapHamTR;
    public TextureRegionDrawable thungPhaSanhChi2TR, thungPhaSanhChi3TR, thungTR, thung_pha_sanhTR;
    public NinePatchDrawable tiencuocNP, tiencuocchungNP;
    public TextureRegionDrawable tiencuoctoTR;
    public Label.LabelStyle timerLS;
    public TextureRegionDrawable tohetTR;
    public Sound toiTrangSfx;
    public TextureRegionDrawable toiTrangTR, tuQuyTR, tu_quyTR, tuquyChi2TR, uDenTR, uKhanTR, uTR, uTronTR;
    public TextureRegionDrawable waitNextGameTR, waitPlayerSortingBinhTR;
    public Sound win2Sfx;
    /**
     * Four frames from the regions wf1 to wf4 in order.
     */
    public Array<TextureRegionDrawable> winEffectFrames;
    public BitmapFont winFont;
    public Label.LabelStyle winLabelStyle;
    public TextureRegionDrawable winTR;
    public ParticleEffect winnerPE;
    public TextureRegionDrawable x25TR, xamChi3TR, xamTR, xaoKhanTR, xemupTR;
    public TextureRegionDrawable xu1TR, xu2TR, xu3TR, xu4TR, xu5TR;
    /**
     * Card faces indexed from zero: slot i wraps the atlas region named by the number i + 1, so
     * card_2[0] is region "1" and card_2[52] is region "53".
     */
    public TextureRegionDrawable[] card_2 = new TextureRegionDrawable[54];


    /**
     * Keeps the shared helper, which supplies the AssetManager, the texture root path, the design
     * scale and the zone lookup used by the other methods.
     */
    public CardGameAsset(AssetHelper assetHelper) {
        super(assetHelper);
    }

    @Override
    public void load(final IAsset.LoadCompleteListener complete) {
        // Only the main card atlas gets this parameter, so the listener is tied to that atlas,
        // which is the last of the three requests queued below.
        final TextureAtlasLoader.TextureAtlasParameter taParam = new TextureAtlasLoader.TextureAtlasParameter();
        taParam.loadedCallback = new AssetLoaderParameters.LoadedCallback() {
            @Override
            public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
                // A null listener is allowed; loading still proceeds, only the notification is
                // skipped.
                if (complete != null) complete.complete();
            }
        };
        // Queues the card-game sound group; getSound later fetches individual sound files by path
        // and needs them to be loaded by then.
        assetHelper.loadSound(AssetHelper.CARD_GAME_SOUNDS);
        // Both atlas paths are built from the same root plus a fixed name, and unload() and get()
        // must build exactly the same strings, because AssetManager identifies assets by file
        // name.
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/card_game_bg.pack", TextureAtlas.class);
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/card_game.pack", TextureAtlas.class, taParam);
    }

    /**
     * Must run only after load() has finished, because AssetManager.get throws for an asset that
     * is not loaded yet.
     */
    @Override
    public void get() {
        // The main atlas is passed first to the inherited get(atlas) and then to getPartOfGame, so
        // both read regions from the same loaded texture pack.
        final TextureAtlas atlas = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/card_game.pack");
        get(atlas);
        getPartOfGame(atlas);
        // Backgrounds and table logos come from the separate background pack, which load() queued
        // without a callback.
        final TextureAtlas atlasbg = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/card_game_bg.pack");
        getBackground(atlasbg);
        // Sounds are fetched last; they come from the AssetManager by path rather than from an
        // atlas.
        getSound();
    }

    /**
     * Builds every drawable, font, label style, nine-patch and particle effect that comes from the
     * main card atlas. Most fields take one region each, so a missing region name shows up as a
     * null region inside the drawable rather than as an error here.
     */
    private void getPartOfGame(TextureAtlas atlas) {
        defaultSliderStyle = new TPSlider.SliderStyle();
        playerProgressTR = new Array();
        // The bound is exclusive, so i runs 1 to 4 and four regions are added.
        for (int i = 1; i < 5; i++) {
            playerProgressTR.add(atlas.findRegion("player_progress" + i));
        }

        // Each bitmap font pairs a glyph description file from internal storage with its glyph
        // image taken from the atlas region of the same base name.
        BitmapFont fontTimer = new BitmapFont(Gdx.files.internal("data/font/timer_font.fnt"), atlas.findRegion("timer_font"));
        timerLS = new Label.LabelStyle();
        timerLS.font = fontTimer;
        // Scales the glyphs by the world-to-design ratio so text matches the sizes of the other
        // assets; the scale is applied to the font data, so every label sharing this font gets it.
        fontTimer.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());

        // Fills slots 0 to 52; the region name is the slot number plus one, so i = 9 reads region
        // "10".
        for (int i = 0; i < 53; i++) {
            card_2[i] = new TextureRegionDrawable(atlas.findRegion("" + (i + 1)));
        }

        winFont = new BitmapFont(Gdx.files.internal("data/font/win.fnt"), atlas.findRegion("win"));
        loseFont = new BitmapFont(Gdx.files.internal("data/font/lose.fnt"), atlas.findRegion("lose"));
        pointFont = new BitmapFont(Gdx.files.internal("data/font/point.fnt"), atlas.findRegion("point"));
        stateBaCayFont = new BitmapFont(Gdx.files.internal("data/font/bacay_label.fnt"), atlas.findRegion("bacay_label"));
        // Win and lose text are drawn at 80 percent of the design scale and the three-card state
        // text at 70 percent below; with a design scale of 2 that gives 1.6 for win and lose, 2
        // for points and 1.4 for the state text.
        winFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign() * 0.8f);
        loseFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign() * 0.8f);
        pointFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        stateBaCayFont.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign() * 0.7f);
        winEffectFrames = new Array<>();
        for (int i = 1; i < 5; i++) {
            winEffectFrames.add(new TextureRegionDrawable(atlas.findRegion("wf" + i)));
        }

        winLabelStyle = new Label.LabelStyle();
        winLabelStyle.font = winFont;
        loseLabelStyle = new Label.LabelStyle();
        loseLabelStyle.font = loseFont;
        pointLS = new Label.LabelStyle();
        pointLS.font = pointFont;
        stateBaCayLabelStyle = new Label.LabelStyle();
        stateBaCayLabelStyle.font = stateBaCayFont;

        // Two nine-patches are built from the same bet_bg region: this one uses fixed 8-pixel
        // borders on every side, while createPatch below reads the split sizes stored in the
        // atlas.
        NinePatch patch = new NinePatch(atlas.findRegion("bet_bg"), 8, 8, 8, 8);
        betBg9 = atlas.createPatch("bet_bg");
        betBgDrawable = new NinePatchDrawable(patch);


        diemTR = new TextureRegionDrawable(atlas.findRegion("diem"));
        sapTR = new TextureRegionDrawable(atlas.findRegion("sap"));
        uDenTR = new TextureRegionDrawable(atlas.findRegion("uden"));
        uKhanTR = new TextureRegionDrawable(atlas.findRegion("ukhan"));
        uTR = new TextureRegionDrawable(atlas.findRegion("u"));
        uTronTR = new TextureRegionDrawable(atlas.findRegion("u_tron"));
        nhatTR = new TextureRegionDrawable(atlas.findRegion("nhat"));
        nhiTR = new TextureRegionDrawable(atlas.findRegion("nhi"));
        baTR = new TextureRegionDrawable(atlas.findRegion("ba"));
        betTR = new TextureRegionDrawable(atlas.findRegion("bet"));
        taiTR = new TextureRegionDrawable(atlas.findRegion("tai"));
        momTR = new TextureRegionDrawable(atlas.findRegion("mom"));
        xaoKhanTR = new TextureRegionDrawable(atlas.findRegion("xao_khan"));

        arrowIndicatorTR = new TextureRegionDrawable(atlas.findRegion("arrow_indicator"));
        eatIndicatorTR = new TextureRegionDrawable(atlas.findRegion("focus2"));
        takenIndicatorFrames = new Array<>();
        // i runs 3 to 6, giving four frames named focus3 to focus6.
        for (int i = 3; i < 7; i++) {
            takenIndicatorFrames.add(new TextureRegionDrawable(atlas.findRegion("focus" + i)));
        }
        cardNumberBgTR = new TextureRegionDrawable(atlas.findRegion("bg_number_card"));
        anCayChotTR = new TextureRegionDrawable(atlas.findRegion("an_cay_chot"));
        winTR = new TextureRegionDrawable(atlas.findRegion("thang"));
        loseTR = new TextureRegionDrawable(atlas.findRegion("thua"));
        congTR = new TextureRegionDrawable(atlas.findRegion("cong"));
        toiTrangTR = new TextureRegionDrawable(atlas.findRegion("toitrang"));
        perfecTLMNtWinTR = new TextureRegionDrawable(atlas.findRegion("perfect_win_icon"));
        loseEffectTR = new TextureRegionDrawable(atlas.findRegion("effect_lose"));
        sunLightEffectTR = new TextureRegionDrawable(atlas.findRegion("effect_win"));
        giveUpIconTR = new TextureRegionDrawable(atlas.findRegion("thoi"));
        threeCoupleTR = new TextureRegionDrawable(atlas.findRegion("3doithong"));
        fourCoupleTR = new TextureRegionDrawable(atlas.findRegion("4doithong"));
        tuQuyTR = new TextureRegionDrawable(atlas.findRegion("tuquy"));
        bao1TR = new TextureRegionDrawable(atlas.findRegion("bao1"));
        baoSamBgTR = new TextureRegionDrawable(atlas.findRegion("bg_money"));
        x25TR = new TextureRegionDrawable(atlas.findRegion("mutil_sam"));
        baoSamIBS = new ImageButton.ImageButtonStyle();
        baoSamIBS.imageUp = new TextureRegionDrawable(atlas.findRegion("btn_baosam"));
        huySamIBS = new ImageButton.ImageButtonStyle();
        huySamIBS.imageUp = new TextureRegionDrawable(atlas.findRegion("btn_huy_sam"));
        baoSamBgDialogTR = new TextureRegionDrawable(atlas.findRegion("bg_dialog_baosam"));
        thanhcuocTR = new TextureRegionDrawable(atlas.findRegion("bar_cuoc"));
        btnToTR = new TextureRegionDrawable(atlas.findRegion("btn_to_select"));
        btnTheoTR = new TextureRegionDrawable(atlas.findRegion("btn_theo_select"));
        btnUpTR = new TextureRegionDrawable(atlas.findRegion("btn_UP_select"));
        btnlatTR = new TextureRegionDrawable(atlas.findRegion("lat"));
        // The local variable has the same name as the field, which is why the field is assigned
        // through this. two lines down.
        TPScalableNinePatch tiencuocNP = new TPScalableNinePatch(atlas.findRegion("tiencuoc"), 24, 17, 0, 0);
        // The drawn edge widths are set to half the split sizes given to the constructor: 24
        // becomes 12 and 17 becomes 8.5, so the ends are drawn at half their pixel size.
        tiencuocNP.setLeftWidth(12);
        tiencuocNP.setRightWidth(8.5f);
        this.tiencuocNP = new NinePatchDrawable(tiencuocNP);
        tiencuoctoTR = new TextureRegionDrawable(atlas.findRegion("tiencuoc_to"));
        // Same halving as above: split sizes 32 and 21 are drawn as 16 and 10.5.
        TPScalableNinePatch tiencuocchungNP = new TPScalableNinePatch(atlas.findRegion("tiencuocchung"), 32, 21, 0, 0);
        tiencuocchungNP.setLeftWidth(16);
        tiencuocchungNP.setRightWidth(10.5f);
        this.tiencuocchungNP = new NinePatchDrawable(tiencuocchungNP);
        nutgatTR = new TextureRegionDrawable(atlas.findRegion("icon_load"));
        // Here the split is on the last two sides, and the drawn heights are again half of them: 5
        // becomes 2.5 and 8 becomes 4.
        TPScalableNinePatch daitrangNP = new TPScalableNinePatch(atlas.findRegion("load_full"), 0, 0, 5, 8);
        daitrangNP.setTopHeight(2.5f);
        daitrangNP.setBottomHeight(4f);
        this.daitrangNP = new NinePatchDrawable(daitrangNP);
        chutoTR = new TextureRegionDrawable(atlas.findRegion("ico_to"));
        chutheoTR = new TextureRegionDrawable(atlas.findRegion("ico_theo"));
        chuupTR = new TextureRegionDrawable(atlas.findRegion("ico_up"));
        chuxemTR = new TextureRegionDrawable(atlas.findRegion("xem"));
        tohetTR = new TextureRegionDrawable(atlas.findRegion("ico_xalang"));

        diemDiTR = new TextureRegionDrawable(atlas.findRegion("icon_anh"));
        diemLiengTR = new TextureRegionDrawable(atlas.findRegion("icon_lieng"));
        diemSapTR = new TextureRegionDrawable(atlas.findRegion("ico_sap"));
        anhLiengTR = new TextureRegionDrawable(atlas.findRegion("logo_lieng"));
        btnMoTR = new TextureRegionDrawable(atlas.findRegion("btn_mo_select"));
        // Uses the indexed lookup, so these match regions packed as chip with index 1 to 4 rather
        // than names that contain the number.
        xu1TR = new TextureRegionDrawable(atlas.findRegion("chip", 1));
        xu2TR = new TextureRegionDrawable(atlas.findRegion("chip", 2));
        xu3TR = new TextureRegionDrawable(atlas.findRegion("chip", 3));
        xu4TR = new TextureRegionDrawable(atlas.findRegion("chip", 4));

        sendchatTR = new TextureRegionDrawable(atlas.findRegion("btn_send_chat"));
        playerbgLTR = new TextureRegionDrawable(atlas.findRegion("player_bgL"));
        playerbgRTR = new TextureRegionDrawable(atlas.findRegion("player_bgR"));

        mau_thauTR = new TextureRegionDrawable(atlas.findRegion("mau_thau"));
        doiTR = new TextureRegionDrawable(atlas.findRegion("doi"));
        thuTR = new TextureRegionDrawable(atlas.findRegion("thu"));
        sam_coTR = new TextureRegionDrawable(atlas.findRegion("sam_co"));
        sanhTR = new TextureRegionDrawable(atlas.findRegion("sanh"));
        thungTR = new TextureRegionDrawable(atlas.findRegion("thung"));
        cuLuTR = new TextureRegionDrawable(atlas.findRegion("cu_lu"));
        tu_quyTR = new TextureRegionDrawable(atlas.findRegion("Tu_quy"));
        thung_pha_sanhTR = new TextureRegionDrawable(atlas.findRegion("thung_pha_sanh"));
        binhLungTR = new TextureRegionDrawable(atlas.findRegion("binh_lung"));
        sanhRongCuonTR = new TextureRegionDrawable(atlas.findRegion("sanh_rong_cuon"));
        sanhRongTR = new TextureRegionDrawable(atlas.findRegion("sanh_rong"));
        baThungTR = new TextureRegionDrawable(atlas.findRegion("tam_thung"));
        baSanhTR = new TextureRegionDrawable(atlas.findRegion("tam_sanh"));
        lucPheBonTR = new TextureRegionDrawable(atlas.findRegion("luc_phe_bon"));
        lightCardTR = new TextureRegionDrawable(atlas.findRegion("lightnew"));
        btnXemTR = new TextureRegionDrawable(atlas.findRegion("btn_to_xem"));
        btnDongYTR = new TextureRegionDrawable(atlas.findRegion("btn_yes"));
        btnHuyTR = new TextureRegionDrawable(atlas.findRegion("btn_huy-copy"));

        barDuoiTR = new TextureRegionDrawable(atlas.findRegion("bar"));
        // Split at 12 on the first two sides and drawn with 6-unit ends, half the split size, as
        // with the other scalable patches.
        TPScalableNinePatch barTren = new TPScalableNinePatch(atlas.findRegion("bar-copy-2"), 12, 12, 0, 0);
        barTren.setLeftWidth(6f);
        barTren.setRightWidth(6f);
        barTrenNP = new NinePatchDrawable(barTren);

        circleTR = new TextureRegionDrawable(atlas.findRegion("circle"));
        dealTR = new TextureRegionDrawable(atlas.findRegion("Deal"));
        fymh1TR = new TextureRegionDrawable(atlas.findRegion("fymh1"));
        fymh2TR = new TextureRegionDrawable(atlas.findRegion("fymh2"));
        fymh3TR = new TextureRegionDrawable(atlas.findRegion("fymh3"));
        fymh4TR = new TextureRegionDrawable(atlas.findRegion("fymh4"));
        fymh5TR = new TextureRegionDrawable(atlas.findRegion("fymh5"));

        fymh6TR = new TextureRegionDrawable(atlas.findRegion("fymh6"));
        fymh7TR = new TextureRegionDrawable(atlas.findRegion("fymh7"));
        fymh8TR = new TextureRegionDrawable(atlas.findRegion("fymh8"));
        fymh9TR = new TextureRegionDrawable(atlas.findRegion("fymh9"));
        darkAvataTR = new TextureRegionDrawable(atlas.findRegion("darkAvata"));

        nencocTR = new TextureRegionDrawable(atlas.findRegion("nentextcoc"));
        ovuongTR = new TextureRegionDrawable(atlas.findRegion("ovuong"));
        danhdauTR = new TextureRegionDrawable(atlas.findRegion("danhdau"));
        theocuocTR = new TextureRegionDrawable(atlas.findRegion("theocuoc"));
        xemupTR = new TextureRegionDrawable(atlas.findRegion("xemup"));
        rutTienTR = new TextureRegionDrawable(atlas.findRegion("rut_tien"));


        dutyLS = new Label.LabelStyle();
        BitmapFont fontTextDuty = new BitmapFont(Gdx.files.internal("data/font/text_duty_font.fnt"), atlas.findRegion("text_duty_font"));
        fontTextDuty.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        dutyLS.font = fontTextDuty;
        numberDutyLS = new Label.LabelStyle();
        BitmapFont fontNumberDuty = new BitmapFont(Gdx.files.internal("data/font/numberDuty.fnt"), atlas.findRegion("numberDuty"));
        fontNumberDuty.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        numberDutyLS.font = fontNumberDuty;

        starBgTR = new TextureRegionDrawable(atlas.findRegion("star_bg"));
        starIconx2Tr = new TextureRegionDrawable(atlas.findRegion("star_x2"));
        starIconx3TR = new TextureRegionDrawable(atlas.findRegion("star_x3"));
        starIconx4TR = new TextureRegionDrawable(atlas.findRegion("star_x4"));
        starIconx1TR = new TextureRegionDrawable(atlas.findRegion("star_x1"));
        starIconList = new Array<>();
        // Order matters because screens can pick a star icon by index into this list.
        starIconList.addAll(starIconx1TR, starIconx2Tr, starIconx3TR, starIconx4TR);
        frameworkEffectTR = new TextureRegionDrawable(atlas.findRegion("framework"));

        standBottomTR = new TextureRegionDrawable(atlas.findRegion("stand_hor"));
        standRightTR = new TextureRegionDrawable(atlas.findRegion("stand_ver"));
        // Copies the region before flipping, so the shared atlas region used by standRightTR keeps
        // its orientation and only the copy is mirrored.
        TextureRegion ttr = new TextureRegion(atlas.findRegion("stand_ver"));
        // Flipping along the vertical axis turns the vertical stand image upside down for the left
        // seat.
        ttr.flip(false, true);
        standLeftTR = new TextureRegionDrawable(ttr);
        // A second fresh copy is taken so that standBottomTR, built from the same region, is not
        // mirrored.
        ttr = new TextureRegion(atlas.findRegion("stand_hor"));
        ttr.flip(true, false);
        standTopTR = new TextureRegionDrawable(ttr);
        standBigTR = new TextureRegionDrawable(atlas.findRegion("stand_big"));

        baoBinhIBS = new ImageButton.ImageButtonStyle();
        // Sets the button background through up, while the bao sam and huy sam styles above put
        // their image in imageUp instead.
        baoBinhIBS.up = new TextureRegionDrawable(atlas.findRegion("btn_bao_binh"));

        sortingBinhTR = new TextureRegionDrawable(atlas.findRegion("dang_xep"));
        sortBinhDoneTR = new TextureRegionDrawable(atlas.findRegion("xep_xong"));
        waitPlayerSortingBinhTR = new TextureRegionDrawable(atlas.findRegion("text_xepbai"));
        waitNextGameTR = new TextureRegionDrawable(atlas.findRegion("text_doi"));
        // resultTextTR and ketQuaTxtTR below both wrap the same ket_qua region in separate
        // drawables.
        resultTextTR = new TextureRegionDrawable(atlas.findRegion("ket_qua"));

        maubinhTimerBF = new BitmapFont(Gdx.files.internal("data/font/maubinh_timer_font.fnt"), atlas.findRegion("maubinh_timer_font"));
        maubinhTimerBF.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        this.maubinhTimerLS = new Label.LabelStyle();
        maubinhTimerLS.font = maubinhTimerBF;
        maubinhGuideTR = new TextureRegionDrawable(atlas.findRegion("info"));
        standTextTR = new TextureRegionDrawable(atlas.findRegion("stand_text"));
        standEffectTR = new TextureRegionDrawable(atlas.findRegion("icon_down"));
        cardCrackTR = new TextureRegionDrawable(atlas.findRegion("crack"));
        cardHighlightTR = new TextureRegionDrawable(atlas.findRegion("card_highlight"));
        thangSapHamTR = new TextureRegionDrawable(atlas.findRegion("thangsapham"));
        thuaSapHamTR = new TextureRegionDrawable(atlas.findRegion("thuasapham"));

        ketQuaTxtTR = new TextureRegionDrawable(atlas.findRegion("ket_qua"));
        chi1TxtTR = new TextureRegionDrawable(atlas.findRegion("chi1"));
        chi2TxtTR = new TextureRegionDrawable(atlas.findRegion("chi2"));
        chi3TxtTR = new TextureRegionDrawable(atlas.findRegion("chi3"));
        cuLuChi2TR = new TextureRegionDrawable(atlas.findRegion("cu_lu_chi2"));
        tuquyChi2TR = new TextureRegionDrawable(atlas.findRegion("tu_quy_chi2"));
        thungPhaSanhChi2TR = new TextureRegionDrawable(atlas.findRegion("thung_pha_sanh_chi2"));
        xamChi3TR = new TextureRegionDrawable(atlas.findRegion("xam_chi3"));
        thungPhaSanhChi3TR = new TextureRegionDrawable(atlas.findRegion("thung_pha_sanh_chi3"));
        descriptionBgTR = new TextureRegionDrawable(atlas.findRegion("description_bg"));
        chiTxtTR = new TextureRegionDrawable(atlas.findRegion("chi"));
        // maubinhTimerBF is reused as a temporary here and twice more below; each new font is
        // stored in its own label style, and the field ends up holding the start countdown font.
        maubinhTimerBF = new BitmapFont(Gdx.files.internal("data/font/chi_win.fnt"), atlas.findRegion("chi_win"));
        maubinhTimerBF.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        chiWinLS = new Label.LabelStyle();
        chiWinLS.font = maubinhTimerBF;
        maubinhTimerBF = new BitmapFont(Gdx.files.internal("data/font/chi_lose.fnt"), atlas.findRegion("chi_lose"));
        maubinhTimerBF.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        chiLoseLS = new Label.LabelStyle();
        chiLoseLS.font = maubinhTimerBF;
        xamTR = new TextureRegionDrawable(atlas.findRegion("xam"));
        thangCaLangTR = new TextureRegionDrawable(atlas.findRegion("thangcalang"));
        thuaCaLangTR = new TextureRegionDrawable(atlas.findRegion("thuacalang"));
        soSapHamTR = new TextureRegionDrawable(atlas.findRegion("so_sap_ham"));
        soSapLangTR = new TextureRegionDrawable(atlas.findRegion("so_sap_lang"));
        hoaTR = new TextureRegionDrawable(atlas.findRegion("hoa"));
        hoaCaLangTR = new TextureRegionDrawable(atlas.findRegion("hoa_ca_lang"));
        fivecap1xamTR = new TextureRegionDrawable(atlas.findRegion("5_doi_1_xam"));
        leftRegisterTR = new TextureRegionDrawable(atlas.findRegion("btn_roiban"));
        preStartTR = new TextureRegionDrawable(atlas.findRegion("pre_start"));
        suffStartTR = new TextureRegionDrawable(atlas.findRegion("suff_start"));
        maubinhTimerBF = new BitmapFont(Gdx.files.internal("data/font/start_countdown.fnt"), atlas.findRegion("start_countdown"));
        maubinhTimerBF.getData().setScale(assetHelper.getScaleWorldToAssetSizeDesign());
        startLS = new Label.LabelStyle();
        startLS.font = maubinhTimerBF;
        winnerPE = new ParticleEffect();
        // Passing the atlas makes the effect take its particle images from atlas regions named in
        // the effect file, so the effect depends on the main atlas staying loaded.
        winnerPE.load(Gdx.files.internal("data/particle/win_effect.p"), atlas);
        cardCaseSpecialPE = new ParticleEffect();
        cardCaseSpecialPE.load(Gdx.files.internal("data/particle/card_case_special.p"), atlas);
    }

    //Sound
    private void getSound() {
        addMoneySfx = assetHelper.getAssetManager().get("data/sound/card/add_money.wav");
        anChotSfx = assetHelper.getAssetManager().get("data/sound/card/anchot.mp3");
        anGaSfx = assetHelper.getAssetManager().get("data/sound/card/anga.mp3");
        baSfx = assetHelper.getAssetManager().get("data/sound/card/ba.mp3");
        betSfx = assetHelper.getAssetManager().get("data/sound/card/bet.mp3");
        biAnChotSfx = assetHelper.getAssetManager().get("data/sound/card/bianchot.mp3");
        biAnGaSfx = assetHelper.getAssetManager().get("data/sound/card/bianga.mp3");
        biUDenSfx = assetHelper.getAssetManager().get("data/sound/card/biuden.mp3");
        chiaBaiSfx = assetHelper.getAssetManager().get("data/sound/card/chia_bai.mp3");
        // The two coin sounds land in fields without the Sfx suffix: coin_multi goes to aLotsMoney
        // and coin_single to aLitleMoneySfx.
        aLotsMoney = assetHelper.getAssetManager().get("data/sound/card/coin_multi.mp3");
        aLitleMoneySfx = assetHelper.getAssetManager().get("data/sound/card/coin_single.mp3");
        danhSfx = assetHelper.getAssetManager().get("data/sound/card/danh.mp3");
        haBaiSfx = assetHelper.getAssetManager().get("data/sound/card/habai.mp3");
        momSfx = assetHelper.getAssetManager().get("data/sound/card/mom.mp3");
        nhatSfx = assetHelper.getAssetManager().get("data/sound/card/nhat.mp3");
        nhiSfx = assetHelper.getAssetManager().get("data/sound/card/nhi.mp3");
        // The nv file is stored as reachDutySfx.
        reachDutySfx = assetHelper.getAssetManager().get("data/sound/card/nv.mp3");
        startSfx = assetHelper.getAssetManager().get("data/sound/card/Start.mp3");
        toiTrangSfx = assetHelper.getAssetManager().get("data/sound/card/toitrang.mp3");
        sortSfx = assetHelper.getAssetManager().get("data/sound/card/xepbai.mp3");
        selectS = assetHelper.getAssetManager().get("data/sound/card/snd_select.mp3");
        flipCardSfx = assetHelper.getAssetManager().get("data/sound/card/flip_card.mp3");
        passSfx = assetHelper.getAssetManager().get("data/sound/card/pass.mp3");
        failSfx = assetHelper.getAssetManager().get("data/sound/card/fail.mp3");
        noticeSfx = assetHelper.getAssetManager().get("data/sound/card/notice.mp3");
        win2Sfx = assetHelper.getAssetManager().get("data/sound/card/win_2.mp3");
        lose2Sfx = assetHelper.getAssetManager().get("data/sound/card/lose_2.mp3");
        mauBinhSfx = assetHelper.getAssetManager().get("data/sound/card/mau_binh.mp3");
        binhLungSfx = assetHelper.getAssetManager().get("data/sound/card/binh_lung.mp3");
        cardSlideSfx = assetHelper.getAssetManager().get("data/sound/card/card_slide.mp3");

    }

    //Background
    private void getBackground(TextureAtlas atlas) {
        bgTR = new TextureRegionDrawable(atlas.findRegion("background_ingame"));
        // Both fields share one drawable instance, so a change to the drawable's properties
        // through either field is visible through the other.
        bg9slotTR = bgTR;
        table9slotTR = new TextureRegionDrawable(atlas.findRegion("table-pocker"));
        //Logo
        logoGameMap = new IntMap();
        // One variable is reused for all logos, but each block creates a new LogoInGameData, so no
        // two zones share an instance.
        Zone.LogoInGameData item;

        // The width and height are fixed values kept on the logo data next to the drawable,
        // separate from the region's own pixel size.
        item = new Zone.LogoInGameData();
        item.width = 46f;
        item.height = 17f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_phom_table"));
        // The zone lookup may return null, for example when that zone is not present in the
        // helper; the logo is then built but not attached to anything.
        Zone z = assetHelper.getZone(4);
        if (null != z) {
            z.logoInGame = item;
        }

        // Each following block repeats the same pattern for another zone id: new data, fixed size,
        // one region, and attachment only if the zone exists.
        item = new Zone.LogoInGameData();
        item.width = 106f;
        item.height = 29f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("icon_tlmn"));
        z = assetHelper.getZone(5);
        if (null != z) {
            z.logoInGame = item;
        }

        item = new Zone.LogoInGameData();
        item.width = 65f;
        item.height = 17f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_sam_table"));
        z = assetHelper.getZone(37);
        if (null != z) {
            z.logoInGame = item;
        }

        item = new Zone.LogoInGameData();
        item.width = 110f;
        item.height = 17f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_3cay_table"));
        z = assetHelper.getZone(11);
        if (null != z) {
            z.logoInGame = item;
        }

        item = new Zone.LogoInGameData();
        item.width = 132f;
        item.height = 17f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_mau_binh"));
        z = assetHelper.getZone(14);
        if (null != z) {
            z.logoInGame = item;
        }

        item = new Zone.LogoInGameData();
        item.width = 76f;
        item.height = 20f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_xito"));
        z = assetHelper.getZone(13);
        if (null != z) {
            z.logoInGame = item;
        }

        item = new Zone.LogoInGameData();
        item.width = 99f;
        item.height = 14f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("poker"));
        z = assetHelper.getZone(15);
        if (null != z) {
            z.logoInGame = item;
        }

        // Shares the 99 by 14 size with the logo above, but uses its own region.
        item = new Zone.LogoInGameData();
        item.width = 99f;
        item.height = 14f;
        item.logoTR = new TextureRegionDrawable(atlas.findRegion("logo_lieng_table"));
        z = assetHelper.getZone(9);
        if (null != z) {
            z.logoInGame = item;
        }

        // Wraps the plain table region as a drawable; it is not a nine-patch.
        tableNP = new TextureRegionDrawable(atlas.findRegion("table"));
    }

    /**
     * Releases what load() requested. It does not clear the fields, so drawables, fonts and
     * effects built from the atlases must not be used again until load() and get() have run once
     * more.
     */
    @Override
    public void unload() {
        // The inherited cleanup runs first, before this class releases its own atlases and sounds.
        super.unload();
        // Each unload is guarded by isLoaded, because AssetManager.unload throws for a file name
        // it does not know, for example when unload() runs twice or before load().
        if (assetHelper.getAssetManager().isLoaded(assetHelper.getTexureRootPath() + "texture/card_game_bg.pack")) {
            assetHelper.getAssetManager().unload(assetHelper.getTexureRootPath() + "texture/card_game_bg.pack");
        }
        if (assetHelper.getAssetManager().isLoaded(assetHelper.getTexureRootPath() + "texture/card_game.pack")) {
            assetHelper.getAssetManager().unload(assetHelper.getTexureRootPath() + "texture/card_game.pack");
        }
        // Releases the same sound group that load() queued.
        assetHelper.unloadSound(AssetHelper.CARD_GAME_SOUNDS);
        // Drops the five game screens that rely on these assets, so they are rebuilt with fresh
        // assets the next time they are shown.
        ScreenManager.getInstance().unloadScreen(BaCayController.class, PhomController.class, SamController.class, DemLaController.class, LiengController.class);
    }
}
