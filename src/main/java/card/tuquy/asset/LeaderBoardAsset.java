/*
 * Loads the leaderboard atlas and exposes its regions as drawables for ranking views. load() only
 * enqueues the pack. get() must follow once the AssetManager has finished loading it, and fills
 * the fields, including the five rank badges.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LeaderBoardAsset extends IAsset {

    //top background
    public NinePatchDrawable tableRowBgNP;

    // exp
    public TextureRegionDrawable expIconTR, expLogoTR, expHeaderTR;

    // avatar
    public TextureRegionDrawable defaultAvatarTR, avatarBgTR;

    // top
    public TextureRegionDrawable[] topRanks = new TextureRegionDrawable[5];
    public TextureRegionDrawable topHeaderTR, winHeaderRg, cupIconRg;

    // bi

    public TextureRegionDrawable biHeaderTR, playerHeaderTR;
    public TextureRegionDrawable xuIconTR, richLogoTR;

	public LeaderBoardAsset(AssetHelper assetHelper) {
		super(assetHelper);
	}

    @Override
    public void load(IAsset.LoadCompleteListener complete) {
        // Only enqueues the pack and leaves the listener unused; loading finishes when the manager
        // is updated elsewhere.
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/leader_board.pack", TextureAtlas.class);

    }

    @Override
    public void unload() {

    }

    @Override
    public void get() {
        // Uses the untyped AssetManager.get overload. The lookups below call
        // TextureAtlas.findRegion directly instead of the guarded IAsset.findRegion.
        TextureAtlas atlas = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/leader_board.pack");

        // A 15/14/27/26 split whose borders are drawn at half size: 7.5/7/13.5/13.
        TPScalableNinePatch np = new TPScalableNinePatch(atlas.findRegion("bg_table_row"), 15, 14, 27, 26);
        np.setLeftWidth(7.5f);
        np.setRightWidth(7f);
        np.setTopHeight(13.5f);
        np.setBottomHeight(13f);
        tableRowBgNP = new NinePatchDrawable(np);

        // exp
        expIconTR = new TextureRegionDrawable(atlas.findRegion("ico_exp"));

        expIconTR = new TextureRegionDrawable(atlas.findRegion("ico_exp"));
        expLogoTR = new TextureRegionDrawable(atlas.findRegion("ico_logo_exp"));
        expHeaderTR = new TextureRegionDrawable(atlas.findRegion("header_exp"));


        // avatar
        defaultAvatarTR = new TextureRegionDrawable(atlas.findRegion("ico_default"));
        avatarBgTR = new TextureRegionDrawable(atlas.findRegion("bg_avatar"));
        // top
        topHeaderTR = new TextureRegionDrawable(atlas.findRegion("header_top"));
        winHeaderRg = new TextureRegionDrawable(atlas.findRegion("chienthang"));
        cupIconRg = new TextureRegionDrawable(atlas.findRegion("cup"));

        // bi
        biHeaderTR = new TextureRegionDrawable(atlas.findRegion("header_bi"));
        playerHeaderTR = new TextureRegionDrawable(atlas.findRegion("header_player"));
        xuIconTR = new TextureRegionDrawable(atlas.findRegion("ico_xu"));
        richLogoTR = new TextureRegionDrawable(atlas.findRegion("ico_logo_rich"));


        // Index i maps to the name "no" + (i + 1), so topRanks[0] is "no1" and topRanks[4] is
        // "no5". The array length set in the field declaration fixes how many badges are loaded.
        for (int i = 0; i < topRanks.length; i++) {
            topRanks[i] = new TextureRegionDrawable(atlas.findRegion("no" + (i + 1)));
        }


    }





}
