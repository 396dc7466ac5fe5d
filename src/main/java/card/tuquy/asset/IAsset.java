/*
 * Base for groups of screen assets. Each subclass queues its files in load() and copies the loaded
 * ones into fields in get(), and all of them can share the guarded region lookup.
 */
package card.tuquy.asset;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class IAsset {
	protected AssetHelper assetHelper;

	public IAsset(AssetHelper assetHelper){
    	this.assetHelper = assetHelper;
    }

	public abstract void load(LoadCompleteListener complete);
	public abstract void unload();
	public abstract void get();

    public void load() {
        load(null);
    }

    /**
     * Yields null when the lookup throws, for example on a null atlas.
     */
    public static TextureAtlas.AtlasRegion findRegion(TextureAtlas atlas, String regionName) {
        TextureAtlas.AtlasRegion atlasRegion = null;
        try {
            atlasRegion = atlas.findRegion(regionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return atlasRegion;
    }

    public interface LoadCompleteListener{
		void complete();
	}
}
