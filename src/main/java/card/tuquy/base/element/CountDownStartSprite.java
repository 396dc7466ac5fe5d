/*
 * Shows a start countdown bar. A fixed prefix image is followed either by a five-step bouncing
 * TimerText with a suffix image, or by an animated dots label for an open-ended wait. The started
 * flag lets show and showInfinite take effect only once until hide clears it. This group also
 * listens to its own TimerText, recolouring it on each tick and hiding when it expires.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.TickerTextAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class CountDownStartSprite extends Group implements TimerText.TimerTextListener {
	private boolean	started	= false;
	
	private Image	preImg;
	private Image	suffImg;
	private TimerText	countdownTt;
	private Label	infiniteLb;
	
	public CountDownStartSprite() {
		setTransform(false);
		
		preImg = new Image(AssetHelper.getInstance().cardAss.preStartTR);
		addActor(preImg);
		preImg.setSize(121, 15);
		
		suffImg = new Image(AssetHelper.getInstance().cardAss.suffStartTR);
		addActor(suffImg);
		suffImg.setSize(15, 15);
		
		countdownTt = new TimerText(AssetHelper.getInstance().cardAss.startLS);
		addActor(countdownTt);
		countdownTt.setup(5, TimerText.Animation.BOUNCE);
		countdownTt.setSize(15, 15);
		countdownTt.setListener(this);
		
		// The width is 121 + 15 + 15 + 2 = 153. The suffix ends at the right edge (starting at x
		// 138), and the timer ends 2 before it, starting at x 121.
		setSize(preImg.getWidth() + suffImg.getWidth() + countdownTt.getWidth() + 2, 15);
		preImg.setPosition(0, 0, Align.bottomLeft);
		suffImg.setPosition(getWidth(), 0, Align.bottomRight);
		countdownTt.setPosition(suffImg.getX() - 2, 0, Align.bottomRight);
		
		infiniteLb = new Label("...", AssetHelper.getInstance().commonAss.mediumLS);
		addActor(infiniteLb);
		infiniteLb.setPosition(preImg.getWidth()+1, 1, Align.bottomLeft);
		infiniteLb.setColor(Color.YELLOW);
		infiniteLb.clearActions();
		// The dots ticker loops for the life of the sprite; showInfinite only toggles its
		// visibility.
		infiniteLb.addAction(Actions.forever(new TickerTextAction(1, "...", 0)));
	}
	
	public void showAndStart() {
		show();
		start();
	}
	
	public void show() {
		// Ignored while already started, so repeated calls do not restart the countdown.
		if (!started) {
			setVisible(true);
			started = true;
			infiniteLb.setVisible(false);
			countdownTt.setVisible(true);
			suffImg.setVisible(true);
			countdownTt.start();
			
			countdownTt.setColor(Color.GREEN);
		}
	}
	
	public void showInfinite() {
		if (!started) {
			setVisible(true);
			started = true;
			// The countdown is stopped so it cannot expire and hide the bar during an open-ended
			// wait.
			countdownTt.stop();
			infiniteLb.setVisible(true);
			countdownTt.setVisible(false);
			suffImg.setVisible(false);
		}
	}
	
	public void hide() {
		started = false;
		setVisible(false);
		countdownTt.stop();
	}
	
	public void start() {
	
	}
	
	public void stop() {
	
	}
	
	public void setType(boolean startGame) {
	
	}
	
	public void addProgressCircle(Group polygonLayer) {
	
	}
	
	@Override
	public void onTimeExpire(TimerText timerText) {
		hide();
	}
	
	@Override
	public void onTick(TimerText timerText) {
		// The float cast keeps the ratio fractional. For a maximum of 5: 4 gives 0.8, green; 3
		// gives 0.6 and 2 gives 0.4, yellow; 1 gives 0.2, red.
		float percent = (float)timerText.getCurTime() / timerText.getMaxTime();
		if (percent > 0.6f) {
			timerText.setColor(Color.GREEN);
		} else if (percent > 0.3f) {
			timerText.setColor(Color.YELLOW);
		} else {
			timerText.setColor(Color.RED);
		}
	}

	public boolean isStarted() {
		return started;
	}
}
