/*
 * Builds the table screen for this card game and drives its betting controls, pot display,
 * card-dealing animations and end-of-hand results. onCreateBackground and onCreate build the
 * background, table, three action buttons, a vertical bet slider, the pot label and a money
 * dialog; initLayer must run afterwards, because it stacks the card, result and coin layers around
 * groups that onCreate created. The controller supplies player lists, card data and turn info, and
 * calls showStartGame, showGetPocker and showGameEnd as the hand advances. Button state flows
 * through tatbatnut, and the slider's bet limit comes from SettingThanhTo. limitMoney, mymoneyatk
 * and moneyThanhto are shared between the slider, the raise button and SettingThanhTo.
 */
package card.tuquy.screen.xito;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.CardSprite;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.lieng.HDliengRequest;
import card.tuquy.screen.lieng.base.StackCoin;
import card.tuquy.screen.lieng.base.TakeMoney;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Screen bound to XitoController; most methods cast the inherited controller field to
 * XitoController to reach its player lists and round data.
 */
public class XitoScreen extends BaseGameScreen<XitoController> {

	public XitoResultLayer resultLayer;

	public XitoCardLayer cardLayer;

	// tablelayer

	public Group thanhto;
	public Group nhancuoc;
	public Group cuocchung;
	public Group sendchatGR;
	public Group mangtienG;
	public Group putMoneyG;

	public Label stateLabel;

	Image barTrenBM;
	Image barDuoiBM;
	Image upBM;
	Image theoBM;
	Image toBM;
	Image thanhcuocBM;
	Image nutkeoBM;
	Image daitrangBM;
	Image nutgat;
	Image tiencuocBM;
	Image tiencuoctoBM;
	Image tiencuocchung;
	Image sendchatBM;
	Image[] xuleBM;
	Image huyBM;
	Image dongYBM;
	Image ruttienBM;

	Image chutheoBM;
	Image chutoBM;
	Image tohetBM;
	Image chuupBM;
	Image showcardBM;
	Image load_fullBM;
	Image icon_loadBM;
	Label mangtienL;
	Label mangtienDauL;
	Label mangtienCuoiL;

	Label textcc;
	Label textTo;
	Label textht;
	Label sendchatText;
	Array<CardSprite> khoebai;
	ConfirmDialog latbaiDialog;
	ConfirmDialog mangTienDialog;
	// End tablelayer

	public RepeatAction waitMasterStartAct;
	public RepeatAction waitMasterDealCardAct;
	public RepeatAction waitFlipoutAct;
	public RepeatAction waitNextMatchAct;
	public RepeatAction waitBetAct;

	/**
	 * Coin stack centred horizontally at height 110; initLayer places it just below the result
	 * layer.
	 */
	StackCoin sc;
	/**
	 * tm and wm are TakeMoney dialogs built with the table minimum and the controller as listener;
	 * only wm is opened here, by the ruttien button.
	 */
	TakeMoney tm;
	TakeMoney wm;

	/**
	 * Last pot value shown, so the next showTextcc counts up from it instead of from zero.
	 */
	long memoryTextcc = 0;
	/**
	 * Upper bound for a raise, computed by SettingThanhTo as the smaller of the player's own money
	 * and the richest other active holder's money.
	 */
	long limitMoney = 0;
	long minmoney;

	/**
	 * Shared press lock for the up, theo, to and ruttien buttons: while one of them is held,
	 * touchDown on another returns false, so only one button can be pressed at a time.
	 */
	private boolean kb = false;
	long mangS;

	public XitoScreen(IController controller) {
		super(controller);
	}

