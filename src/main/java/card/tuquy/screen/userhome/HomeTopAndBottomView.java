/*
 * Builds the home screen's top and bottom bars on top of the shared TopAndBottomView: logout and
 * rank at top left, event, mail and guide at top right, and a bottom row with avatar, name, money,
 * a reward label, shop and the setting button. Taps are forwarded to the screen's
 * UserHomeController or open dialogs. Mail and event taps show a loading state, send a request and
 * store a new dialog on the screen. Each frame, act reads the player's mail and event flags from
 * Tracker to show or hide spinning alert badges. Bottom-row widths are derived from the stage
 * width.
 */
package card.tuquy.screen.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.leaderboard.RankDialog;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.tablelist.element.TopAndBottomView;
import card.tuquy.screen.userhome.element.EventDialog;
import card.tuquy.screen.userhome.element.MailDialog;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class HomeTopAndBottomView extends TopAndBottomView {
	private UserHomeScreen homeScreen;

	public HomeTopAndBottomView(UserHomeScreen homeScreen) {
		// The stage is taken from the screen before the UI is built, because initView reads its
		// width and height.
		this.homeScreen = homeScreen;
		stage = homeScreen.stage;

		initTopAndBottomUI();
	}

	@Override
	public void initListener() {
		new ChangeColorClickListener(btn_logout) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each handler calls super first so the listener's own click handling runs before
				// the action.
				super.clicked(event, x, y);
				((UserHomeController) homeScreen.controller).backBtnPressed();
			}
		};

		new ChangeColorClickListener(btn_guide) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				new GuideDialog().show(GameMain.getInstance().getCurScreen().stage);
			}
		};

		new ChangeColorClickListener(btn_mail) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The loading state is shown before the mail list is requested, and the dialog is
				// stored on the screen so the screen keeps a reference to it.
				homeScreen.showLoading();
				((UserHomeController) homeScreen.controller).getMailList();
				homeScreen.mailDialog = new MailDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP, (UserHomeController) homeScreen.controller);
			}
		};

		new ChangeColorClickListener(btn_shop) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				((UserHomeController) homeScreen.controller).getChargingSMSList();
			}
		};

		new ChangeColorClickListener(btn_event) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A touch from pointer index 1 is refused, so it starts no press and no click on
				// this button. Other pointer indexes still reach super.
				if (pointer == 1)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				homeScreen.showLoading();
				((UserHomeController) homeScreen.controller).getEventList();
				homeScreen.eventTab = new EventDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP, (UserHomeController) homeScreen.controller);
			}
		};

		new ChangeColorClickListener(btn_setting) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 1)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				homeScreen.friendListBtnPressed(stage);
			}
		};

		new ChangeColorClickListener(btn_rank) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 1)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The rank dialog is created only to send the top-list request, with "1" as its
				// argument.
				new RankDialog().sendGetTopReq("1");
			}
		};
	}

	private Actor event_alert;
	private Image mail_alert;

	@Override
	public void act(float delta) {
		// The badge turns 3 degrees per frame around (16, 16), the centre of its 32 by 32 bounds.
		// At 60 frames a second that is 180 degrees a second, and it stops turning once the flag
		// clears.
		if (Tracker.getInstance().self.checkMail) {
			mail_alert.setOrigin(16, 16);
			mail_alert.rotateBy(3);
			mail_alert.setVisible(true);
		} else
			mail_alert.setVisible(false);
		if (Tracker.getInstance().self.chkEvent) {
			event_alert.setOrigin(16, 16);
			event_alert.rotateBy(3);
			event_alert.setVisible(true);
		} else
			event_alert.setVisible(false);
		super.act(delta);
	}

	@Override
	public void initView() {
		mail_alert = AssetHelper.getInstance().userHomeAss.getImage("mail_alert");
		Table mailTB = new Table();
		mailTB.add(btn_mail);
		mailTB.setSize(26, 26);
		// Bounds of (-3, -3, 32, 32) on the 26 by 26 table let the badge overhang the button by 3
		// pixels on every side.
		mail_alert.setBounds(-3, -3, 32, 32);
		mailTB.addActor(mail_alert);

		event_alert = AssetHelper.getInstance().userHomeAss.getImage("mail_alert");
		Table eventTB = new Table();
		eventTB.add(btn_event);
		eventTB.setSize(26, 26);
		event_alert.setBounds(-3, -3, 32, 32);
		eventTB.addActor(event_alert);

		// Badges ignore touches, so taps on them fall through to the buttons beneath.
		mail_alert.setTouchable(Touchable.disabled);
		event_alert.setTouchable(Touchable.disabled);

		giftLB = new Label("Đổi thưởng", AssetHelper.getInstance().commonAss.smallLS);
		new ChangeColorClickListener(giftLB) {
			@Override
			public void click() {
				showItemShopDialog();
				super.click();
			}
		};
		giftLB.setAlignment(Align.center);
		// Hide the reward label for partners whose ref code is switched off
		String[] offList = ConfigManager.getInstance().getoff();
		// If the off list is empty, the label stays visible. Any single match hides it.
		for (String offItem : offList) {
			if (ConfigManager.getInstance().getPartnerData().refCode.equals(offItem)) {
				giftLB.setVisible(false);
			}
		}
		moneyLB = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		moneyLB.setAlignment(Align.left);
		nameLabel = new Label("", AssetHelper.getInstance().commonAss.smallLS);
		nameLabel.setAlignment(Align.left);
		nameLabel.setEllipsis(true);
		// The stage height cancels out, so padDefault is 6 and pad is 3.
		padDefault = 6 * stage.getHeight() / stage.getHeight();
		pad = padDefault / 2f;

		topRightButtonTB.add(eventTB).size(27, 27).pad(pad);
		topRightButtonTB.add(mailTB).size(27, 27).pad(pad);
		topRightButtonTB.add(btn_guide).size(27, 27).pad(pad).padRight(padDefault);

		topLeftButtonTB.add(btn_logout).size(27, 27).pad(pad).padLeft(padDefault);
		topLeftButtonTB.add(btn_rank).size(27, 27).pad(pad);

		// One third of the width left after the 65 and 55 reservations and six pads. At a width of
		// 480 this is (480 - 120 - 18) / 3 = 114, which gives money 83, gift 85 and name 114. At a
		// width of 320 or less, 15 moves from name to gift.
		float sizePart = (stage.getWidth() - 65 - 55 - 6 * pad) / 3f;
		float moneyW = sizePart - 36 + 5;
		float giftW = sizePart - 36 + 7;
		float nameW = sizePart;
		if (stage.getWidth() <= 320) {
			giftW += 15;
			nameW -= 15;
		}
		bottomButtonTB.left();
		// This empty 65 by 60 cell keeps room for the avatar actors, which are added by absolute
		// position at the end.
		bottomButtonTB.add().size(65, 60);
		bottomButtonTB.add(nameLabel).size(nameW);
		bottomButtonTB.add(getHLine()).size(1, 27);
		bottomButtonTB.add(money).size(36, 27);
		GlyphLayout gly = new GlyphLayout();
		// The label height is measured from the label's text at this moment.
		gly.setText(moneyLB.getStyle().font, moneyLB.getText());
		bottomButtonTB.add(moneyLB).size(moneyW, gly.height).padRight(pad).padLeft(-5);
		bottomButtonTB.add(getHLine()).size(1, 27);

		bottomButtonTB.add(gift).size(36, 27);
		GlyphLayout gly1 = new GlyphLayout();
		gly1.setText(giftLB.getStyle().font, giftLB.getText());
		bottomButtonTB.add(giftLB).size(giftW, gly1.height).padLeft(-10);
		bottomButtonTB.add(getHLine()).size(1, 27);
		bottomButtonTB.add(btn_shop).size(27, 27).pad(pad);
		bottomButtonTB.add(btn_setting).size(27, 27).pad(pad).padRight(padDefault);

		// The avatar is inset 3 pixels inside the borders, at (8, 8, 48, 48). It is added between
		// the two borders, so avatarBorder2 draws on top of it.
		avatarBorder.setBounds(5, 5, 54, 54);
		avatarBorder2.setBounds(5, 5, 54, 54);
		avatar.setBounds(avatarBorder2.getX() + 3, avatarBorder2.getY() + 3, avatarBorder2.getWidth() - 6, avatarBorder2.getHeight() - 6);
		bottomButtonTB.addActor(avatarBorder);
		bottomButtonTB.addActor(avatar);
		bottomButtonTB.addActor(avatarBorder2);
	}

	@Override
	public float calculateWidthNameLB() {
		float nameLBWidth;
		GlyphLayout gly = new GlyphLayout();
		gly.setText(moneyLB.getStyle().font, moneyLB.getText());
		GlyphLayout gly1 = new GlyphLayout();
		gly1.setText(giftLB.getStyle().font, giftLB.getText());
		// The name gets the stage width minus thirteen pads, the 65 avatar cell, two 36 icon
		// cells, the measured money and gift text widths and 54. With width 480, pad 3, money text
		// 40 and gift text 60, this is 480 - 330 = 150.
		nameLBWidth = stage.getWidth() - (13 * pad + 65 + 36 + gly.width + 36 + gly1.width + 54);
		return nameLBWidth;
	}
}
