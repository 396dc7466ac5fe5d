/*
 * Drives the table view of a three-card game. It builds the card, bet, result and bet-chooser
 * layers over the shared holder list, animates dealing, and restores or finishes a round from the
 * controller's data. Two lists are used together: controller.playerList holds the round data
 * (state, bets, card data, results) and controller.holderList holds the on-screen players. Entries
 * are paired by id through controller.getPlayer. One state label on the table runs one of four
 * repeating ticker actions, chosen by showState. initLayer must run after onCreate, because it
 * creates stateLabel and attaches timerTxt.
 */
package card.tuquy.screen.bacay;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.action.TickerTextAction;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.element.TimerText;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class BaCayScreen extends BaseGameScreen<BaCayController> {

	public enum StateLabel {
		NEXT_MATCH, BET, FLIPOUT, MASTER_DEAL_CARD, NONE
	}

	public FlipoutCardLayer flipoutCardLayer;
	public BaCayCardLayer cardLayer;
	public BaCayBetLayer betLayer;
	public BaCayResultLayer resultLayer;

	/**
	 * Ticker texts; initLayer measures each one with the label font so that showState can centre
	 * the label.
	 */
	private final String NEXT_MATCH_STR = "Bàn đang chơi vui lòng đợi ... ";
	private final String BET_STR = "Chờ người chơi đặt cược ... ";
	private final String FLIPOUT_STR = "Chờ người chơi lật bài ... ";
	private final String MASTER_DEAL_CARD = "Chờ chủ bàn chia bài ...";

	/**
	 * Each action is built once in onCreate and repeats forever; showState swaps which one runs on
	 * stateLabel.
	 */
	public RepeatAction waitNextMatchAct, waitBetAct, waitFlipoutAct, waitMasterDealCardAct, waitMasterStartAct;
	public TimerText timerTxt;

	public ChooseBetLayer chooseBetLayer;

	public Label stateLabel;

	public BaCayScreen(IController controller) {
		super(controller);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Now card layer
		flipoutCardLayer = new FlipoutCardLayer();
		commonLayer.addActor(flipoutCardLayer);

		flipoutCardLayer.hide();
		// The controller receives the flip-out layer's callbacks.
		flipoutCardLayer.setCallBack(controller);

		TickerTextAction ticker = new TickerTextAction(0.6F, NEXT_MATCH_STR, 26);
		waitNextMatchAct = new RepeatAction();
		waitNextMatchAct.setAction(ticker);
		waitNextMatchAct.setCount(RepeatAction.FOREVER);

		TickerTextAction ticker1 = new TickerTextAction(0.6F, BET_STR, 23);
		waitBetAct = new RepeatAction();
		waitBetAct.setAction(ticker1);
		waitBetAct.setCount(RepeatAction.FOREVER);

		TickerTextAction ticker2 = new TickerTextAction(0.6F, FLIPOUT_STR, 22);
		waitFlipoutAct = new RepeatAction();
		waitFlipoutAct.setAction(ticker2);
		waitFlipoutAct.setCount(RepeatAction.FOREVER);

		TickerTextAction ticker3 = new TickerTextAction(0.6F, MASTER_DEAL_CARD, 20);
		waitMasterDealCardAct = new RepeatAction();
		waitMasterDealCardAct.setAction(ticker3);
		waitMasterDealCardAct.setCount(RepeatAction.FOREVER);

		// The flip-out countdown is created hidden here, attached to cardLayer in initLayer and
		// started by showGetPocker.
		timerTxt = new TimerText(AssetHelper.getInstance().cardAss.maubinhTimerLS);
		timerTxt.setup(10, TimerText.Animation.BOUNCE);
		timerTxt.setVisible(false);
		timerTxt.setPosition(ResolutionHelper.getVirtualWidth() / 2, 135, Align.center);
	}

	@Override
	protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
		super.onCreateBackground(bgCallBack);
		// The table and logo sit 5 units lower than the base layout places them.
		tableImg.setY(tableImg.getY() - 5);
		logoGameImg.setY(logoGameImg.getY() - 5);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	/**
	 * Repositions each holder's extras and shows point 10, flagged true, on all of them.
	 */
	public void testDisplay() {
		for (Player ps : controller.holderList) {
			es = (BaCayPlayerExtra) ps.getExtras();
			es.updatePosition();
			es.showPoint(10, true);
		}
	}

	public void initLayer() {

		// All three display layers share controller.holderList. cardLayer is inserted before
		// chatLayer, so chat draws on top of the cards.
		cardLayer = new BaCayCardLayer(controller.holderList);
		commonLayer.addActorBefore(chatLayer, cardLayer);
		betLayer = new BaCayBetLayer(controller.holderList);
		commonLayer.addActorAfter(cardLayer, betLayer);

		resultLayer = new BaCayResultLayer(controller.holderList);
		commonLayer.addActorAfter(betLayer, resultLayer);

		chooseBetLayer = new ChooseBetLayer(controller);
		// Inserted right after betLayer, which puts it between betLayer and the resultLayer added
		// just before.
		commonLayer.addActorAfter(betLayer, chooseBetLayer);

		chooseBetLayer.hide();
		chooseBetLayer.setListener(controller);

		stateLabel = new Label("", AssetHelper.getInstance().cardAss.stateBaCayLabelStyle);
		cardLayer.addActor(stateLabel);
		stateLabel.setVisible(false);
		// Widths are measured once on the full strings. showState centres the label with these
		// widths, not with its changing ticker text.
		GlyphLayout gly = new GlyphLayout();
		gly.setText(stateLabel.getStyle().font, NEXT_MATCH_STR);
		nextMatchWidth = gly.width;
		gly.setText(stateLabel.getStyle().font, BET_STR);
		betWidth = gly.width;
		gly.setText(stateLabel.getStyle().font, FLIPOUT_STR);
		flipoutWidth = gly.width;
		gly.setText(stateLabel.getStyle().font, MASTER_DEAL_CARD);
		masterDealCardWidth = gly.width;

		cardLayer.addActor(timerTxt);
	}

	private float nextMatchWidth, betWidth, flipoutWidth, masterDealCardWidth, masterStartWidth;

	BaCayPlayerExtra es;

	@Override
	public void updateScreenWhenJoin() {
		super.updateScreenWhenJoin();

		// While waiting between matches, a spectator (no selfPlayerData) sees no label. Joining
		// during PLAY shows the next-match notice.
		if (controller.state == BaseGameController.State.WAIT) { // thais
																	// gian
																	// cho
			if (controller.selfPlayerData == null) { // -> vao xem
				showState(StateLabel.NONE);
			} else {
				boolean isMaster = Tracker.getInstance().self.isMaster;
			}
		} else if (controller.state == BaseGameController.State.PLAY) {
			showState(StateLabel.NEXT_MATCH);
		}

	}

	public void showGetPocker() {
		timerTxt.setVisible(false);
		showState(StateLabel.NONE);

		// numPlaying, counted from playerList, sets the spacing between dealing rounds below.
		int numPlaying = 0;
		for (Player player : controller.playerList) {
			if (player.state == Player.State.PLAY) {
				numPlaying++;
			}
		}

		// Gen playing list
		Array<Player> playingSprite = new Array<Player>();
		Array<Player> playingData = new Array<Player>();

		// And show some others thing
		for (Player ps : controller.orderedHolderList) {
			Player pd = controller.getPlayer(ps.id, controller.playerList);
			if (pd != null && pd.state == Player.State.PLAY) {
				// cu user in playing
				playingSprite.add(ps);
				playingData.add(pd);
				// nhan
				BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
				BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
				if (pd.id == Tracker.getInstance().self.id) {
					for (int i = 0; i < 3; i++) {
						es.cardSpriteList.get(i).setData(ed.cardDataList.get(i));
					}
				}
				// va show cai nay
				es.showBackCardList();
				// The master has no bet, so its bet sprite is hidden.
				if (!pd.isMaster)
					es.showBet(ed.betMoney);
				else
					es.betSprite.setVisible(false);
			}
		}

		float cardStartX = ResolutionHelper.getVirtualWidth() / 2;
		float cardStartY = 120;
		// Deals round-robin, 0.1 s per card. With numPlaying 3 and the same three players in
		// playingSprite, the first cards land at 0, 0.1 and 0.2 s, the second at 0.3 to 0.5 s and
		// the third at 0.6 to 0.8 s.
		for (int i = 0; i < 3; i++) {
			float delay = 0.1f * numPlaying * i;
			for (int t = 0; t < playingSprite.size; t++) {
				Player ps = playingSprite.get(t);
				Player pd = playingData.get(t);
				BaCayPlayerExtra extras = ((BaCayPlayerExtra) pd.getExtras());
				CardSprite cs = ((BaCayPlayerExtra) ps.getExtras()).cardSpriteList.get(i);

				// The card starts transparent, then fades in and moves to cs.getX()/getY(). Those
				// values are read before the setPosition below moves it to the deal point near the
				// table centre, so the card slides back into its own slot.
				cs.getColor().a = 0;
				if (controller.selfPlayerData != null && pd.id == controller.selfPlayerData.id) {
					// For itself
					// Run task
					if (i == 2) { // ha quan van bai xong thi show scene here for your self
						// The flip-out layer opens with the local player's card data only after
						// that player's third card lands.
						cs.addAction(Actions.delay(delay, Actions.sequence(
								// Normal action
								Actions.parallel(Actions.fadeIn(0.1f),
										Actions.moveTo(cs.getX(), cs.getY(), 0.1f, Interpolation.pow3Out)),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										BaCayPlayerExtra sed = (BaCayPlayerExtra) controller.selfPlayerData
												.getExtras();
										flipoutCardLayer.show(sed.cardDataList, true);
									}
								}))));
					}
					// cai nay chi di chuyen thoi
					else {
						cs.addAction(Actions.delay(delay, Actions.parallel(Actions.fadeIn(0.1f),
								Actions.moveTo(cs.getX(), cs.getY(), 0.1f, Interpolation.pow3Out))));
					}
				} else {
					// For other player
					cs.addAction(Actions.delay(delay, Actions.parallel(Actions.fadeIn(0.1f),
							Actions.moveTo(cs.getX(), cs.getY(), 0.1f, Interpolation.pow3Out))));
				}
				// Set position
				cs.setPosition(cardStartX - cs.getWidth() * cs.getScaleX(),
						cardStartY - cs.getWidth() * cs.getScaleY());

				// One deal sound plays per card, on the same delay as that card's animation.
				commonLayer.addAction(Actions.delay(delay, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundManager.getInstance().bacaySfx.playDealCardSfx();
					}
				})));
				// go over
				delay += 0.1f;
			}
		}
		// show the flip-out state after 0.8 seconds
		delayShowFlipoutState = Actions.delay(0.8f, Actions.run(new Runnable() {
			@Override
			public void run() {
				showState(StateLabel.FLIPOUT);
				timerTxt.setVisible(true);
				// The countdown starts from controller.flipCardTimeout.
				timerTxt.startFrom(controller.flipCardTimeout); // cho chia xong
																// se on timer
			}
		}));
		// Kept in delayShowFlipoutState so showGameEnd can cancel it if the round ends first. Its
		// 0.8 s is fixed and does not scale with the number of players.
		commonLayer.addAction(delayShowFlipoutState);
	}

	public DelayAction delayShowFlipoutState;

	public void showPlayerBet() {
	}

	public void showPlayerFlipOut(Player pd) {
		// Turns face up the cards of the holder whose id matches, using the data player's card
		// list; nothing happens if no holder matches.
		Player ps = controller.getPlayer(pd.id, controller.holderList);
		if (ps != null) {
			BaCayPlayerExtra extras = (BaCayPlayerExtra) ps.getExtras();
			BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
			extras.showCardList(ed.cardDataList);
		}
	}

	/**
	 * Rebuilds the view from controller data alone. It always hides the flip-out layer and returns
	 * true after the base call, whatever that call returns.
	 */
	@Override
	public boolean renderingFromScratch() {
		super.renderingFromScratch();

		// Hide the flip-out layer
		flipoutCardLayer.hide();

		// During PLAY the label shows the flip-out notice once dealing is done, and the
		// master-deal notice before that.
		if (controller.state == BaseGameController.State.PLAY) { // thais gian
																	// vao game
			if (controller.isDealDone) {
				showState(StateLabel.FLIPOUT);
			} else {
				showState(StateLabel.MASTER_DEAL_CARD);
			}
		}

		for (Player pd : controller.playerList) {
			if (pd.state == Player.State.PLAY) {
				Player ps = controller.getPlayer(pd.id, controller.holderList);
				if (ps != null) {
					BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
					BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
					// Bets are shown only after the deal, and never for the master.
					if (controller.isDealDone && !pd.isMaster) {
						es.showBet(ed.betMoney);
					}

					// la da lat rui
					if (ed.cardDataList != null && ed.cardDataList.size > 0) {
						es.showCardList(ed.cardDataList);
					} else {
						if (controller.isDealDone) {
							es.showBackCardList();
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Hides the timer and bet chooser, and removes the pending flip-out action so that label
	 * cannot appear after the result.
	 */
	@Override
	public void showGameEnd() {
		timerTxt.setVisible(false);
		chooseBetLayer.hide();

		commonLayer.removeAction(delayShowFlipoutState);

		showState(StateLabel.NONE);

		// Bet sprites are hidden on every holder before results are shown.
		for (Player ps : controller.holderList) {
			BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
			es.betSprite.setVisible(false);
		}
		for (Player pd : controller.playerList) {
			// Ids of 0 or below are skipped. Each player in PLAY reveals cards, points and result.
			// A positive resultMoney highlights the player and plays the win sound for the local
			// player; a negative one plays the lose sound; zero plays none.
			if (pd.id > 0 && pd.state == Player.State.PLAY) {
				Player ps = controller.getPlayer(pd.id, controller.holderList);
				if (ps != null) {
					BaCayPlayerExtra ed = (BaCayPlayerExtra) pd.getExtras();
					BaCayPlayerExtra es = (BaCayPlayerExtra) ps.getExtras();
					es.showCardList(ed.cardDataList);
					es.showPoint(ed.point, pd.resultMoney > 0);
					es.showResult(pd.resultMoney);
					if (pd.resultMoney > 0) {
						ps.getPlayerSprite().showSpecial(true);
					}
					// sound
					if (pd.id == Tracker.getInstance().self.id) {
						if (pd.resultMoney > 0) {
							SoundManager.getInstance().bacaySfx.playWinSfx();
						} else if (pd.resultMoney < 0) {
							SoundManager.getInstance().bacaySfx.playLoseSfx();
						}
					}
				}
			}
		}
		// The coin sound plays 1 s later, and only if the local player took part in the round.
		if (controller.selfPlayerData != null && controller.selfPlayerData.state == Player.State.PLAY) {
			commonLayer.addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					SoundManager.getInstance().bacaySfx.playCoinDrop();
				}
			})));
		}
	}

	public void showFlipBtn(boolean isShow) {

	}

	/**
	 * stateLabel exists only after initLayer. Clearing actions first stops the previous ticker,
	 * since the RepeatActions are reused. The label is centred horizontally by its measured width
	 * and vertically on the table's middle. NONE falls to default and hides it.
	 */
	public void showState(StateLabel state) {
		stateLabel.clearActions();
		float yTable = tableImg.getY() + tableImg.getHeight() / 2;

		switch (state) {
		case NEXT_MATCH:
			stateLabel.addAction(waitNextMatchAct);
			stateLabel.setVisible(true);
			stateLabel.setPosition((ResolutionHelper.getVirtualWidth() - nextMatchWidth) / 2,
					yTable - stateLabel.getHeight() / 2);
			break;
		case BET:
			stateLabel.addAction(waitBetAct);
			stateLabel.setVisible(true);
			stateLabel.setPosition((ResolutionHelper.getVirtualWidth() - betWidth) / 2,
					yTable - stateLabel.getHeight() / 2);
			break;
		case FLIPOUT:
			stateLabel.addAction(waitFlipoutAct);
			stateLabel.setVisible(true);
			stateLabel.setPosition((ResolutionHelper.getVirtualWidth() - flipoutWidth) / 2,
					yTable - stateLabel.getHeight() / 2);
			break;
		case MASTER_DEAL_CARD:
			stateLabel.addAction(waitMasterDealCardAct);
			stateLabel.setVisible(true);
			stateLabel.setPosition(ResolutionHelper.getVirtualWidth() / 2 - masterDealCardWidth / 2,
					yTable - stateLabel.getHeight() / 2);
			break;
		default:
			stateLabel.setVisible(false);
			break;
		}
	}
}
