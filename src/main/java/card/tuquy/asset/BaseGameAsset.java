/*
 * Builds the in-game UI drawables, button styles, emotion entries and join/leave sounds from
 * atlases and sounds that are already loaded. load only raises the loading flag. get(TextureAtlas)
 * then fills every public field from the given atlas, the emotion.pack atlas and two sound files
 * held by the asset manager, and finally switches the flags to loaded. Emotion entries are read
 * from an XML config, keyed by their signal attribute, and then bound to regions and button
 * styles. unload only clears the loaded flag and leaves the fields as they are.
 */
package card.tuquy.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseGameAsset extends IAsset {

    public TextureRegionDrawable backTR;
    public ImageButton.ImageButtonStyle backBtnStyle;
    public TextureRegionDrawable chatTR;
    public ImageButton.ImageButtonStyle chatBtnStyle;
    public ImageButton.ImageButtonStyle bgAvatarIBS;
    public TextureRegionDrawable settingTR;
    public ImageButton.ImageButtonStyle settingBtnStyle;
    public TextureRegionDrawable captureScreenTR;
    public TextureRegionDrawable chargingTR;
    public ImageButton.ImageButtonStyle chargingBtnStyle;
    public TextureRegion progressStartTR;
    public TextureRegionDrawable startBtnTR, readyBtnTR;
    public TextureRegionDrawable defaultAvatarTR;
    public TextureRegionDrawable masterTR;
    public TextureRegionDrawable inviteTR;
    public TextureRegionDrawable startIconBtnTR;
    public TextureRegionDrawable readyIconBtnTR;
    /**
     * Keyed by each item's signal attribute; every get call builds a new map, so entries from an
     * earlier call are dropped.
     */
    public Map<String, AssetHelper.EmotionDescription> emotionDataMap;
    public Sound playerJoinedSfx;
    public Sound playerLeftSfx;
    /**
     * True from load until get finishes, where it is cleared.
     */
    private boolean loading;
    /**
     * Set only at the end of get, so it stays false if any lookup before it throws; unload resets
     * it.
     */
    private boolean loaded;

    public BaseGameAsset(AssetHelper assetHelper) {
        super(assetHelper);
    }

    @Override
    public void load(LoadCompleteListener complete) {
        loading = true;
    }

    /**
     * Button regions are looked up by name in the supplied atlas. The emotion.pack atlas and both
     * mp3 sounds must already be loaded in the asset manager, because its get throws
     * GdxRuntimeException for assets it does not hold.
     */
    public void get(TextureAtlas atlas) {
        backTR = new TextureRegionDrawable(atlas.findRegion("btn_back"));
        backBtnStyle = new ImageButton.ImageButtonStyle();
        backBtnStyle.up = backTR;

        chatTR = new TextureRegionDrawable(atlas.findRegion("btn_chat"));
        chatBtnStyle = new ImageButton.ImageButtonStyle();
        chatBtnStyle.up = chatTR;

        chargingTR = new TextureRegionDrawable(atlas.findRegion("btn_charging"));
        chargingBtnStyle = new ImageButton.ImageButtonStyle();
        chargingBtnStyle.up = chargingTR;

        settingTR = new TextureRegionDrawable(atlas.findRegion("btn_setting"));
        settingBtnStyle = new ImageButton.ImageButtonStyle();
        settingBtnStyle.up = settingTR;

        captureScreenTR = new TextureRegionDrawable(atlas.findRegion("btn_screenshot"));
        startBtnTR = new TextureRegionDrawable(atlas.findRegion("btn_start"));
        readyBtnTR = new TextureRegionDrawable(atlas.findRegion("btn_ready"));
        startIconBtnTR = new TextureRegionDrawable(atlas.findRegion("icon_start_btn"));
        readyIconBtnTR = new TextureRegionDrawable(atlas.findRegion("icon_ready_btn"));
        progressStartTR = new TextureRegion(atlas.findRegion("btn_start_progress"));
        // Must run before the loop below, which iterates the map that this call creates.
        loadEmotionDescription();

        TextureAtlas atlasEmotion = assetHelper.getAssetManager().get(assetHelper.getTexureRootPath() + "texture/emotion.pack");
        // Each entry gets one region from emotion.pack named by its nameAss, plus a drawable and a
        // button style wrapping that region.
        for (AssetHelper.EmotionDescription ed : emotionDataMap.values()) {
            ed.region = atlasEmotion.findRegion(ed.nameAss);
            ed.drawable = new TextureRegionDrawable(ed.region);
            ed.style = new ImageButton.ImageButtonStyle();
            ed.style.up = ed.drawable;
        }
        playerJoinedSfx = assetHelper.getAssetManager().get("data/sound/card/joinboard.mp3");
        playerLeftSfx = assetHelper.getAssetManager().get("data/sound/card/leaveboard.mp3");
        loading = false;
        loaded = true;
    }

    @Override
    public void unload() {
        loaded = false;
    }

    /**
     * Parses the item children of emotion_info.xml into fresh descriptions; two items with the
     * same signal leave only the later one. A GdxRuntimeException during parsing is caught, so the
     * map keeps whatever entries were added before it, possibly none, and get continues with
     * those.
     */
    private void loadEmotionDescription() {
        XmlReader reader = new XmlReader();
        try {
            this.emotionDataMap = new HashMap<String, AssetHelper.EmotionDescription>();
            Array<XmlReader.Element> emotions = reader.parse(Gdx.files.internal("data/config/emotion_info.xml"))
                    .getChildrenByName("item");
            AssetHelper.EmotionDescription ed;
            for (XmlReader.Element e : emotions) {
                ed = new AssetHelper.EmotionDescription();
                ed.nameAss = e.getAttribute("name");
                ed.signal = e.getAttribute("signal");
                ed.effect = e.getIntAttribute("effect");
                emotionDataMap.put(ed.signal, ed);
            }

        } catch (GdxRuntimeException e) {

        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
