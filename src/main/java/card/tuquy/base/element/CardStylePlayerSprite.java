/*
 * Draws one seat at a card table as a scene2d group: a clickable background, a network-loaded
 * avatar, name and money labels, a master icon, a light frame, a turn progress ring and win
 * effects. Callers switch it between three looks. update() shows a seated player from the Player
 * data, reset(false) shows an empty seat with an invite button, and reset(true) shows a dimmed
 * seat with a bouncing stand indicator. The labels and the progress ring can be moved into
 * separate layers, so setX and setY reposition them as well as the group. Clicks on the background
 * and on the invite button go to the PlayerSpriteListener given to setListener.
 */
package card.tuquy.base.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.FrameAnimationAction;
import card.tuquy.base.action.ProgressCircleAction;
import card.tuquy.base.actor.ParticleEffectActor;
import card.tuquy.base.actor.TPImageBtn;
import card.tuquy.base.actor.TPProgressCircle;
import card.tuquy.base.datamodel.Player;
import card.tuquy.config.ConfigManager;
import card.tuquy.imagenet.ImageNetData;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class CardStylePlayerSprite extends IPlayerSprite {
	// Player
	private Player	player;
	
	// base
	private TPImageBtn	bgBtn;
	private Image		avatarImg;
	private Image		standTxtImg;
	private Image		standEffImg;
	/**
	 * Rest height of the stand effect's centre; reset(true) bounces the effect down onto the
	 * height derived from it.
	 */
	private float		originStandEffectY;
	// button mời người chơi
	private TPImageBtn	inviteBtn;
	// Label
	private Label		nameLb;
	private Label		moneyLb;
	// icon chú
	private Image		masterIcon;
	
	// hiệu ứng rất dẹp
	private LightFrame	lightFrame;
	/**
	 * Created only when the card assets provide progress textures, so every use is null-checked.
	 * The ring is drawn in the layer passed to addProgressCircle, not inside this group.
	 */
	private TPProgressCircle	progressCircle;
	/**
	 * Reused for every turn: startTimer restarts it and setupTurnTime changes its duration.
	 */
	private ProgressCircleAction	progressCircleAction;
	// hiệu ứng win
	private Image	winEffectFrameImg;
	private ParticleEffectActor	winnerPE;
	
	// Listener
	private PlayerSpriteListener	listener;
	
	// Forece Show Master
	private boolean	isForceShowMaster	= true;
	

	
	/**
	 * Builds every child at fixed local sizes. w and h size only the group and the winner particle
	 * effect, and the batch goes to the progress ring for polygon drawing.
	 */
	public CardStylePlayerSprite(Player player, float w, float h, PolygonSpriteBatch polygonSpriteBatch) {
		super();
		setTransform(false);
		setSize(w, h);
		this.player = player;
		
		// base bk
		bgBtn = new TPImageBtn(AssetHelper.getInstance().commonAss.avatarBgTR);
		bgBtn.setSize(35, 52);
		bgBtn.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// The listener may still be unset, so clicks before setListener are ignored.
				if (listener != null)
					listener.clickedPlayerSprite(player);
			}
		});
		bgBtn.setPressEffect(TPImageBtn.PressEffect.FADE);
		addActor(bgBtn);
		
		avatarImg = new Image();
		avatarImg.setSize(33, 30);
		avatarImg.setPosition(1, 11);
		addActor(avatarImg);
		avatarImg.setTouchable(Touchable.disabled);
		avatarImg.setVisible(false);
		
		// STAND TXT
		standTxtImg = new Image(AssetHelper.getInstance().commonAss.standTxtTR);
		standTxtImg.setSize(20, 10);
		addActor(standTxtImg);
		// Centred horizontally on the background (35 wide at x 0, so 17.5), with its centre 10 / 2
		// + 12 = 17 up, which puts its bottom at 12 and its top at 22.
		standTxtImg.setPosition(bgBtn.getX(Align.center), standTxtImg.getHeight() / 2 + 12, Align.center);
		standTxtImg.setTouchable(Touchable.disabled);
		
		// STAND EFFECT
		standEffImg = new Image(AssetHelper.getInstance().commonAss.standEffTR);
		standEffImg.setSize(16, 20);
		addActor(standEffImg);
		standEffImg.setTouchable(Touchable.disabled);
		// Two below the stand text's top: 22 - 2 = 20.
		originStandEffectY = standTxtImg.getTop() - 2;
		standEffImg.setPosition(bgBtn.getX(Align.center), originStandEffectY, Align.center);
		standEffImg.setVisible(false);
		
		standTxtImg.setVisible(false);
		
		// Button mời người chơi
		inviteBtn = new TPImageBtn(AssetHelper.getInstance().commonAss.inviteInGameTR);
		inviteBtn.setSize(28, 28);
		// Centres the 28 by 28 button on (17, 26), giving a bottom-left corner of (3, 12).
		inviteBtn.setPosition(17 - inviteBtn.getWidth() / 2, 26 - inviteBtn.getHeight() / 2);
		inviteBtn.addListener(new ClickListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first touch pointer can press the invite button; other fingers are
				// refused, so a second finger cannot start another click.
				if (pointer != 0)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (listener != null) {
					listener.clickedInviteBtn();
				}
			}
		});
		addActor(inviteBtn);
		
		// Label
		nameLb = new Label("name", AssetHelper.getInstance().commonAss.smallLS);
		nameLb.setEllipsis(true);
		nameLb.setSize(35, 9);
		nameLb.setAlignment(Align.center);
		
		moneyLb = new Label("money", AssetHelper.getInstance().commonAss.smallLS);
		moneyLb.setSize(35, 9);
		moneyLb.setEllipsis(true);
		moneyLb.setAlignment(Align.center);
		moneyLb.setColor(Color.YELLOW);
		// Labels get positions local to this group before being added: name flush with the top of
		// the 52-high background, money 3 up from the bottom.
		updateLabelInWrapper();
		addActor(nameLb);
		addActor(moneyLb);
		
		// Master
		masterIcon = new Image(AssetHelper.getInstance().commonAss.masterIconTR);
		addActor(masterIcon);
		masterIcon.setSize(14, 12);
		masterIcon.setPosition(1, 11);
		masterIcon.setVisible(false);
		
		// hiệu ứng light
		lightFrame = new LightFrame(40, 56);
		addActor(lightFrame);
		// 17 - 20 + 1 and 26 - 28 place the 40 by 56 frame at (-2, -2), so it reaches past the 35
		// by 52 background on every side.
		lightFrame.setPosition(17 - lightFrame.getWidth() / 2 + 1, 26 - lightFrame.getHeight() / 2);
		
		// progressCircle
		if (null != AssetHelper.getInstance().cardAss.playerProgressTR) {
			// playerProgressTR is read with random() here and get(1) in update, so it must hold at
			// least two regions.
			progressCircle = new TPProgressCircle(AssetHelper.getInstance().cardAss.playerProgressTR.random(), polygonSpriteBatch);
			progressCircle.setSize(49 * ResolutionHelper.getScale(), 66 * ResolutionHelper.getScale());
			// The ring sits in another layer, so it is placed from the player's seat position
			// scaled by ResolutionHelper. The 7-unit offset is half of the size difference: (49 -
			// 35) / 2 = (66 - 52) / 2 = 7.
			progressCircle.setPosition((player.position.x - 7) * ResolutionHelper.getScale(), (player.position.y - 7) * ResolutionHelper.getScale());
			progressCircle.setVisible(false);
			
			progressCircleAction = new ProgressCircleAction(25);
			progressCircle.toBack();
			progressCircle.setTouchable(Touchable.disabled);
		}
		
		// win effect frame
		winEffectFrameImg = new Image();
		winEffectFrameImg.setSize(50, 68);
		addActor(winEffectFrameImg);
		winEffectFrameImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		winEffectFrameImg.setVisible(false);		
		// The frame animation loops from construction on; showWinEffect and showSpecial only
		// toggle its visibility.
		winEffectFrameImg.addAction(Actions.forever(new FrameAnimationAction(0.5f, AssetHelper.getInstance().cardAss.winEffectFrames)));
		
		// winner pe
		winnerPE = new ParticleEffectActor(new ParticleEffect(AssetHelper.getInstance().cardAss.winnerPE));
		winnerPE.setSize(w, h);
		addActor(winnerPE);
		winnerPE.setPosition(0, 0);
		winnerPE.setVisible(false);
		
		// not touch label
		moneyLb.setTouchable(Touchable.disabled);
		nameLb.setTouchable(Touchable.disabled);
		masterIcon.setTouchable(Touchable.disabled);
		lightFrame.setTouchable(Touchable.disabled);
	}
	
	// ====================================================================================================================================
	// HELPER
	private void updateLabelInWrapper() {
		nameLb.setPosition(0, 52 - getNameLb().getHeight());
		moneyLb.setPosition(0, 3);
	}
	
	/**
	 * Converts first, while the label positions are still relative to this group, and only then
	 * reparents them into the text layer.
	 */
	public void addLabelToLayer(Group textLayer) {
		updateLabelPosition();
		textLayer.addActor(nameLb);
		textLayer.addActor(moneyLb);
	}
	
	/**
	 * Each label's current x and y are treated as local to this group and replaced by stage
	 * coordinates.
	 */
	public void updateLabelPosition() {
		Vector2 v = localToStageCoordinates(new Vector2(nameLb.getX(), nameLb.getY()));
		nameLb.setPosition(v.x, v.y);
		
		v = localToStageCoordinates(new Vector2(moneyLb.getX(), moneyLb.getY()));
		moneyLb.setPosition(v.x, v.y);
	}
	
	@Override
	public void addProgressCircle(Group polygonLayer) {
		if (null != progressCircle) {
			polygonLayer.addActor(progressCircle);
		}
		
	}
	
	// ====================================================================================================================================
	// API
	/**
	 * Cập nhật data mới
	 */
	@Override
	public void update() {
		setVisible(true);
		// Clears the old picture first, so a reused seat does not show the previous player's
		// avatar while the new one loads; onError leaves it empty.
		avatarImg.setDrawable(null);
		Gdx.app.log("Avatar", "avatarID:"+player.id);
		// Requested under a key built from the player id, from the configured avatar link base
		// plus that id.
		ImageNetManager.getInstance().showImage("player/"+player.id,ConfigManager.getInstance().getCoreData().avatarsLink + player.id, new ImageNetData.ImageNetHandler() {
			@Override
			public void onError() {
				avatarImg.setDrawable(null);
			}

			@Override
			public void onComplete(TextureRegion tr) {
				avatarImg.setDrawable(new TextureRegionDrawable(tr));
			}
		}, false);
		if (null != progressCircle) {
			progressCircle.clearActions();
			progressCircle.setVisible(false);
		}
		
		masterIcon.setVisible(player.isMaster);
		lightFrame.stop();
		
		standEffImg.clearActions();
		standEffImg.setVisible(false);
		standTxtImg.setVisible(false);
		inviteBtn.setVisible(false);
		
		showWinEffect(false);
		
		nameLb.setVisible(true);
		moneyLb.setVisible(true);
		bgBtn.setVisible(true);
		avatarImg.setVisible(true);
		// Restores full colour after reset(true) greyed the background.
		bgBtn.setColor(1, 1, 1, 1);
		nameLb.setText(player.name);
		// Money text comes from Util.formMoney, given the label width minus 16 (35 - 16 = 19) and
		// the label's font.
		moneyLb.setText(Util.formMoney(player.money, false, moneyLb.getWidth() - 16, moneyLb.getStyle().font));
		
		// Switches the ring to the second progress region, replacing the random region chosen at
		// construction.
		if (null != progressCircle)
			progressCircle.setTextureRegion(AssetHelper.getInstance().cardAss.playerProgressTR.get(1));
	}
	
	@Override
	public void updatePlayTime(int playTime) {
		
	}
	
	/**
	 * Đặt chú
	 */
	@Override
	public void setMaster(boolean isMaster) {
		// While isForceShowMaster is false the icon stays hidden, whatever isMaster is.
		if (!isForceShowMaster)
			masterIcon.setVisible(false);
		else
			masterIcon.setVisible(isMaster);
	}
	
	/**
	 * Đặt trạng thái readyed
	 */
	@Override
	public void setReady(boolean isReady) {
		// Ready animates the light frame; not ready stops it.
		if (isReady)
			lightFrame.animate(false);
		else
			lightFrame.stop();
	}
	
	/**
	 * Reset về trạng thái ngồi chờ
	 */
	@Override
	public void reset(boolean showStandIndicator) {
		// Empty-seat look: every part is hidden except the invite button.
		if (!showStandIndicator) {
			setVisible(true);
			if (null != progressCircle) {
				progressCircle.clearActions();
				progressCircle.setVisible(false);
			}
			
			nameLb.setVisible(false);
			moneyLb.setVisible(false);
			bgBtn.setVisible(false);
			masterIcon.setVisible(false);
			lightFrame.stop();
			
			standEffImg.clearActions();
			standEffImg.setVisible(false);
			standTxtImg.setVisible(false);
			
			avatarImg.setVisible(false);
			inviteBtn.setVisible(true);
			
			showWinEffect(false);
		} else {
			setVisible(true);
			if (null != progressCircle) {
				progressCircle.clearActions();
				progressCircle.setVisible(false);
			}
			
			// ẩn các component ko liên quan
			nameLb.setVisible(false);
			moneyLb.setVisible(false);
			masterIcon.setVisible(false);
			inviteBtn.setVisible(false);
			
			avatarImg.setVisible(false);
			showWinEffect(false);
			// Greys the background to 0.45 at 0.8 alpha; update() restores it to white.
			bgBtn.setColor(0.45f, 0.45f, 0.45f, 0.8f);
			lightFrame.stop();
			
			bgBtn.setVisible(true);
			
			// gọi mời ghế trống nào
			standEffImg.clearActions();
			standEffImg.setVisible(true);
			standTxtImg.setVisible(true);
			// The effect was placed by its centre, so its bottom y is the centre minus half its
			// height: 20 - 20 / 2 = 10.
			float standEffBottomY = originStandEffectY - standEffImg.getHeight() / 2;
			// Three times over: jump 5 up, fall back over 0.2 s, then wait 1 s. That is about 3.6
			// s in all, ending at the rest position.
			standEffImg.addAction(Actions.repeat(3, Actions.sequence(Actions.moveTo(standEffImg.getX(), standEffBottomY + 5), Actions.moveTo(standEffImg.getX(), standEffBottomY, 0.2f), Actions.delay(1))));
		}
		
		// Both branches end with the timer stopped.
		stopTimer();
	}
	
	/**
	 * Bắt đầu timer
	 */
	@Override
	public void startTimer() {
		if (null != progressCircle) {
			// Clearing drops any earlier countdown or blink loop, and restart lets the one
			// ProgressCircleAction be used again.
			progressCircle.clearActions();
			progressCircle.setVisible(true);
			progressCircleAction.restart();
			// Alpha is reset because a cleared blink loop may have stopped mid-fade.
			progressCircle.getColor().a = 1.0f;
			// After the countdown action ends, the ring blinks out and back in once a second until
			// stopTimer or reset clears it.
			progressCircle.addAction(Actions.sequence(progressCircleAction, Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f)))));
		}
	}
	
	/**
	 * Dừng timer
	 */
	@Override
	public void stopTimer() {
		if (null != progressCircle) {
			progressCircle.clearActions();
			progressCircle.setVisible(false);
		}
	}
	
	/**
	 * Đặt lại thời gian duration đếm ngược của progress hiện tại
	 */
	@Override
	public void setupTurnTime(float duration) {
		// progressCircleAction is only created when the progress texture exists; otherwise this
		// call does nothing.
		if (null != progressCircleAction)
			progressCircleAction.setDuration(duration);
	}
	
	/**
	 * Hiệu ứng winnerPE
	 */
	@Override
	public void showWinEffect(final boolean isShow) {
		if (isShow) {
			SmartLogger.getInstance().info(this, "Show win effect");
			// Brought to the front so the particles draw above the other children of this group.
			winnerPE.toFront();
			winnerPE.setPosition(0, 0);
			winnerPE.setVisible(isShow);
			winnerPE.start();
		} else {
			winnerPE.setVisible(false);
			winnerPE.stop();
		}
		
		// The animated frame follows the particles, shown and hidden together.
		winEffectFrameImg.setVisible(isShow);
	}
	
	@Override
	public void showSpecial(final boolean isShow) {
		// Shows the win frame alone, without the particles.
		winEffectFrameImg.setVisible(isShow);
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		updateLabelInWrapper();
		
		if (null != progressCircle) {
			// The ring lives in another layer, so it follows the group at x minus 6, scaled by
			// ResolutionHelper.
			progressCircle.setX((x - 4 - 2) * ResolutionHelper.getScale());
		}
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		updateLabelInWrapper();
		
		if (null != progressCircle) {
			// Scaled the same way as x, but with no offset.
			progressCircle.setY(y * ResolutionHelper.getScale());
		}
	}
	
	// ====================================================================================================================================
	// GETTER SETTER
	public Label getNameLb() {
		return nameLb;
	}
	
	public Label getMoneyLb() {
		return moneyLb;
	}
	
	public TPProgressCircle getProgressCircle() {
		return progressCircle;
	}
	
	@Override
	public PlayerSpriteListener getListener() {
		return listener;
	}
	
	@Override
	public void setListener(PlayerSpriteListener listener) {
		this.listener = listener;
	}
	
	public boolean isForceShowMaster() {
		return isForceShowMaster;
	}
	
	@Override
	public void setForceShowMaster(boolean isForceShowMaster) {
		this.isForceShowMaster = isForceShowMaster;
	}
	
	@Override
	public void testDisplay(final int type) {
		// Type 1 sets the seated-player look with fixed sample text; any other type changes
		// nothing.
		switch (type) {
		case 1:
			// ===== PLAYER
			standEffImg.clearActions();
			standEffImg.setVisible(false);
			standTxtImg.setVisible(false);
			inviteBtn.setVisible(false);
			
			showWinEffect(false);
			
			nameLb.setVisible(true);
			moneyLb.setVisible(true);
			bgBtn.setVisible(true);
			avatarImg.setVisible(true);
			bgBtn.setColor(1, 1, 1, 1);
			nameLb.setText("Name");
			moneyLb.setText("999M");
			
			progressCircle.setVisible(false);
			
			lightFrame.setVisible(false);
			break;
		}
	}
}
