/*
 * Image of the loading icon that spins about its own center without stopping, at one full
 * clockwise turn every two seconds.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingSprite extends Image {
    public LoadingSprite(float width, float height) {
        super(AssetHelper.getInstance().userHomeAss.loadingTR);
        setSize(width, height);
        setOrigin(getWidth() / 2, getHeight() / 2);

        // A negative rotateBy turns clockwise in scene2d. Because the origin is set to the center
        // just above, the icon spins in place.
        addAction(Actions.forever(Actions.rotateBy(-360f, 2)));
    }
}
