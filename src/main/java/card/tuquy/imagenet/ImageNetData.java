package card.tuquy.imagenet;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One image request: the name is both the cache key and the storage file path.
 */
public class ImageNetData {
	public interface ImageNetHandler{
		void onComplete(TextureRegion region);
		void onError();
	}
	/**
	 * name of file
	 */
	private String name;
	/**
	 * url of file
	 */
	private String url;
	
	/**
	 * sprite handler
	 */
	private ImageNetSprite sprite;
	
	/**
	 * global handler
	 */
	private ImageNetHandler handler;
	
	/**
	 * if this is true, downloaded image is saved to storage
	 */
	private boolean isPersistent;
	
	/**
	 * 
	 * @param name		: file name
	 * @param url		: file url
	 * @param sprite	: where image need to show
	 */
	public ImageNetData(String name, String url, ImageNetSprite sprite){
		// Sprite-only requests carry no handler and are always saved to storage.
		this(name, url, sprite, null, true);
	}
	
	/**
	 * 
	 * @param name		: file name
	 * @param url		: file url
	 * @param handler	: global handler when error or complete
	 */
	public ImageNetData(String name, String url, ImageNetHandler handler){
		// Handler-only requests have no sprite to update and are always saved to storage.
		this(name, url, null, handler, true);
	}
	
	/**
	 * 
	 * @param name			: file name
	 * @param url			: file url
	 * @param handler		: global handler when error or complete
	 * @param isPersistent	: if this value is true, downloaded image is saved to storage
	 */
	public ImageNetData(String name, String url, ImageNetHandler handler, boolean isPersistent){
		this(name, url, null, handler, isPersistent);
	}
	
	/**
	 * 
	 * @param name			: file name
	 * @param url			: file url
	 * @param sprite		: where image need to show
	 * @param handler		: global handler when error or complete
	 * @param isPersistent	: if this value is true, downloaded image is saved to storage
	 */
	public ImageNetData(String name, String url, ImageNetSprite sprite, ImageNetHandler handler, boolean isPersistent){
		// Sprite and handler may both be null; the manager checks each before use.
		this.name = name;
		this.url = url;
		this.handler = handler;
		this.sprite = sprite;
		this.isPersistent = isPersistent;
	}
	
	public String getName(){
		return name;
	}
	public String getUrl(){
		return url;
	}
	public ImageNetSprite getSprite(){
		return sprite;
	}
	public boolean isPersistent(){
		return this.isPersistent;
	}
	public ImageNetHandler getHandler() {
		return handler;
	}

	public void setHandler(ImageNetHandler handler) {
		this.handler = handler;
	}
}
