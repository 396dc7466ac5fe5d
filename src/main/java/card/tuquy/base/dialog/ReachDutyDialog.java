/*
 * Shows a 174-square badge with a duty text: a light image behind a centred background and label.
 * showIWinAndReach pops the group in from scale 0 with a swing-out, then after half a second fades
 * the light in and spins it without end. draw renders the whole group through a grayscale shader
 * unless the win flag is set. hide makes every child invisible and resets the scale to 0, ready
 * for the next pop-in.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.ContrastImage;
import card.tuquy.util.ShaderUtil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ReachDutyDialog extends Group {
	
	private ContrastImage bgImg;
	private Image lightImg;
	private Label dutyLb;
	
	private boolean isWin;
	
	public ReachDutyDialog() {
		// Transform must be on for the group's scale to apply to its children, which the pop-in
		// animation relies on.
		setTransform(true);
		lightImg = new Image(AssetHelper.getInstance().cardAss.lighReachDutyNotifyTR);
		lightImg.setSize(174, 174);
		addActor(lightImg);
		setSize(174, 174);
		lightImg.setOrigin(lightImg.getWidth() / 2, lightImg.getHeight() / 2);
		// A centred origin makes the scale animation grow from the middle of the badge.
		setOrigin(getWidth() / 2, getHeight() / 2);
		
		bgImg = new ContrastImage(AssetHelper.getInstance().cardAss.reachDutyNotifyBgTR);
		bgImg.setSize(131, 107);
		addActor(bgImg);
		bgImg.setPosition(getWidth() / 2 - bgImg.getWidth() / 2, getHeight() / 2 - bgImg.getHeight() / 2);
		
		dutyLb = new Label("A", AssetHelper.getInstance().cardAss.dutyLS);
		dutyLb.setWidth(150);
		dutyLb.setX(getWidth() / 2 - dutyLb.getWidth() / 2);
		// Places the label's vertical centre 23 units above the bottom of the background image.
		dutyLb.setY(bgImg.getY() + 23 - dutyLb.getHeight() / 2);
		dutyLb.setAlignment(Align.center);
		addActor(dutyLb);
	}
	
	public void setDuty(String duty) {
		dutyLb.setText(duty);
	}
	
	public void showIWinAndReach(boolean isWin) {
		this.isWin  = isWin;
		setVisible(true);
		bgImg.setVisible(true);
		lightImg.setVisible(true);
		dutyLb.setVisible(true);
		
		// Clearing the old actions first keeps a repeated call from stacking scale animations or
		// endless rotations.
		clearActions();
		setScale(0);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
		
		lightImg.clearActions();
		// Alpha starts at 0 so the fade-in after the 0.5 s delay is visible; the light then turns
		// 360 degrees every 5 seconds, or 72 degrees per second.
		lightImg.getColor().a = 0;
		lightImg.addAction(Actions.delay(0.5f, Actions.parallel(Actions.fadeIn(0.5f), Actions.forever(Actions.rotateBy(360, 5)))));
	}
	
	public void hide() {
		setVisible(false);
		bgImg.setVisible(false);
		lightImg.setVisible(false);
		dutyLb.setVisible(false);
		setScale(0);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(isWin) {
			super.draw(batch, parentAlpha);
		} else {
			// Resetting the shader to null afterwards returns the batch to its default shader, so
			// actors drawn after this group are not grayed.
			batch.setShader(ShaderUtil.grayscaleShader);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		}
		
	}
}
