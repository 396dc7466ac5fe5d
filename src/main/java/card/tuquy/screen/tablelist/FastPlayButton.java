/*
 * An 88x37 text button that starts on the first fast-play frame and cycles through all of those
 * frames forever via a FrameAnimationAction added at construction.
 */
package card.tuquy.screen.tablelist;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.FrameAnimationAction;
import card.tuquy.base.actor.TPTextBtn;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class FastPlayButton extends TPTextBtn {
	private FrameAnimationAction frameAnim;

	public FastPlayButton() {
		super("CHƠI NGAY", AssetHelper.getInstance().commonAss.mediumLS,
				AssetHelper.getInstance().tableListAss.dynamicFastPlayTR[0]);
 
		setSize(88, 37);
 
		frameAnim = new FrameAnimationAction(2,
				new Array<TextureRegionDrawable>(
						AssetHelper.getInstance().tableListAss.dynamicFastPlayTR));
 
		addAction(Actions.forever(frameAnim));
	}
}
