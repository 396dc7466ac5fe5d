/*
 * Queues the other-pack atlas on the shared AssetManager in load(); once loading has finished,
 * get() reads its "btn_bar" region into barRg.
 */
package card.tuquy.asset;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class OtherAsset extends IAsset {
    public TextureRegion barRg;

    public OtherAsset(AssetHelper assetHelper) {
        super(assetHelper);
    }

    @Override
    public void load(LoadCompleteListener complete) {
        assetHelper.getAssetManager().load(assetHelper.getTexureRootPath() + "texture/other-pack.pack",
                TextureAtlas.class);
    }

    @Override
    public void get() {
        TextureAtlas atlas = assetHelper.getAssetManager().get(
                assetHelper.getTexureRootPath() + "texture/other-pack.pack", TextureAtlas.class);
        // Uses the atlas's own lookup, so barRg is null if the name is missing.
        this.barRg = atlas.findRegion("btn_bar");
    }

    @Override
    public void unload() {

    }
}
