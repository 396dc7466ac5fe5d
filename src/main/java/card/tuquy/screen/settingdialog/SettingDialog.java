/*
 * Builds a settings panel over a dimmed strip, with a change-password row and sound and vibrate
 * switches whose changes are passed to SoundManager. Showing it adds it to the stage, registers it
 * as a socket response listener and loads the switch states from saved preferences. Building a new
 * instance unregisters the previous INSTANCE, so only the newest dialog receives responses. The
 * password row opens a PasswordDialog, which sends through sendRequestChangePass; the answer
 * returns through captureNotification and receiveNotification, which show a success or error
 * ConfirmDialog.
 */
package card.tuquy.screen.settingdialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.ChangePasswordRequest;
import card.tuquy.response.userhome.ChangePasswordResponse;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingDialog extends Table implements SocketController.IResponseListener {

	/**
	 * Latest built dialog; the constructor reads it before overwriting it so the older instance
	 * can be detached from the socket.
	 */
	public static SettingDialog INSTANCE;
	/**
	 * Set by show and reused by receiveNotification to place the ConfirmDialog and any retry
	 * PasswordDialog on the same stage.
	 */
	public Stage								mStage;

	/**
	 * Assigned only by the two-argument show; the success callback calls whenConfirmBack on it, so
	 * the dialog must be opened through that overload.
	 */
	public UserHomeController		controller;

	/**
	 * SHOW appears at full size and opacity at once; RESHOW starts hidden and animates in.
	 */
	public static enum Transition {
		SHOW, RESHOW
	}

	/**
	 * The close button and title are placed from these sizes, e.g. the close button at (201-11,
	 * 100-11) = (190, 89), so half of its 22px size hangs past the top-right corner.
	 */
	private static final float	settingH					= 100;;
	private static final float	settingW					= 201;
	private static final float	settingRow				= 22;

	public ConfirmDialog				changePswDialog;
	public PasswordDialog				passDialog;

	private Image								dimImg, bgImg;
	private Image								titleImg;

	private TPImageButton				closeBtn;

	private SwitcherRow					soundSR, vibrateSR;
	private Table								settingTable, rootTable;
	private Table								playerSetting, contactTable, currentTable;
	private HeaderRow						playerHeader, settingHeader, contactHeader;

	public SettingDialog() {
		// The dialog opened before stops listening, or it would take this one's answers.
		if (INSTANCE != null) {
			SocketController.getInstance().removeResponseListener(INSTANCE);
		}
		INSTANCE = this;
		dimImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		bgImg = new Image(AssetHelper.getInstance().dialogAss.confirmDialogBgNP);
		titleImg = new Image(AssetHelper.getInstance().commonAss.settingDialogIconTR);
		// The dialog takes the same size as the dim strip so the dim covers the full width behind
		// the centered panel.
		dimImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
		dimImg.setColor(0, 0, 0, 0.6f);

		setSize(dimImg.getWidth(), 240);
		addActor(dimImg);

		titleImg.setSize(93, 30);

		settingTable = new Table();
		// center
		settingTable.align(1);
		settingTable.setBackground(bgImg.getDrawable());

		align(1);
		add(settingTable).size(settingW, settingH);

		closeBtn = new TPImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		closeBtn.setSize(22, 22);
		closeBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide(false);

			}
		});
		settingTable.addActor(closeBtn);
		closeBtn.setPosition(settingW - 11, settingH - 11);

		settingTable.addActor(new Image());
		closeBtn.setPosition(settingW - 11, settingH - 11);
		settingTable.addActor(titleImg);
		titleImg.setPosition(10, settingH - 13);

		Table changeTB = new Table();
		// right
		changeTB.align(16);

		// Fast-login accounts get no change-password row; the label and button are still built,
		// but their table is never added.
		if (!Tracker.getInstance().self.isFastLogin) {
			settingTable.add(changeTB).size(186, settingRow).padTop(10);
		}
		Image changeBT = new Image(AssetHelper.getInstance().commonAss.changeBT);

		new ChangeColorClickListener(changeBT) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// A fresh PasswordDialog is made on each click; this panel is only hidden, not
				// removed, so it stays registered for the password response.
				passDialog = new PasswordDialog(SettingDialog.this);
				passDialog.show(SettingDialog.this.getStage());

				SettingDialog.this.setVisible(false);

			}
		};
		changeTB.add(new Label("Đổi mật khẩu", AssetHelper.getInstance().commonAss.mediumLS)).size(133, settingRow);
		changeTB.add(changeBT).size(46, 24);

		settingTable.row();
		// seperator
		createSeperator(settingTable);

		soundSR = new SwitcherRow("Âm thanh", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The check box registers its own toggle listener first, so isCheck already
				// returns the new state when this runs.
				SoundManager.getInstance().setPersitentSoundEnable(soundSR.isCheck());
			}
		});
		settingTable.add(soundSR).size(settingW - 10, settingRow).padLeft(13);

		//seperator
		createSeperator(settingTable);
	
		vibrateSR = new SwitcherRow("Rung", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SoundManager.getInstance().setPersitentVibrateEnable(vibrateSR.isCheck());
			}
		});

			settingTable.add(vibrateSR).size(settingW - 10, settingRow).padLeft(13);
		
		createSeperator(settingTable);

		

	}

	public void show(Stage stage, UserHomeController userHomeController) {
		// The transition runs before controller is assigned, so controller is still unset while
		// show(stage, SHOW) executes.
		show(stage, Transition.SHOW);
		this.controller = userHomeController;
	}

	public void show(Stage stage, Transition transition) {

		this.mStage = stage;

		// Registration happens on each show, so reshowing after the password dialog keeps this
		// panel listening.
		SocketController.getInstance().addResponseListener(this);

		stage.addActor(this);

		switch (transition) {
		case SHOW:
			dimImg.setVisible(true);
			getColor().a = 1;
			setScale(1);

			// Only the SHOW path resets the expanded section; RESHOW keeps whatever was showing.
			expand(playerSetting);

			break;
		case RESHOW:

			getColor().a = 0;
			setScale(0);

			AlphaAction alpha = Actions.alpha(1, 0.3f);
			ScaleToAction scaleTo = Actions.scaleTo(1, 1, 0.4f, Interpolation.exp5Out);

			// Waits 0.2s, then fades over 0.3s and scales over 0.4s together, so the panel is
			// fully back at 0.6s.
			addAction(Actions.delay(0.2f, Actions.sequence(Actions.parallel(alpha, scaleTo))));

			break;

		default:
			break;
		}

		// Switches are refreshed from the saved "sound" and "vibrate" preferences on each show,
		// not only at construction.
		soundSR.check(PreferenceManager.getInstance().get("sound", Boolean.class));
		vibrateSR.check(PreferenceManager.getInstance().get("vibrate", Boolean.class));

	}

	/**
	 * Without animation the panel is removed at once; with it, the dim is hidden, the panel fades
	 * over 0.4s and shrinks over 0.5s, and removal waits for the longer 0.5s.
	 */
	public void hide(boolean animated) {

		if (!animated) {
			remove();
		} else {
			dimImg.setVisible(false);

			RemoveActorAction remove = Actions.removeActor();

			AlphaAction alpha = Actions.alpha(0, 0.4f);

			ScaleToAction scaleto = Actions.scaleTo(0, 0, 0.5f, Interpolation.exp5In);
			addAction(Actions.sequence(Actions.parallel(scaleto, alpha), remove));

		}

	}

	/**
	 * Rebuilds rootTable only when the chosen section changes, placing the open body right under
	 * its header, e.g. for settingTable: player header, setting header, setting body, contact
	 * header.
	 */
	private void expand(Table table) {
		if (currentTable != table) {
			currentTable = table;

			rootTable.clearChildren();

			if (currentTable == playerSetting) {
				showExpandIcon(playerHeader);
				addWidgetToRootTable(playerHeader, playerSetting, settingHeader, contactHeader);
			} else if (currentTable == settingTable) {
				showExpandIcon(settingHeader);
				addWidgetToRootTable(playerHeader, settingHeader, settingTable, contactHeader);

			} else if (currentTable == contactTable) {
				showExpandIcon(contactHeader);
				addWidgetToRootTable(playerHeader, settingHeader, contactHeader, contactTable);

			}

		}

	}

	private void showExpandIcon(HeaderRow header) {
		playerHeader.collapse();
		settingHeader.collapse();
		contactHeader.collapse();

		header.expand();
	}

	private void addWidgetToRootTable(Actor... actors) {
		for (Actor actor : actors) {
			// Exact class comparison, so only HeaderRow itself gets the fixed 201 by 22 cell;
			// every other actor keeps its own size.
			if (actor.getClass() == HeaderRow.class) {
				rootTable.add(actor).size(settingW, settingRow);
			} else {
				rootTable.add(actor);
			}

			rootTable.row();
		}

	}

	/**
	 * Rows before and after keep the 186 by 2 line alone in its own row between the surrounding
	 * rows.
	 */
	private void createSeperator(Table table) {
		table.row();
		Image line = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
		table.add(line).size(186, 2);
		table.row();
	}

	public void sendRequestChangePass(String oldMsg, String newMsg, String reNewMsg) {
		ChangePasswordRequest req = new ChangePasswordRequest(oldMsg, newMsg, reNewMsg);
		SocketController.getInstance().send(req);
		// The password dialog closes as soon as the request is sent; the result arrives later via
		// receiveNotification.
		passDialog.hide();
	}

	/**
	 * For Switcher with listener
	 */
	private class SwitcherRow extends Group {

		Label titleLb;
		CheckBox actionBtn;

		SwitcherRow(final String title, ClickListener clickListener) {
			// Rows are 181 wide, 20 less than the panel.
			setSize(settingW - 20, settingRow);

			titleLb = new Label(title, AssetHelper.getInstance().commonAss.mediumLS);
			addActor(titleLb);
			titleLb.setPosition(3, getHeight() / 2 - titleLb.getHeight() / 2);

			actionBtn = new CheckBox("", AssetHelper.getInstance().commonAss.switcherIBS);
			actionBtn.setSize(35, 17);

			// Right-aligned with a 3px margin and centered vertically: x = 181-35-3 = 143, y =
			// (22-17)/2 = 2.5.
			actionBtn.setPosition(getWidth() - actionBtn.getWidth() - 3, getHeight() / 2 - actionBtn.getHeight() / 2);

			actionBtn.addListener(clickListener);
			addActor(actionBtn);

		}

		void check(boolean ischecked) {
			actionBtn.setChecked(ischecked);
		}

		boolean isCheck() {
			return actionBtn.isChecked();
		}

	}

	@Override
	public boolean captureNotification(String msgId) {

		// change password response
		return Util.toIntegerNotNull(msgId) == 10901;
	}

	@Override
	public void receiveNotification(IResponse response) {

		// Exact class check; any other response type is ignored.
		if (response.getClass() == ChangePasswordResponse.class) {
			ChangePasswordResponse res = (ChangePasswordResponse) response;

			// On success the static password fields and the saved "lastlogin" value are cleared
			// before the confirmation is shown.
			if (res.statusCode) {
				PasswordDialog.newPass = "";
				PasswordDialog.revPass = "";
				PreferenceManager.getInstance().save("lastlogin", "", String.class);
				changePswDialog = new ConfirmDialog(" Thành công");
				changePswDialog.button("OK", "ok", new ICallBack() {

					@Override
					public void call() {
						PreferenceManager.getInstance().save("username", Tracker.getInstance().self.name, String.class);
						// The new password is read from PasswordDialog.INSTANCE when OK is
						// pressed, so that instance's text field must still hold it then.
						PreferenceManager.getInstance().save("pass", PasswordDialog.INSTANCE.newPswdTF.getText(), String.class);
						PreferenceManager.getInstance().save("enable", true, Boolean.class);
						controller.whenConfirmBack();

					}
				});
				changePswDialog.setText(res.contentChange);
				changePswDialog.show(mStage);
			} else {
				changePswDialog = new ConfirmDialog("Lỗi");
				changePswDialog.button("OK", "ok", new ICallBack() {

					@Override
					public void call() {
						// On error, OK closes the message and opens a new PasswordDialog on the
						// same stage so the user can try again.
						changePswDialog.hide();
						passDialog = new PasswordDialog(SettingDialog.this);
						passDialog.show(mStage);

					}
				});
				changePswDialog.setText(res.contentChange);
				changePswDialog.show(mStage);
			}
		}

	}

}
