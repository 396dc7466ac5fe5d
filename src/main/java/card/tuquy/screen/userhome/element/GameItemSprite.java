/*
 * Shows a square 100 px tile for one game zone: the zone image with a lock icon centred over it. A
 * click is passed to an optional GameItemSpriteListener. Scale animations play when the pointer
 * enters while pressed and when it then leaves. update stores new ZoneControlData, and greys the
 * image and shows the lock when the zone is locked, unknown or not ready to run.
 */
package card.tuquy.screen.userhome.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.config.model.ZoneControlData;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameItemSprite extends Group {

	public static final int itemHeight = 100;

	public interface GameItemSpriteListener {
		public void clicked(GameItemSprite item);
	}

	boolean isEnter;
	GameItemSpriteListener listener;
	ZoneControlData data;
	Image gameImg;
	Image lockImg;
	ClickListener clickListener;

	public GameItemSprite(TextureRegion drawable, ZoneControlData data) {
		this.data = data;
		// With transform off, the group draws its children without its own matrix; the animations
		// scale the children, not the group.
		this.setTransform(false);

		this.gameImg = new Image(drawable);
		this.gameImg.setSize(itemHeight, itemHeight);
		this.addActor(this.gameImg);
		// The image sits at 0,0, so its centre 50,50 also serves as a local origin, and scaling
		// grows it about its centre.
		this.gameImg.setOrigin(this.gameImg.getX(Align.center), this.gameImg.getY(Align.center));

		this.setSize(this.gameImg.getWidth(), this.gameImg.getHeight());

		this.lockImg = new Image(AssetHelper.getInstance().userHomeAss.lockRG);
		this.lockImg.setSize(22, 27);
		this.addActor(this.lockImg);
		// A 22 by 27 icon centred on 50,50 lands at 39,36.5.
		this.lockImg.setPosition(this.gameImg.getX(Align.center), this.gameImg.getY(Align.center), Align.center);
		this.lockImg.setOrigin(this.lockImg.getWidth() / 2, this.lockImg.getHeight() / 2);

		this.clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (listener != null)
					listener.clicked(GameItemSprite.this);

			}
		};
		this.addListener(clickListener);
		this.addListener(new InputListener() {

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				animateEnterAction();
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				animateExitAction();
			}

		});

	}

	/**
	 * Runs only when the pointer enters while the click listener is pressed. isEnter records this,
	 * so the matching exit animation plays once.
	 */
	private void animateEnterAction() {
		if (this.clickListener.isPressed()) {
			this.isEnter = true;
			this.gameImg.clearActions();
			this.gameImg.setScale(1);
			this.gameImg.addAction(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingOut));
			this.lockImg.clearActions();
			this.lockImg.setScale(1);
			this.lockImg.addAction(Actions.scaleTo(1.25f, 1.25f, 0.2f, Interpolation.swingOut));
		}
	}

	/**
	 * Clears any running enter animation, snaps both images to 0.8 and eases them back to 1 over
	 * 0.2 s.
	 */
	private void animateExitAction() {
		if (this.isEnter) {
			this.isEnter = false;
			this.gameImg.clearActions();
			this.gameImg.setScale(0.8f);
			this.gameImg.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
			this.lockImg.clearActions();
			this.lockImg.setScale(0.8f);
			this.lockImg.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
		}
	}

	/**
	 * The tile is locked if data.isLock is set, if AssetHelper has no zone for data.id, or if that
	 * zone is not ready; isLock false with no zone still locks. Until this is first called, the
	 * lock icon is visible and the image untinted.
	 */
	public void update(ZoneControlData data) {
		this.data = data;
		boolean lock = data.isLock;
		Zone zone = AssetHelper.getInstance().getZone(data.id);
		if (zone == null || !zone.isReadyForRun) {
			lock = true;
		}
		this.lock(lock);
	}

	public ZoneControlData getData() {
		return this.data;
	}

	public GameItemSpriteListener getListener() {
		return this.listener;
	}

	public void setListener(GameItemSpriteListener listener) {
		this.listener = listener;
	}

	private void lock(boolean lock) {
		if (lock) {
			this.gameImg.setColor(0.4f, 0.4f, 0.4f, 1f);
			this.lockImg.setVisible(true);
		} else {
			this.lockImg.setVisible(false);
			this.gameImg.setColor(Color.WHITE);
		}
	}

}
