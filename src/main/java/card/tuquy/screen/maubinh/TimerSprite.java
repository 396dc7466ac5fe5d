/*
 * Wraps a TimerText countdown in a 30x30 group, recolours it on each tick by the share of time
 * left, and passes expiry on to an optional TimerSpriteListener. The sprite registers itself as
 * the TimerText listener, so ticks and expiry reach onTick and onTimeExpire. Callers set the
 * length with setup, then call start or start(curTime). stop halts the countdown and the
 * running-out sound.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.element.TimerText;
import card.tuquy.manager.SoundManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TimerSprite extends Group implements TimerText.TimerTextListener {
	public static interface TimerSpriteListener {
		void onTimeExpire(TimerSprite timerSprite);
	}

	private TimerText timerText;
	private TimerSpriteListener listener;

	public TimerSprite() {
		setTransform(false);
		setSize(30, 30);

		timerText = new TimerText(AssetHelper.getInstance().cardAss.maubinhTimerLS);
		addActor(timerText);
		timerText.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		timerText.setListener(this);
		// The length is 60 until setup is called with another timeout.
		timerText.setup(60, TimerText.Animation.BOUNCE);
	}

	public void setup(int timeout) {
		timerText.setup(timeout, TimerText.Animation.BOUNCE);
	}

	public void seek(int toTime) {
		timerText.startFrom(toTime);
	}

	public void start() {
		timerText.setColor(0f, 1f, 0f, 1f);
		timerText.setVisible(true);
		timerText.start();
	}

	public void start(int curTime) {
		timerText.setColor(0f, 1f, 0f, 1f);
		timerText.setVisible(true);
		// A current time below 1 means nothing is left, so nothing is started: the text and the
		// whole group are hidden and pending actions are cleared.
		if (curTime >= 1)
			timerText.startFrom(curTime);
		else {
			timerText.setVisible(false);
			setVisible(false);
			clearActions();
		}
	}

	public void stop() {
		timerText.stop();
		SoundManager.getInstance().commonSfx.stopTurnRunningOut();
	}

	public int getCurrentTime() {
		return timerText.getCurTime();
	}

	@Override
	public void onTimeExpire(TimerText timerText) {
		timerText.setVisible(false);
		// Expiry stops the running-out sound that the red band of onTick may have started.
		SoundManager.getInstance().commonSfx.stopTurnRunningOut();
		if (listener != null)
			listener.onTimeExpire(this);
	}

	@Override
	public void onTick(TimerText timerText) {
		// Float division gives the share left. For example, 14 of 60 is 0.233, below 0.25, so the
		// text turns red and the running-out sound plays. 40 of 60 is 0.667, which falls in the
		// yellow-green band.
		float percent = timerText.getCurTime() / (float) timerText.getMaxTime();
		if (percent < 0.25f) {
			timerText.setColor(1f, 0.2901961f, 0.2901961f, 1f);
			SoundManager.getInstance().commonSfx.playTurnRunningOut();
		} else if (percent < 0.5f) {
			timerText.setColor(1f, 1f, 0.2901961f, 1f);
		} else if (percent < 0.75f) {
			timerText.setColor(0.7882353f, 1f, 0.2901961f, 1f);
		} else {
			timerText.setColor(0f, 1f, 0f, 1f);
		}
	}

	public TimerSpriteListener getListener() {
		return listener;
	}

	public void setListener(TimerSpriteListener listener) {
		this.listener = listener;
	}
}
