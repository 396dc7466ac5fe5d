/*
 * Loads one texture atlas of table-list screen graphics and turns its regions into drawables,
 * nine-patches and lookup maps for other UI code. load() only queues the atlas on the shared
 * AssetManager and reports back through the listener once it has finished loading. get() must run
 * after that: it fetches the atlas, stores it in the static field, fills the public fields and
 * writes logos into zone objects held by AssetHelper. The static helpers read that same static
 * atlas, so they work only after get() has run on some instance.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPScalableNinePatch;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class TableListAsset extends IAsset {
	/**
	 * Static, so every instance and the static helpers below share whichever atlas the last get()
	 * call fetched.
	 */
	public static TextureAtlas atlas;
	public TextureRegionDrawable fastPlayTR;
	public TextureRegionDrawable waitIconTR;
	public TextureRegionDrawable playIconTR;
	public TextureRegionDrawable fullIconTR;
	public TextureRegionDrawable playerIconTR;
	public TextureRegionDrawable tableIconTR;
	public TextureRegionDrawable emptyIconTR;
	public TextureRegionDrawable backTR;
	public TextureRegionDrawable richHeaderStartTR;
	public TextureRegionDrawable richHeaderMidTR;
	public TextureRegionDrawable richHeaderEndTR;
	public TextureRegionDrawable amaturHeaderStartTR;
	public TextureRegionDrawable amaturHeaderMidTR;
	public TextureRegionDrawable amaturHeaderEndTR;
	public TextureRegionDrawable vipHeaderStartTR;
	public TextureRegionDrawable vipHeaderMidTR;
	public TextureRegionDrawable vipHeaderEndTR;
	public TextureRegionDrawable createTR;
	public TextureRegionDrawable richTR;
	public TextureRegionDrawable vipTR;
	public TextureRegionDrawable amaturTR;
	public TextureRegionDrawable nameHolderTR;
	public TextureRegionDrawable lightEffectTR;
	public TextureRegionDrawable tabCoinTR;
	public TextureRegionDrawable tabExpTR;
	public TextureRegionDrawable expIconTR;
	public TextureRegionDrawable coinIconTR;
	public TextureRegionDrawable verticalSeperatorTR;
	public TextureRegionDrawable ruleTR;
	public TextureRegionDrawable holderPlayerIconTR;
	public TextureRegionDrawable activePlayerIconTR;
	public TextureRegionDrawable demlaLogoTR;
	public TextureRegionDrawable bacayLogoTR;
	public TextureRegionDrawable phomLogoTR;
	public TextureRegionDrawable samlocLogoTR;
	public IntMap<TextureRegionDrawable> headerEndTRMap;
	public IntMap<TextureRegionDrawable> headerStartTRMap;
	public IntMap<TextureRegionDrawable> headerMidTRMap;
	public IntMap<TextureRegionDrawable> roomTRMap;
	public TPScalableNinePatch selectedRowNp;
	public TPScalableNinePatch normalRowNP;

	public TextureRegionDrawable pikachuLogoTR;
	public TextureRegionDrawable caroLogoTR;
	public TextureRegionDrawable altpLogoTR;
	public TextureRegionDrawable fbAvatarTR;
	public TextureRegionDrawable lightLogoTR;
	public TextureRegionDrawable lampTR;

	public NinePatchDrawable normalRowNPD;
	public NinePatchDrawable selectedRowNPD;

	public TextButton.TextButtonStyle dynamicFastPlayTBS;
	/**
	 * Filled from regions "fp1" to "fp8", so the length of 8 must match the loop bound in get().
	 */
	public TextureRegionDrawable dynamicFastPlayTR[] = new TextureRegionDrawable[8];
	public TextureRegionDrawable[] headerStartTR = new TextureRegionDrawable[3];
	public TextureRegionDrawable[] headerEndTR = new TextureRegionDrawable[3];
	public TextureRegionDrawable[] headerMidTR = new TextureRegionDrawable[3];
	public TPScalableNinePatch topFunctionBgNP;
	public TPScalableNinePatch playerInfoBgNP;
	public TextureRegionDrawable defaultAvatarTR;

	public TextureRegionDrawable newCreateTableIconTR;
	public TextureRegionDrawable sortIconTR;
	public Array<TextureRegionDrawable> avatars;

	public TextureRegionDrawable chargingTR;
	public TextureRegionDrawable refreshTR;
	public TextureRegionDrawable friendListTR;
	public TextureRegionDrawable leaderBoardTR;

	public TPScalableNinePatch borderOuterNP;
	public TPScalableNinePatch borderInnerNP;

	public TableListAsset(AssetHelper assetHelper) {
		super(assetHelper);
	}

	@Override
	public void load(final LoadCompleteListener complete) {

		TextureAtlasLoader.TextureAtlasParameter taParam = new TextureAtlasLoader.TextureAtlasParameter();
		// Runs when the AssetManager finishes this atlas, which is the point where get() can
		// safely fetch it.
		taParam.loadedCallback = new AssetLoaderParameters.LoadedCallback() {

			@Override
			public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
				if (complete != null) {
					complete.complete();
				}
			}
		};
		// The path built here must match the one in get(), since the AssetManager looks assets up
		// by file name.
		assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/table_list.pack",
				TextureAtlas.class, taParam);

	}

	@Override
	public void get() {
		atlas = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/table_list.pack");
		chargingTR = getDrawable(findRegion(atlas, "btn_charging"));
		refreshTR = getDrawable(findRegion(atlas, "btn_refresh"));
		ruleTR = getDrawable(findRegion(atlas, "btn_rule"));
		backTR = getDrawable(findRegion(atlas, "btn_back"));
		leaderBoardTR = getDrawable(findRegion(atlas, "btn_rank"));
		friendListTR = getDrawable(findRegion(atlas, "btn_friends"));

		// tabs
		richTR = getDrawable(findRegion(atlas, "btn_daigia"));
		fastPlayTR = getDrawable(findRegion(atlas, "btn_fastplay"));
		createTR = getDrawable(findRegion(atlas, "btn_create"));
		vipTR = getDrawable(findRegion(atlas, "btn_vip"));
		amaturTR = getDrawable(findRegion(atlas, "btn_amatur"));

		// Keyed by numeric room type values 1, 3 and 5; a lookup with any other key returns null
		// from IntMap.
		roomTRMap = new IntMap<TextureRegionDrawable>();
		roomTRMap.put(1, amaturTR);
		roomTRMap.put(3, richTR);
		roomTRMap.put(5, vipTR);

		// Index i holds region "fp" + (i + 1), so index 0 is "fp1" and index 7 is "fp8".
		for (int i = 0; i < 8; i++) {
			dynamicFastPlayTR[i] = getDrawable(findRegion(atlas, "fp" + (i + 1)));
		}

		// Only the font is set; the up, down and checked drawables stay unset on this style.
		dynamicFastPlayTBS = new TextButton.TextButtonStyle();
		// Reads commonAss from AssetHelper, so the common assets must already be loaded when this
		// runs.
		dynamicFastPlayTBS.font = assetHelper.commonAss.mediumFont;
		// icons
		activePlayerIconTR = getDrawable(findRegion(atlas, "ico_active_player"));
		holderPlayerIconTR = getDrawable(findRegion(atlas, "ico_holder_player"));

		coinIconTR = getDrawable(findRegion(atlas, "ico_coin"));
		expIconTR = getDrawable(findRegion(atlas, "exp"));

		fullIconTR = getDrawable(findRegion(atlas, "ico_full"));
		playerIconTR = getDrawable(findRegion(atlas, "ico_ngchoi"));
		tableIconTR = getDrawable(findRegion(atlas, "ico_table"));
		waitIconTR = getDrawable(findRegion(atlas, "ico_wait"));
		emptyIconTR = getDrawable(findRegion(atlas, "ico_empty"));
		playIconTR = getDrawable(findRegion(atlas, "ico_play"));

		newCreateTableIconTR = getDrawable(findRegion(atlas, "ico_blue"));

		// others
		lightEffectTR = getDrawable(findRegion(atlas, "light_effect"));
		verticalSeperatorTR = getDrawable(findRegion(atlas, "vertical_seperator_line"));

		// zone logo
		demlaLogoTR = getDrawable(findRegion(atlas, "logo_tlmn"));
		bacayLogoTR = getDrawable(findRegion(atlas, "logo_3cay"));
		phomLogoTR = getDrawable(findRegion(atlas, "logo_phom"));
		samlocLogoTR = getDrawable(findRegion(atlas, "logo_xam"));
		altpLogoTR = getDrawable(findRegion(atlas, "logo_altp"));
		pikachuLogoTR = getDrawable(findRegion(atlas, "logo_pikachu"));
		caroLogoTR = getDrawable(findRegion(atlas, "logo_caro"));

		// Writes the logo into the shared zone object for each numeric zone id, so these
		// assignments change what any other code holding those zones will draw.
		assetHelper.getZone(11).logoTR = bacayLogoTR;
		assetHelper.getZone(4).logoTR = phomLogoTR;
		assetHelper.getZone(37).logoTR = samlocLogoTR;
		assetHelper.getZone(5).logoTR = demlaLogoTR;
		assetHelper.getZone(9).logoTR = getDrawable(findRegion(atlas, "logo_lieng"));
		assetHelper.getZone(15).logoTR = getDrawable(findRegion(atlas, "logo_poker"));
		assetHelper.getZone(14).logoTR = getDrawable(findRegion(atlas, "logo_binh"));
		assetHelper.getZone(13).logoTR = getDrawable(findRegion(atlas, "logo_xito"));

		// The region name is "avatar" followed by the value of AssetHelper.AVATAR.
		defaultAvatarTR = getDrawable(findRegion(atlas, "avatar" + AssetHelper.AVATAR));
		nameHolderTR = getDrawable(findRegion(atlas, "btn_avatar"));

		sortIconTR = getDrawable(findRegion(atlas, "ico_sort"));

		// nine patches
		normalRowNP = new TPScalableNinePatch(findRegion(atlas, "table_normal"), 8, 9, 17, 20);
		normalRowNP.setLeftWidth(4);
		normalRowNP.setRightWidth(4.5f);
		normalRowNP.setTopHeight(8.5f);
		normalRowNP.setBottomHeight(10);

		// Halving 14, 13, 10 and 13 gives 7, 6.5, 5 and 6.5.
		selectedRowNp = new TPScalableNinePatch(findRegion(atlas, "table_select"), 14, 13, 10, 13);
		selectedRowNp.setLeftWidth(7);
		selectedRowNp.setRightWidth(6.5f);
		selectedRowNp.setTopHeight(5);
		selectedRowNp.setBottomHeight(6.5f);

		topFunctionBgNP = new TPScalableNinePatch(findRegion(atlas, "bg_top_function"), 39, 37, 31, 30);
		topFunctionBgNP.setLeftWidth(19.5f);
		topFunctionBgNP.setRightWidth(18.5f);
		topFunctionBgNP.setTopHeight(15.5f);
		topFunctionBgNP.setBottomHeight(15);

		// Halving 69, 69, 24 and 22 gives 34.5, 34.5, 12 and 11.
		playerInfoBgNP = new TPScalableNinePatch(findRegion(atlas, "bg_player_holder"), 69, 69, 24, 22);
		playerInfoBgNP.setLeftWidth(34.5f);
		playerInfoBgNP.setRightWidth(34.5f);
		playerInfoBgNP.setTopHeight(12);
		playerInfoBgNP.setBottomHeight(11);

		borderOuterNP = new TPScalableNinePatch(findRegion(atlas, "border_outer"), 8, 7, 8, 7);
		borderOuterNP.setLeftWidth(4);
		borderOuterNP.setRightWidth(3.5f);
		borderOuterNP.setTopHeight(4);
		borderOuterNP.setBottomHeight(3.5f);

		borderInnerNP = new TPScalableNinePatch(findRegion(atlas, "border_inner"), 8, 7, 7, 8);
		borderInnerNP.setLeftWidth(4);
		borderInnerNP.setRightWidth(3.5f);
		borderInnerNP.setTopHeight(3.5f);
		borderInnerNP.setBottomHeight(4);

		// Each drawable wraps the nine-patch built just above, so these two lines must come after
		// the row patches are configured.
		normalRowNPD = new NinePatchDrawable(normalRowNP);
		selectedRowNPD = new NinePatchDrawable(selectedRowNp);

		tabCoinTR = getDrawable(findRegion(atlas, "tab_coin"));
		tabExpTR = getDrawable(findRegion(atlas, "tab_exp"));

		// A fresh Array on every call; the loop adds "avatar2" to "avatar5", so index 0 holds
		// "avatar2" and the size is 4.
		avatars = new Array<TextureRegionDrawable>();
		for (int i = 2; i < 6; i++) {
			// Calls the atlas directly rather than the inherited helper; TextureAtlas.findRegion
			// returns null for an unknown name, which getDrawable turns into a null entry.
			avatars.add(getDrawable(atlas.findRegion("avatar" + i)));
		}

		lightLogoTR = getDrawable(findRegion(atlas, "light_logo"));
		lampTR = getDrawable(findRegion(atlas, "light"));
	}

	@Override
	public void unload() {
	}

	/**
	 * Returns null when the region is null, and also when building the drawable throws; in that
	 * case the stack trace is printed and the caller gets null.
	 */
	private TextureRegionDrawable getDrawable(TextureAtlas.AtlasRegion findRegion) {
		TextureRegionDrawable drawable = null;
		try {
			if (findRegion != null) {
				drawable = new TextureRegionDrawable(findRegion);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return drawable;
	}

	/**
	 * Uses the static atlas, so it depends on get() having already run.
	 */
	public static TextureRegion getTextureRegion(String name) {
		return findRegion(atlas, name);
	}

	/**
	 * Unlike getDrawable, there is no null check here; the region is passed straight to the
	 * constructor.
	 */
	public static TextureRegionDrawable getTextureRegionDrawable(String name) {
		return new TextureRegionDrawable(getTextureRegion(name));
	}

	public static Image getImage(String name) {
		return new Image(getTextureRegion(name));
	}

	/**
	 * Builds the image from the named region, then overrides its size with the given width and
	 * height.
	 */
	public static Image getImage(String name, float width, float height) {
		Image img = new Image(getTextureRegion(name));
		img.setSize(width, height);
		return img;
	}
}
