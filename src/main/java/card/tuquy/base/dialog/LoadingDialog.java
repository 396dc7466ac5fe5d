/*
 * Builds a dimming strip with a spinning loading icon and an optional title, added to a given
 * group while work runs and taken out again by hide. The show overloads either show the dark
 * overlay and icon at once, or start with a transparent overlay and queue a delayed action on the
 * background that darkens it and reveals the icon after MAX_NEED_SHOW_LOADING_ICON seconds. hide
 * clears that pending action before removing the group. The icon's spin is an endless action set
 * up once in initialize, so it is not restarted by each show.
 */
package card.tuquy.base.dialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class LoadingDialog extends Group {



	private Image loadingActor; 
	private Color darkOverlay;
	private Color transparentOverlayer;
	private Image stageBg;
	private Label titleLb;
	
	/**
	 * Seconds passed to Actions.delay before a quiet show turns into a visible one; 3 means the
	 * icon appears only if loading lasts longer than 3 seconds.
	 */
	private final int MAX_NEED_SHOW_LOADING_ICON = 3;
	
	public LoadingDialog() {
		setTransform(false);
		initialize();
	}

	private void initialize() {
		darkOverlay = new Color(0, 0, 0, 0.4f);
		transparentOverlayer = new Color(0, 0, 0, 0f);
		stageBg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		stageBg.setColor(0, 0, 0, 0.5f);
		addActor(stageBg);
		// The group takes this 240-high, full-width size at the end of initialize, and both
		// children are centred against it.
		stageBg.setSize(ResolutionHelper.getVirtualWidth(),240);
		loadingActor = new Image(AssetHelper.getInstance().userHomeAss.loadingTR);
		addActor(loadingActor);
		loadingActor.setSize(41, 41);
		loadingActor.setScaling(Scaling.stretch);
		// The origin is set to the centre so the rotation spins the icon in place rather than
		// around its corner.
		loadingActor.setOrigin(loadingActor.getWidth() / 2, loadingActor.getHeight() / 2);
		// Each cycle turns from 0 to -359 in 2 seconds, then the reset returns it to 0; without
		// the reset, later rotateTo runs would start at -359 and not move at all.
		RotateToAction roby = Actions.rotateTo(-359, 2f, Interpolation.linear);
		RunnableAction resetAct = Actions.run(new Runnable() {
			public void run() {
				loadingActor.setRotation(0);
			}
		});
		RepeatAction act = new RepeatAction();
		act.setAction(Actions.sequence(roby, resetAct));
		// A count of -1 makes the RepeatAction loop forever.
		act.setCount(-1);
		loadingActor.addAction(act);

		titleLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
		titleLb.setWidth(150);
		titleLb.setEllipsis(true);
		titleLb.setAlignment(Align.center);
		addActor(titleLb);

		setSize(stageBg.getWidth(), stageBg.getHeight());
		
		loadingActor.setPosition((getWidth() - loadingActor.getWidth()) / 2, (getHeight() - loadingActor.getHeight()) / 2);
		// The title is centred horizontally and sits 7 units below the icon; its fixed width of
		// 150 with ellipsis cuts long titles short.
		titleLb.setPosition(getWidth() / 2 - titleLb.getWidth() / 2, loadingActor.getY() - titleLb.getHeight() - 7);
	}
	
	/**
	 * Reveals at once the state the delayed action would reach; an already queued delay stays in
	 * place and later sets the same values.
	 */
	public void forceShowLoadingIcon() {
		stageBg.setColor(darkOverlay);
		loadingActor.setVisible(true);
	}
	
	public void show(Group stage) {
		show(stage, true);
	}
	
	public void show(Group stage, String title) {
		show(stage, title, true);
	}
	/**
	 * This overload always hides the title, so text from an earlier titled show is not displayed.
	 */
	public void show(Group group, boolean isForceShowLoadingIcon) {
		stageBg.setColor(isForceShowLoadingIcon ? darkOverlay : transparentOverlayer );
		loadingActor.setVisible(isForceShowLoadingIcon);
		
		if(!isForceShowLoadingIcon){
			// Clearing first keeps repeated quiet shows from stacking several delayed reveals.
			stageBg.clearActions();
			stageBg.addAction(Actions.delay(MAX_NEED_SHOW_LOADING_ICON, Actions.run(new Runnable() {
				
				public void run() {
					stageBg.setColor(darkOverlay);
					loadingActor.setVisible(true);
					
				}
			})));
		}
		titleLb.setVisible(false);
		// Adding to a new group detaches the dialog from any previous parent, so calling show
		// again moves it rather than duplicating it.
		group.addActor(LoadingDialog.this);
	}
	
	public void show(Group stage, String title, boolean isForceShowLoadingIcon) {
		if(isForceShowLoadingIcon){
			stageBg.setColor(darkOverlay);
			loadingActor.setVisible(true);
		}else{
			stageBg.setColor(transparentOverlayer );
			loadingActor.setVisible(false);
			
			stageBg.clearActions();
			stageBg.addAction(Actions.delay(MAX_NEED_SHOW_LOADING_ICON, Actions.run(new Runnable() {
				
				public void run() {
					stageBg.setColor(darkOverlay);
					loadingActor.setVisible(true);
					
				}
			})));
		}
		titleLb.setVisible(true);
		titleLb.setText(title);
		toFront();
		// addActor appends the dialog as the last child, so it is drawn over the group's earlier
		// children.
		stage.addActor(LoadingDialog.this);
	}

	public void hide() {
		// Cancels a pending delayed reveal so it cannot fire after removal; the icon's own spin
		// action is kept.
		stageBg.clearActions();
		remove();
		
	}
	
}
