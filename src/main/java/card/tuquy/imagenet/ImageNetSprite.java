/*
 * An Image whose onError hook does nothing unless a subclass overrides it.
 */
package card.tuquy.imagenet;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageNetSprite extends Image{
	public void onError() {
		
	}
}
