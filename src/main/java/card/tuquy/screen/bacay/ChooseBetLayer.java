/*
 * A bet picker with a slider, a countdown and a label showing the formatted bet. The slider's
 * range and step come from the table minimum, the player's money and the master's money. Moving
 * the slider writes its value into controller.currentBet. When the countdown expires, the layer
 * hides itself and calls the listener's sendMoneyBet. Each call to show restarts the timer and
 * recomputes the range.
 */
package card.tuquy.screen.bacay;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPSlider;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.TimerText;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ChooseBetLayer extends Group {
	public interface ChooseBetListener {
		void sendMoneyBet();
	}

	private TPSlider slider;
	private Label timerTitleLb;
	private TimerText timerText;
	private Label betTitleLb;
	private Label betValueLb;
	private BaCayController controller;
	private ChooseBetListener listener;

	public ChooseBetLayer(BaCayController controller) {
		setTransform(false);
		this.controller = controller;
		// Only the children receive touches; the group itself does not.
		setTouchable(Touchable.childrenOnly);
		// Init slider
		slider = new TPSlider(0, 1, 0.1F, false, AssetHelper.getInstance().commonAss.settingSliderStyle);
		slider.setSize(160f, 20f);
		slider.setPosition(ResolutionHelper.getVirtualWidth() / 2 - slider.getWidth() / 2,
				120 - slider.getHeight() / 2);
		addActor(slider);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The float slider value is truncated to a whole long.
				ChooseBetLayer.this.controller.currentBet = ((long) ChooseBetLayer.this.slider.getValue());
				ChooseBetLayer.this.updateValueLb(((long) ChooseBetLayer.this.slider.getValue()));
			}
		});

		timerTitleLb = new Label("Thời gian đặt cược:", AssetHelper.getInstance().commonAss.largeLS);
		timerTitleLb.setPosition(ResolutionHelper.getVirtualWidth() / 2 - timerTitleLb.getWidth() / 2,
				slider.getY() + slider.getHeight() + 15f);
		addActor(timerTitleLb);

		timerText = new TimerText(AssetHelper.getInstance().commonAss.largeLS);
		timerText.setPosition(timerTitleLb.getX() + timerTitleLb.getWidth(), timerTitleLb.getY());
		addActor(timerText);
		timerText.setup(8, TimerText.Animation.FADE);
		timerText.setListener(new TimerText.TimerTextListener() {
			@Override
			public void onTick(TimerText timerText) {

			}

			@Override
			public void onTimeExpire(TimerText timerText) {
				// It hides first, then sends whatever is in controller.currentBet. Without a
				// listener, the bet is not sent.
				hide();
				if (listener != null)
					listener.sendMoneyBet();
			}
		});

		betTitleLb = new Label("Đặt cược:", AssetHelper.getInstance().commonAss.largeLS);
		betTitleLb.setPosition(ResolutionHelper.getVirtualWidth() / 2 - betTitleLb.getWidth() / 2 - 10,
				slider.getY() - betTitleLb.getHeight() - 5f);
		addActor(betTitleLb);

		betValueLb = new Label("10", AssetHelper.getInstance().commonAss.largeLS);
		betValueLb.setPosition(betTitleLb.getX() + betTitleLb.getWidth() + 2, betTitleLb.getY());
		betValueLb.setColor(Color.ORANGE);
		addActor(betValueLb);
	}

	public void show(int timeout) {
		setVisible(true);
		timerText.startFrom(timeout);
		// Update data now
		update();
	}

	public void hide() {
		setVisible(false);
		timerText.stop();
	}

	public void setListener(ChooseBetListener listener) {
		this.listener = listener;
	}

	/**
	 * Also sets each child, so hide makes the slider, labels and timer invisible.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (Actor actor : getChildren()) {
			actor.setVisible(visible);
		}
	}

	/**
	 * Example: minMoney 50 gives step 100. Self money 1000 and master money 900 with 3 non-master
	 * players give max 300. floor((300-50)/100) = 2 gives max 250, so the range is 50 to 250. With
	 * minMoney 200 and max 5000, max stays 5000 and is then capped at 5*200 = 1000.
	 */
	private void update() {
		// Soan tien
		long min = Tracker.getInstance().zone.currentTable.minMoney;
		long max;
		long current = (controller.currentBet < min ? min : controller.currentBet);
		long maxBySelf = Tracker.getInstance().self.money;
		long maxByMaster = 0;
		// Check
		int numPlaying = 0;
		for (Player pd : controller.playerList) {
			if (pd.state == Player.State.PLAY && !pd.isMaster) {
				numPlaying++;
			}
		}
		// Keeps the master's share from dividing by zero when no non-master is playing.
		if (numPlaying <= 0)
			numPlaying = 1;
		for (Player pd : controller.playerList) {
			if (pd.isMaster) {
				maxByMaster = pd.money / numPlaying;
				break;
			}
		}
		// Niho hon la
		max = (maxBySelf > maxByMaster ? maxByMaster : maxBySelf);
		// Sua lai MIN
		min = Tracker.getInstance().zone.currentTable.minMoney;
		// Lam it nhat thi la k
		long alpha;
		long step;
		alpha = min;
		// The step equals min, but is never below 100.
		step = (min < 100 ? 100 : alpha);
		// Set up range and step here
		alpha = ((int) Math.floor((max - min) / step));
		max = (alpha * step + min);
		// Check max with 5 step
		if (max > 5 * step)
			max = 5 * step;
		// -> dam bao 6 step
		slider.setStepSize(step);
		// If setRange throws IllegalArgumentException for this pair, the slider is pinned to min.
		try {
			slider.setRange(min, max);
		} catch (IllegalArgumentException e) {
			slider.setRange(min, min);
		}

		// Set current now
		if (current > max)
			current = max;
		slider.setValue(current);
		updateValueLb(current);

		SmartLogger.getInstance().info(this,
				"Min: " + min + " Max: " + max + " current: " + current + " with step: " + step);
	}

	private void updateValueLb(long current) {
		// Util.formMoney formats the amount for betValueLb's font.
		betValueLb.setText(Util.formMoney(current, false, 20f, betValueLb.getStyle().font));
	}
}