	/**
	 * Sets which action buttons are usable, with disabled buttons greyed out. Code 1 (own turn)
	 * enables theo and up, and opens the slider reset to zero only if SettingThanhTo allows a
	 * raise; to stays disabled until the slider moves. Code 2 disables all three buttons. Codes 5
	 * and 9 enable or disable only the to button. Codes 3 and 4, and every other code including 0,
	 * disable all three and also hide the slider.
	 */
	public void tatbatnut(int code) {
		if (code == 1) {
			// SettingThanhTo also refreshes limitMoney here, before the slider is opened.
			if (this.SettingThanhTo() != -1) {

				// The group is collapsed to zero height, then grows back with a bounce; the origin
				// is set so the scaling has a fixed anchor.
				thanhto.addAction(Actions.scaleTo(1, 0));
				thanhto.setOriginY(thanhto.getWidth() / 2);
				thanhto.setVisible(true);
				thanhto.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.bounceOut));
				// These positions match the bottom-of-track state that the slider's touchDown uses
				// for y < 33, so a new turn starts at zero.
				nutgat.setY(51);
				daitrangBM.setHeight(0);
				nhancuoc.setY(43);
				moneyThanhto = 0;
				showNhanTo(0);
			}
			theoBM.setTouchable(Touchable.enabled);
			theoBM.setColor(Color.WHITE);
			upBM.setTouchable(Touchable.enabled);
			upBM.setColor(Color.WHITE);
		} else if (code == 2) {
			toBM.setTouchable(Touchable.disabled);
			toBM.setColor(Color.GRAY);
			theoBM.setTouchable(Touchable.disabled);
			theoBM.setColor(Color.GRAY);
			upBM.setTouchable(Touchable.disabled);
			upBM.setColor(Color.GRAY);
		} else if (code == 5) {
			toBM.setTouchable(Touchable.enabled);
			toBM.setColor(Color.WHITE);
		} else if (code == 9) {
			toBM.setTouchable(Touchable.disabled);
			toBM.setColor(Color.GRAY);
		} else if (code == 3) {

			theoBM.setTouchable(Touchable.disabled);
			theoBM.setColor(Color.GRAY);
			upBM.setTouchable(Touchable.disabled);
			upBM.setColor(Color.GRAY);
			toBM.setTouchable(Touchable.disabled);
			toBM.setColor(Color.GRAY);
			thanhto.setVisible(false);
		} else if (code == 4) {
			toBM.setTouchable(Touchable.disabled);
			toBM.setColor(Color.GRAY);
			theoBM.setTouchable(Touchable.disabled);
			theoBM.setColor(Color.GRAY);
			upBM.setTouchable(Touchable.disabled);
			upBM.setColor(Color.GRAY);
			thanhto.setVisible(false);
		} else {
			toBM.setTouchable(Touchable.disabled);
			toBM.setColor(Color.GRAY);
			theoBM.setTouchable(Touchable.disabled);
			theoBM.setColor(Color.GRAY);
			upBM.setTouchable(Touchable.disabled);
			upBM.setColor(Color.GRAY);
			thanhto.setVisible(false);
		}
	}

	/**
	 * Amount currently selected on the slider, clamped to limitMoney - mymoneyatk; the to button
	 * sends it.
	 */
	long moneyThanhto;
	/**
	 * Last raise amount sent with the to button; subtracted from limitMoney to get the room left
	 * on the slider.
	 */
	long mymoneyatk;

	/**
	 * Writes a compact amount on the slider's label and widens its badge for the K and M forms. It
	 * keeps one truncated decimal: 2,345,678 gives 23 hundred-thousands, tenth 3, whole 2, so
	 * "2.3M"; 1,500 gives "1.5K". Exactly 1000 falls into the plain branch and shows "1000".
	 */
	public void showNhanTo(long xien) {
		if (xien >= 1000000) {
			tiencuoctoBM.setWidth(48);
			tiencuoctoBM.setX(-8);
			int whole = (int) (xien / 100000);
			int tenth = whole % 10;
			whole = (int) (whole / 10);
			textTo.setText(whole + "." + tenth + "M");
		} else if (xien > 1000) {
			tiencuoctoBM.setWidth(48);
			tiencuoctoBM.setX(-8);
			int whole = (int) (xien / 100);
			int tenth = whole % 10;
			whole = (int) (whole / 10);
			textTo.setText(whole + "." + tenth + "K");
		} else {
			tiencuoctoBM.setWidth(38);
			tiencuoctoBM.setX(0);
			textTo.setText(xien + "");
		}
	}

	/**
	 * Adds a sequence to textcc: a fade-in whose length grows with i, then a write of xien. All of
	 * these sequences run in parallel, so the fade lengths act as staggered delays of i * 0.05 s.
	 */
	public void actionTien(final long xien, int i) {
		textcc.addAction(Actions.sequence(Actions.fadeIn(i * 0.05f), Actions.run(new Runnable() {
			@Override
			public void run() {
				settingTextcc(xien);
			}
		})));
	}

	/**
	 * Animates the pot label from memoryTextcc to xien in ten equal steps, then writes the exact
	 * value. For example, from 0 to 1000 it writes 0, 100 … 900 at 0.05 s spacing and 1000 at 0.5
	 * s. Because the step uses integer division, the last intermediate value can fall short; the
	 * eleventh call writes the exact total. The value also works for a decreasing pot.
	 */
	public void showTextcc(long xien) {
		for (int i = 0; i < 10; i++) {
			actionTien((xien - memoryTextcc) / 10 * i + memoryTextcc, i);
		}
		actionTien(xien, 10);
		memoryTextcc = xien;
	}

	/**
	 * Formats the pot label with the same rules as showNhanTo, using a 63-wide badge for K/M and a
	 * 49-wide badge otherwise.
	 */
	public void settingTextcc(long xien) {
		if (xien >= 1000000) {
			tiencuocchung.setWidth(63);
			tiencuocchung.setX(-7);
			int whole = (int) (xien / 100000);
			int tenth = whole % 10;
			whole = (int) (whole / 10);
			textcc.setText(whole + "." + tenth + "M");
		} else if (xien > 1000) {
			tiencuocchung.setWidth(63);
			tiencuocchung.setX(-7);
			int whole = (int) (xien / 100);
			int tenth = whole % 10;
			whole = (int) (whole / 10);
			textcc.setText(whole + "." + tenth + "K");
		} else {
			tiencuocchung.setWidth(49);
			tiencuocchung.setX(0);
			textcc.setText(xien + "");
		}
	}

	/**
	 * Shows "+amount" under the pot only for positive amounts and re-centres it for the new text
	 * width. The hide after 2 s is scheduled even when nothing was shown.
	 */
	public void showtextht(long xien) {
		if(xien>0){
			final String xienchuan = Util.formMoney(xien, false);
			textht.setVisible(true);
			textht.setText("+"+xienchuan);
			textht.setX(cuocchung.getWidth()/2 - textht.getWidth() / 2 + 4);
		}
		
		commonLayer.addAction(Actions.delay(2, Actions.run(new Runnable() {
			@Override
			public void run() {
				textht.setVisible(false);
			}
		})));
	}

	/**
	 * Builds the card-showing dialog and three CardSprite slots once; activeMyDialog fills and
	 * animates them later.
	 */
	private void MyDialog() {

		khoebai = new Array<CardSprite>();
		for (int i = 0; i < 3; i++) {
			CardSprite bai = new CardSprite();
			khoebai.add(bai);
		}
		latbaiDialog = new ConfirmDialog("Lật Bài");
		latbaiDialog.setText("Chọn bài cho người khác xem\n\n\n\n\n\n");
	}

	/**
	 * Fills the first two slots with the controller's mycard data, makes them touchable with the
	 * controller as listener, and pops them into the dialog. dilogAoe is then set to 1 on the
	 * controller.
	 */
	private void activeMyDialog() {
		for (int i = 0; i < 2; i++) {
			khoebai.get(i).setVisible(true);
			khoebai.get(i).setData(((XitoController) controller).mycard.get(i));
			khoebai.get(i).show();
			latbaiDialog.addActor(khoebai.get(i));
			khoebai.get(i).setListener(controller);
			khoebai.get(i).setTouchable(Touchable.enabled);
			khoebai.get(i).setColor(Color.WHITE);
			// Each card starts tiny at x = centre - 40 + i*80, then grows to 45x60 over 0.3 s
			// while moving 22 left and down to y 65, so the two cards end 80 apart.
			khoebai.get(i)
					.addAction(Actions
							.sequence(Actions.sizeTo(3, 4), Actions.moveTo(commonLayer.getWidth() / 2 - 40 + i * 80, 95),
									Actions.parallel(Actions.sizeTo(45, 60, 0.3f),
											Actions.moveTo(commonLayer.getWidth() / 2 - 40 + i * 80 - 22, 65, 0.3f))));
		}
		latbaiDialog.show(stage);
		latbaiDialog.setVisible(true);
		((XitoController) controller).dilogAoe = 1;
	}

	private float xC, yC;

	/**
	 * Builds every table control. Each button follows the same pattern: press greys it out and
	 * takes the kb lock, and release sends its action only if the pointer is still inside the
	 * button.
	 */
	@Override
	protected void onCreate() {
		tableImg.setPosition(commonLayer.getWidth() / 2, 127, Align.center);

		super.onCreate();
		// Screen size in pixels, used only to choose the button layout by aspect ratio.
		xC = (float) Gdx.graphics.getWidth();
		yC = (float) Gdx.graphics.getHeight();
		thanhto = new Group();
		nhancuoc = new Group();
		cuocchung = new Group();
		sendchatGR = new Group();
		mangtienG = new Group();
		putMoneyG = new Group();

		sc = new StackCoin(stage.getWidth() / 2, 110f, 5f);
		// Both money dialogs start from the current table minimum; ruttien refreshes wm's minimum
		// before each show.
		tm = new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney, 1105);
		tm.SetListener(controller);
		wm = new TakeMoney(Tracker.getInstance().zone.currentTable.minMoney, 1210);
		wm.SetListener(controller);

		MyDialog();

		// nut lieng
		{
			upBM = new Image(AssetHelper.getInstance().cardAss.btnUpTR);
			commonLayer.addActor(upBM);

			// Returning false when kb is set rejects the touch, so touchUp never runs for it and
			// the lock is left alone.
			upBM.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (kb == true) {
						return false;
					} else {
						upBM.setColor(Color.GRAY);
						SoundManager.getInstance().LiengSfx.select();
						kb = true;
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					upBM.setColor(Color.WHITE);
					if (x >= 0 && x <= upBM.getWidth()) {
						if (y >= 0 && y < upBM.getHeight()) {
							// The up button sends the action value -1, then disables all buttons
							// and hides the slider.
							HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
									Tracker.getInstance().zone.currentTable.tableId, -1);
							SocketController.getInstance().send(req);
							tatbatnut(4);
						}
					}
					kb = false;
				}
			});
			theoBM = new Image(AssetHelper.getInstance().cardAss.btnTheoTR);
			commonLayer.addActor(theoBM);

			theoBM.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (kb == true) {
						return false;
					} else {
						theoBM.setColor(Color.GRAY);
						SoundManager.getInstance().LiengSfx.select();
						kb = true;
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					theoBM.setColor(Color.WHITE);
					if (x >= 0 && x <= theoBM.getWidth()) {
						if (y >= 0 && y < theoBM.getHeight()) {
							// The theo button sends the value 0; tatbatnut(0) falls into the
							// default branch and disables everything.
							HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
									Tracker.getInstance().zone.currentTable.tableId, 0);
							SocketController.getInstance().send(req);
							tatbatnut(0);
						}
					}
					kb = false;
				}
			});
			toBM = new Image(AssetHelper.getInstance().cardAss.btnToTR);
			commonLayer.addActor(toBM);

			toBM.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (kb == true) {
						return false;
					} else {
						toBM.setColor(Color.GRAY);
						SoundManager.getInstance().LiengSfx.select();
						kb = true;
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					toBM.setColor(Color.WHITE);
					if (x >= 0 && x <= toBM.getWidth()) {
						if (y >= 0 && y < toBM.getHeight()) {
							// send de to
							mymoneyatk = moneyThanhto;
							HDliengRequest req = new HDliengRequest(Tracker.getInstance().zone.id,
									Tracker.getInstance().zone.currentTable.tableId, mymoneyatk);
							SocketController.getInstance().send(req);
							tatbatnut(3);
						}
					}
					kb = false;
				}
			});
		}
		// Thanh Cuoc
		{
			thanhcuocBM = new Image(AssetHelper.getInstance().cardAss.thanhcuocTR);
			thanhto.addActor(thanhcuocBM);
			thanhcuocBM.setSize(60, 191);
			thanhcuocBM.setPosition(commonLayer.getWidth() - thanhcuocBM.getWidth() + 10, 24);

			// Vertical bet slider. Local y from 33 to 158 maps to a fill of 0–120 px; at y >= 153
			// the knob snaps to the top. The amount scales with the room left, limitMoney -
			// mymoneyatk, and with the table minimum min.
			thanhcuocBM.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					long min = Tracker.getInstance().zone.currentTable.minMoney;
					if (y <= 158 && y >= 33) {
						if (y >= 153) {
							nutgat.setY(171);
							daitrangBM.setHeight(120);
							nhancuoc.setY(164);
						} else {
							// Knob, fill and label follow y continuously; the fill height y - 33
							// is the slider position used in the money formulas.
							nutgat.setY(18 + y);
							daitrangBM.setHeight(y - 33);
							nhancuoc.setY(11 + y);
						}
						if (limitMoney - mymoneyatk <= 0) {
							moneyThanhto = 0;
						} else if (limitMoney - mymoneyatk <= 120 * min) {
							if (y - 33 >= 119) {
								moneyThanhto = limitMoney - mymoneyatk;
							} else {
								if (limitMoney <= min) {
									// trường hợp min lơn hơn số tiền tối đa
									moneyThanhto = limitMoney - mymoneyatk;
								} else {
									// Example: min 100, limitMoney 10000, mymoneyatk 0, y - 33 =
									// 60. Then 10000/120 = 83, 83*60 = 4980, 4980/100 = 49, +1 =
									// 50, times 100 gives 5000.
									moneyThanhto = (int) (((limitMoney - mymoneyatk) / 120 * (int) (y - 33) / min) + 1)
											* min;
								}
							}
						} else if (limitMoney - mymoneyatk > 120 * min) {
							if (y - 33 <= 60) {
								moneyThanhto = (int) (y - 33) * min;
							} else {
								moneyThanhto = (limitMoney - mymoneyatk) / 120 * (int) (y - 33);
							}
						}
					} else if (y < 33) {
						moneyThanhto = 0;
						nutgat.setY(51);
						daitrangBM.setHeight(0);
						nhancuoc.setY(44);
					}

					// Final clamp so that rounding up to a multiple of min never exceeds the room
					// left.
					if (moneyThanhto > limitMoney - mymoneyatk && moneyThanhto != 0) {
						moneyThanhto = limitMoney - mymoneyatk;
					}
					showNhanTo(moneyThanhto);
					return true;
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {

					// Same mapping as touchDown, but only inside the track: dragging below or
					// above it keeps the last amount and knob position.
					if (y <= 158 && y >= 33) {
						if (y >= 153) {
							nutgat.setY(171);
							daitrangBM.setHeight(120);
							nhancuoc.setY(164);
						} else {
							nutgat.setY(18 + y);
							daitrangBM.setHeight(y - 33);
							nhancuoc.setY(11 + y);
						}
						long min = Tracker.getInstance().zone.currentTable.minMoney;
						if (limitMoney - mymoneyatk <= 0) {
							moneyThanhto = 0;
						} else if (limitMoney - mymoneyatk <= 120 * min) {
							if (y - 33 >= 119) {
								moneyThanhto = limitMoney - mymoneyatk;
							} else {
								if (limitMoney <= min) {
									// trường hợp min lơn hơn số tiền tối đa
									moneyThanhto = limitMoney - mymoneyatk;
								} else {
									moneyThanhto = (int) (((limitMoney - mymoneyatk) / 120 * (int) (y - 33) / min) + 1)
											* min;
								}
							}
						} else if (limitMoney - mymoneyatk > 120 * min) {
							if (y - 33 <= 60) {
								moneyThanhto = (int) (y - 33) * min;
							} else {
								moneyThanhto = (limitMoney - mymoneyatk) / 120 * (int) (y - 33);
							}
						}
						if (moneyThanhto > limitMoney - mymoneyatk && moneyThanhto != 0) {
							moneyThanhto = limitMoney - mymoneyatk;
						}
						showNhanTo(moneyThanhto);
					}
				}

				// On release the raise button is enabled only when a positive amount is selected.
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (moneyThanhto > 0) {
						tatbatnut(5);
					} else {
						tatbatnut(9);
					}
				}
			});
		}
		// dai trang
		{
			daitrangBM = new Image(AssetHelper.getInstance().cardAss.daitrangNP);
			thanhto.addActor(daitrangBM);
			// The fill starts at zero height; the slider handlers resize it as the knob moves.
			daitrangBM.setSize(9, 0);
			daitrangBM.setPosition(thanhcuocBM.getX() + 17.5f, 58, Align.center);
			daitrangBM.setTouchable(Touchable.disabled);
		}
		// nut gat
		{
			nutgat = new Image(AssetHelper.getInstance().cardAss.nutgatTR);
			thanhto.addActor(nutgat);
			nutgat.setSize(18, 18.5f);
			// Knob is centred on the fill's x and placed at the track's bottom; the handlers later
			// move it between y 51 and 171.
			nutgat.setPosition(thanhcuocBM.getX() + 17.5f - nutgat.getWidth() / 2, thanhcuocBM.getY(Align.center) - 67);
			nutgat.setTouchable(Touchable.disabled);
		}

		// nhan to
		{
			tiencuoctoBM = new Image(AssetHelper.getInstance().cardAss.tiencuoctoTR);
			nhancuoc.addActor(tiencuoctoBM);
			tiencuoctoBM.setSize(38, 19);
			tiencuoctoBM.setPosition(0, 5);

			nhancuoc.setSize(38, 29);
			// Amount badge sits to the left of the knob and moves with it.
			nhancuoc.setPosition(thanhcuocBM.getX() + 17.5f - 51, thanhcuocBM.getY(Align.center) - 79);
			nhancuoc.setTouchable(Touchable.disabled);

			textTo = new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
			textTo.setColor(Color.BLUE);
			textTo.setAlignment(Align.center);
			nhancuoc.addActor(textTo);
			textTo.setX(nhancuoc.getWidth() / 2 - textTo.getWidth() / 2 - 2);
			textTo.setY(10);

			thanhto.addActor(nhancuoc);

			commonLayer.addActor(thanhto);
			thanhto.setVisible(false);
			// All three buttons exist by this point, so this disables them and keeps the slider
			// hidden until a turn begins.
			tatbatnut(0);
		}
		// tiencuoc chung
		{
			tiencuocchung = new Image(AssetHelper.getInstance().cardAss.tiencuocchungNP);
			cuocchung.addActor(tiencuocchung);
			tiencuocchung.setSize(49, 15);
			tiencuocchung.setPosition(0, 6);

			cuocchung.setSize(49, 15);
			// Pot group centred on the table at height 142; hidden until shown elsewhere.
			cuocchung.setPosition(commonLayer.getWidth() / 2, 142, Align.center);
			cuocchung.setTouchable(Touchable.disabled);

			textcc = new Label("0", AssetHelper.getInstance().commonAss.mediumLS);
			textcc.setColor(Color.YELLOW);
			textcc.setAlignment(Align.center);
			cuocchung.addActor(textcc);
			textcc.setX(cuocchung.getWidth() / 2 - textcc.getWidth() / 2 + 4);
			textcc.setY(8);
			
			// Winnings label below the pot, driven by showtextht.
			textht = new Label("0", AssetHelper.getInstance().cardAss.winLabelStyle);
			textht.setAlignment(Align.center);
			cuocchung.addActor(textht);
			textht.setX(cuocchung.getWidth() / 2 - textht.getWidth() / 2 + 4);
			textht.setY(-12);
			textht.setVisible(false);
			
			// Positioned using textht's width, not its own width.
			tohetBM = new Image(AssetHelper.getInstance().cardAss.tohetTR);
			cuocchung.addActor(tohetBM);
			tohetBM.setX(cuocchung.getWidth() / 2 - textht.getWidth() / 2 + 4);
			tohetBM.setY(-42);
			tohetBM.setSize(62, 17);
			tohetBM.setVisible(false);
			
			cuocchung.setVisible(false);
		}
		// rut tiền
		{
			ruttienBM = new Image(AssetHelper.getInstance().cardAss.rutTienTR);
			commonLayer.addActor(ruttienBM);
			ruttienBM.setSize(21.5f, 21.5f);
			ruttienBM.setPosition(stage.getWidth() / 2 - 3, 24, Align.center);
			// Opens the wm money dialog with the table minimum and the controller's realMoney;
			// hidden here and hidden again at the start of each hand.
			ruttienBM.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (kb == true) {
						return false;
					} else {
						ruttienBM.setColor(Color.GRAY);
						SoundManager.getInstance().LiengSfx.select();
						kb = true;
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					ruttienBM.setColor(Color.WHITE);
					if (x >= 0 && x <= ruttienBM.getWidth()) {
						if (y >= 0 && y < ruttienBM.getHeight()) {
							wm.setMinMoney(Tracker.getInstance().zone.currentTable.minMoney);
							wm.setTotalMoney(((XitoController) controller).realMoney);
							wm.show(stage);
						}
					}
					kb = false;
				}
			});
			ruttienBM.setVisible(false);
		}

		// Screens wider than 19:12 get 53-wide buttons; narrower ones get 40-wide buttons. up sits
		// at the left, and theo and to sit at the right.
		if (xC / 19 >= yC / 12) {
			upBM.setSize(53, 26);
			toBM.setSize(53, 26);
			theoBM.setSize(53, 26);
			upBM.setPosition(0, 0);
			theoBM.setPosition(commonLayer.getWidth() - 103, 0);
			toBM.setPosition(commonLayer.getWidth() - 53, 0);
		} else {
			upBM.setSize(40, 26);
			theoBM.setSize(40, 26);
			toBM.setSize(40, 26);
			upBM.setPosition(0, 0);
			theoBM.setPosition(commonLayer.getWidth() - 77, 0);
			toBM.setPosition(commonLayer.getWidth() - 40, 0);
		}

		// show send chat
		tableImg.setTouchable(Touchable.enabled);
		// Makes the table image accept touches; the release does nothing.
		tableImg.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			}
		});

		sendchatBM = new Image(AssetHelper.getInstance().cardAss.sendchatTR);
		sendchatGR.addActor(sendchatBM);
		sendchatBM.setSize(85, 60);
		sendchatBM.setTouchable(Touchable.disabled);

		xuleBM = new Image[8];

		for (int i = 0; i < 8; i++) {
			sendchatBM.setSize(12, 12);
		}

		sendchatGR.setVisible(false);
		sendchatGR.setPosition(commonLayer.getWidth() / 2 - 12, 5);
		commonLayer.addActor(sendchatGR);

		// Centres the start countdown on the stage, nudged 19 units down.
		countdownStartSprite.setPosition(
				stage.getWidth() / 2 - countdownStartSprite.getWidth() / 2,
				stage.getHeight() / 2 - countdownStartSprite.getHeight() / 2 - 19);
	}

	/**
	 * Builds the cropped background, the 320x196.5 table image and, when the zone supplies one,
	 * the game logo, all inside one untransformed group added to commonLayer.
	 */
	@Override
	protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
		// background
		Group bgLayer = new Group();
		bgLayer.setTransform(false);
		commonLayer.addActor(bgLayer);
		backgroundActor = new Image(AssetHelper.getInstance().cardAss.bg9slotTR);

		bgLayer.addActor(backgroundActor);
		bgCallBack.setFillMode(BaseScreen.OnBackgroundCallBack.FillMode.CROP);
		// table
		tableImg = new Image(AssetHelper.getInstance().cardAss.table9slotTR);
		tableImg.setSize(320, 196.5f);
		bgLayer.addActor(tableImg);

		// logo game
		Zone.LogoInGameData data = Tracker.getInstance().zone.logoInGame;
		// The logo is optional; without logo data no logo image is created.
		if (data != null) {
			logoGameImg = new Image(data.logoTR);
			logoGameImg.setSize(76.5f, 20);
			bgLayer.addActor(logoGameImg);
			logoGameImg.setPosition(commonLayer.getWidth() / 2, 106, Align.center);

		}

		// Shifts the table 5 units down from wherever it currently sits; onCreate later re-centres
		// it at y 127.
		tableImg.setY(tableImg.getY() - 5);

	}

	/**
	 * Must run after onCreate, since it inserts cuocchung and sc relative to the new layers. The
	 * resulting draw order is cuocchung, card layer, coins, result layer, then chat.
	 */
	public void initLayer() {
		// add background for player
		for (Player p : ((XitoController) controller).holderList) {
			XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
			// Index 0 puts each seat's background behind everything else in the player layer.
			playerLayer.addActorAt(0, ex.playerbg);
		}
		// card layer
		cardLayer = new XitoCardLayer(((XitoController) controller).holderList);
		commonLayer.addActorBefore(chatLayer, cardLayer);
		commonLayer.addActorBefore(cardLayer, cuocchung);
		// result layer
		resultLayer = new XitoResultLayer(((XitoController) controller).holderList);
		commonLayer.addActorAfter(cardLayer, resultLayer);
		commonLayer.addActorBefore(resultLayer, sc);
		// State text lives inside the card layer and starts hidden.
		stateLabel = new Label("", AssetHelper.getInstance().cardAss.stateBaCayLabelStyle);
		cardLayer.addActor(stateLabel);
		stateLabel.setVisible(false);
	}

	@Override
	public void updateScreenWhenJoin() {
		super.updateScreenWhenJoin();
		if (((XitoController) controller).state == BaseGameController.State.WAIT) {
			boolean isMaster = Tracker.getInstance().self.isMaster;

		} else if (((XitoController) controller).state == BaseGameController.State.PLAY) {

		}
	}

	/**
	 * Deals the first two cards to each player in PLAY state with a positive id, mapping each to
	 * the matching holder seat. index counts only dealt seats and sets each seat's dealing order.
	 * With a 0.30 s per-card step and sodua dealt players, the player's own cards flip at
	 * sodua*2*0.30 s; with sodua 3 that is 1.8 s, and the card dialog opens 1 s later.
	 */
	public void showStartGame() {
		ruttienBM.setVisible(false);
		float startX = commonLayer.getWidth() / 2;
		float startY = 172;
		int index = 0;

		for (Player pd : ((XitoController) controller).playerList) {
			if (pd.id > 0 && pd.state == Player.State.PLAY) {
				Player ps = ((XitoController) controller).getPlayer(pd.id, ((XitoController) controller).holderList);
				if (ps != null) {
					XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();
					XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
					// Only the player's own seat receives real card faces before dealing.
					if (pd.id == Tracker.getInstance().self.id) {
						for (int i = 0; i < 2; i++) {
							es.cardSpriteList.get(i).setData(ed.cardDataList.get(i));
						}
					}
					es.chia(startX, startY, 0, index, ((XitoController) controller).sodua, 0.30f, 0);
					es.chia(startX, startY, 1, index, ((XitoController) controller).sodua, 0.30f, 1);
					es.playerbg.show();
					index++;
					if (pd.id == Tracker.getInstance().self.id) {
						// The delay covers two dealing rounds, so the reveal starts after the last
						// card lands.
						commonLayer.addAction(Actions.delay((((XitoController) controller).sodua * 2 * 0.30f), Actions.run(new Runnable() {
							@Override
							public void run() {
								Player pt = ((XitoController) controller).getPlayer(((XitoController) controller).selfPlayerData.id,
										((XitoController) controller).holderList);
								XitoPlayerExtra et = (XitoPlayerExtra) pt.getExtras();
								for (int i = 0; i < 2; i++) {
									et.cardSpriteList.get(i).show();
								}
							}
						})));
					}
					if (((XitoController) controller).selfPlayerData != null) {
						commonLayer.addAction(Actions.delay((((XitoController) controller).sodua * 2 * 0.30f) + 1, Actions.run(new Runnable() {
							@Override
							public void run() {
								activeMyDialog();
							}
						})));
					}
				}
			}
		}
	}

	/**
	 * Deals the next card (round luotb + 1) to each seat whose isUp is not 1, starts the timer of
	 * nextMan after sodua*0.3 s, and then enables or locks the buttons depending on whose turn it
	 * is. px is not null-checked, so every player in playerList must have a holder seat.
	 */
	public void showGetPocker() {
		float startX = commonLayer.getWidth() / 2;
		float startY = 172;
		int index = 0;
		for (Player pd : ((XitoController) controller).playerList) {
			Player px = ((XitoController) controller).getPlayer(pd.id, ((XitoController) controller).holderList);
			XitoPlayerExtra ex = (XitoPlayerExtra) px.getExtras();
			if (ex.isUp != 1 && pd.id > 0 && pd.state == Player.State.PLAY) {
				XitoPlayerExtra ex1 = (XitoPlayerExtra) ((XitoController) controller).getPlayer(pd.id, ((XitoController) controller).holderList)
						.getExtras();
				XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
				if (pd.id == Tracker.getInstance().self.id) {
					// The player's own new card is always shown face up.
					ex1.chia(startX, startY, ((XitoController) controller).luotb + 1, index, ((XitoController) controller).sodua, 0.30f, 0);
					ex1.showbailat((ed.cardDataList.get(ed.cardDataList.size - 1)), ((XitoController) controller).luotb + 1);
					
				} else {
					ex1.chia(startX, startY, ((XitoController) controller).luotb + 1, index, ((XitoController) controller).sodua, 0.30f, 0);
					// Other players' new cards are turned up only while luotb < 3, so the card
					// dealt when luotb is 3 stays hidden until showGameEnd.
					if (((XitoController) controller).luotb < 3) {
						ex1.showbailat((ed.cardDataList.get(ed.cardDataList.size - 1)), ((XitoController) controller).luotb + 1);
					}
				}
				
			}
			// Unlike in showStartGame, index advances for every listed player, including those
			// skipped.
			index++;
		}
		commonLayer.addAction(Actions.delay(((XitoController) controller).sodua * 0.3f, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (((XitoController) controller).getPlayer(((XitoController) controller).nextMan, ((XitoController) controller).holderList) != null) {
					Player xoay = ((XitoController) controller).getPlayer(((XitoController) controller).nextMan, ((XitoController) controller).holderList);
					xoay.getPlayerSprite().startTimer();
				}
				if (((XitoController) controller).nextMan == Tracker.getInstance().self.id) {
					tatbatnut(1);
				} else {
					tatbatnut(2);
				}
			}
		})));

		// A firstP of at least 200 shows the player's own point badge from 1.9 s to 3.9 s.
		if (((XitoController) controller).firstP >= 200 && ((XitoController) controller).selfPlayerData != null) {
			Player p = ((XitoController) controller).getPlayer(((XitoController) controller).selfPlayerData.id, ((XitoController) controller).holderList);
			XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
			ex.pointSprite.addAction(Actions.delay(1.9f, Actions.run(new Runnable() {
				@Override
				public void run() {
					Player p = ((XitoController) controller).getPlayer(((XitoController) controller).selfPlayerData.id,
							((XitoController) controller).holderList);
					XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
					ex.showPoint(((XitoController) controller).firstP);
				}
			})));
			ex.pointSprite.addAction(Actions.delay(3.9f, Actions.run(new Runnable() {
				@Override
				public void run() {
					Player p = ((XitoController) controller).getPlayer(((XitoController) controller).selfPlayerData.id,
							((XitoController) controller).holderList);
					XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
					ex.pointSprite.setVisible(false);
				}
			})));
		}
	}

	private DelayAction delayShowFlipoutState;

	/**
	 * Ends the hand: locks the buttons, hides the dialog and pot, then for each playing seat stops
	 * its timer, shows its cards and point, resets isUp to 0 and shows its result, with a win
	 * effect for positive resultMoney. A coin sound follows at 1 s, and every seat background is
	 * hidden at 7 s.
	 */
	@Override
	public void showGameEnd() {
		tatbatnut(4);
		latbaiDialog.setVisible(false);
		cuocchung.setVisible(false);

		SoundManager.getInstance().phomSfx.playHaBai();
		commonLayer.removeAction(delayShowFlipoutState);
		for (Player pd : ((XitoController) controller).playerList) {
			if (pd.id > 0 && pd.state == Player.State.PLAY) {
				Player ps = ((XitoController) controller).getPlayer(pd.id, ((XitoController) controller).holderList);

				if (ps != null) {
					ps.getPlayerSprite().stopTimer();
					XitoPlayerExtra ed = (XitoPlayerExtra) pd.getExtras();
					XitoPlayerExtra es = (XitoPlayerExtra) ps.getExtras();

					// Cards and point are shown only when the server's player data carries card
					// data.
					if (ed.cardDataList != null) {
						es.showCardList(ed.cardDataList);
						es.showPoint(ed.point);
					}
					es.isUp = 0;
					
					if (pd.resultMoney > 0) ps.getPlayerSprite().showWinEffect(true);
					es.showResult(pd.resultMoney);
				}
			}
		}
		commonLayer.addAction(Actions.delay((float) 1, Actions.run(new Runnable() {
			@Override
			public void run() {
				SoundManager.getInstance().bacaySfx.playCoinDrop();
			}
		})));

		commonLayer.addAction(Actions.delay((float) 7, Actions.run(new Runnable() {
			@Override
			public void run() {
				for (Player ps : ((XitoController) controller).holderList) {
					XitoPlayerExtra e = (XitoPlayerExtra) ps.getExtras();
					e.playerbg.hide();
				}
			}
		})));

	}

	/**
	 * Returns -1 when no raise is possible, otherwise 0, and sets limitMoney as a side effect.
	 * Example: own money 5000, richest other active holder 3000 gives limitMoney 3000; if
	 * mymoneyatk is 3000 or more it returns -1.
	 */
	public int SettingThanhTo() {
		// ẩn nút thành tố theo điều kiện
		if (((XitoController) controller).selfPlayerData.money <= Tracker.getInstance().zone.currentTable.minMoney) {
			return -1;
		} else {
			{
				long sm = 0;
				// Looks only at other holders whose isUp is not 1 and keeps the largest money
				// among them.
				for (Player p : ((XitoController) controller).holderList) {
					XitoPlayerExtra ex = (XitoPlayerExtra) p.getExtras();
					if (p.id != ((XitoController) controller).selfPlayerData.id && ex.isUp != 1) {
						if (sm < p.money) sm = p.money;
					}
				}
				if (sm > ((XitoController) controller).selfPlayerData.money) limitMoney = ((XitoController) controller).selfPlayerData.money;
				else limitMoney = sm;
				
				if (limitMoney <= mymoneyatk) return -1;
				else return 0;
			}
		}
	}

}
