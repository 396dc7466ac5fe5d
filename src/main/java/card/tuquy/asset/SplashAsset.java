/*
 * Loads three atlases for the splash screen: a shared background atlas, the splash atlas and a
 * character atlas. load() only queues them. After the AssetManager has finished, get() copies the
 * background, logo, character, three loading frames and a cigar with five smoke frames into public
 * fields. unload() releases the background and splash atlases and asks ScreenManager to unload the
 * splash controller, at most once per instance.
 */
package card.tuquy.asset;

import card.tuquy.base.actor.TPProgressBar;
import card.tuquy.manager.ScreenManager;
import card.tuquy.screen.splash.SplashController;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class SplashAsset extends IAsset {
    public TextureRegion ScreenBgRg;

    public TextureRegion background;
    public TextureRegion logo;
    public TextureRegion nv;

    /**
     * Filled by get() in order: smokes[0] to [4] hold "cigar2" to "cigar6", and loadings[0] to [2]
     * hold "loading1" to "loading3"; the arrays exist from construction, but their slots stay null
     * until then.
     */
    public TextureRegionDrawable[] smokes = new TextureRegionDrawable[5];
    public TextureRegionDrawable[] loadings = new TextureRegionDrawable[3];

    /**
     * First frame "cigar1", kept as a plain region outside the smokes array.
     */
    public TextureRegion cigarRG;
    public TextureRegion loadFramBgRg;
    public TextureRegion loadingBarHidenRg;

    public TPProgressBar.ProgressBarStyle defaultProgressBarStyle;

    public Array<TextureAtlas.AtlasRegion> loadBaranimRg;


    public SplashAsset(AssetHelper assetHelper) {
        super(assetHelper);
    }

    @Override
    public void load(LoadCompleteListener complete) {
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/bg_ui.pack",
                TextureAtlas.class);
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/splash.pack",
                TextureAtlas.class);
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/npc.pack",
                TextureAtlas.class);
    }

    @Override
    public void get() {
        this.background = assetHelper.getAssetManager()
                .get(assetHelper.getTexureRootPath() + "texture/bg_ui.pack", TextureAtlas.class)
                .findRegion("bg_splash");

        TextureAtlas atlas = assetHelper.getAssetManager()
                .get(assetHelper.getTexureRootPath() + "texture/splash.pack");

        this.logo = assetHelper.getAssetManager()
                .get(assetHelper.getTexureRootPath() + "texture/bg_ui.pack", TextureAtlas.class)
                .findRegion("logo_tuquy");

        this.nv = assetHelper.getAssetManager()
                .get(assetHelper.getTexureRootPath() + "texture/npc.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                .findRegion("nv");
        this.loadings[0] = new TextureRegionDrawable(atlas.findRegion("loading1"));
        this.loadings[1] = new TextureRegionDrawable(atlas.findRegion("loading2"));
        this.loadings[2] = new TextureRegionDrawable(atlas.findRegion("loading3"));
        this.cigarRG = atlas.findRegion("cigar1");
        this.smokes[0] = new TextureRegionDrawable(atlas.findRegion("cigar2"));
        this.smokes[1] = new TextureRegionDrawable(atlas.findRegion("cigar3"));
        this.smokes[2] = new TextureRegionDrawable(atlas.findRegion("cigar4"));
        this.smokes[3] = new TextureRegionDrawable(atlas.findRegion("cigar5"));
        this.smokes[4] = new TextureRegionDrawable(atlas.findRegion("cigar6"));

    }

    /**
     * Once set, nothing resets it, so repeated unload() calls skip the AssetManager unloads that
     * would otherwise decrement the atlases' reference counts again.
     */
    private boolean unloaded = false;

    @Override
    public void unload() {
        if (!unloaded) {
            unloaded = true;
            // npc.pack is not released here, so nv keeps a loaded texture behind it.
            assetHelper.getAssetManager().unload(assetHelper.getTexureRootPath() + "texture/bg_ui.pack");
            assetHelper.getAssetManager().unload(assetHelper.getTexureRootPath() + "texture/splash.pack");
            ScreenManager.getInstance().unloadScreen(SplashController.class);
        }
    }
}
