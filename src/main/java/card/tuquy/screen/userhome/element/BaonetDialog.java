/*
 * Builds a fixed overlay in which the user types a reward code and an email and submits them to
 * the server. The constructor creates every actor at once, placing each one relative to a centred
 * table, so the table must be sized and positioned before the others read its bounds. Pressing OK
 * checks both fields in turn, shows a short toast for the first empty one, and only sends the
 * request once both have text. The close button removes the whole group from its parent, and
 * pressing Enter in either field hides the on-screen keyboard.
 */
package card.tuquy.screen.userhome.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.element.ToastView;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.request.userhome.UpdateShareFacebookRequest;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Dialog for entering a reward code and an email
 *
 */
public class BaonetDialog extends Group {

	public Image iconGift;

	/**
	 * Uses a one-pixel image stretched to the full virtual width and 240 units high, then tinted
	 * black at 70% opacity as a dimming backdrop.
	 */
	public Image bg = new Image(AssetHelper.getInstance().commonAss.onePixel);

	public Table tableScreen;

	public TextButton btn_Ok;

	public ImageButton btn_close;

	private Image iconEmail;
	private Image iconMathuong;

	/**
	 * serialCard holds the email (hint "Email") and cardCode holds the reward code; the OK handler
	 * checks cardCode first.
	 */
	public TPTextField serialCard;
	public TPTextField cardCode;

	public BaonetDialog() {
		bg.setSize(ResolutionHelper.getVirtualWidth(), 240);
		setSize(200, 200);
		addActor(bg);
		bg.setColor(0, 0, 0, 0.7f);

		// tableScreen
		tableScreen = new Table();
		addActor(tableScreen);
		tableScreen.setSize(218, 162);
		// Centres the 218x162 table on the virtual screen and lowers it by 10. For example, on a
		// 480x320 screen it sits at x = 240 - 109 = 131 and y = 160 - 81 - 10 = 69.
		tableScreen.setPosition(
				ResolutionHelper.getVirtualWidth() / 2
						- tableScreen.getWidth() / 2,
				ResolutionHelper.getVirtualHeight() / 2
						- tableScreen.getHeight() / 2 - 10);

		iconGift = new Image(
				AssetHelper.getInstance().userHomeAss.iconthuongBiRg);
		addActor(iconGift);
		iconGift.setSize(115, 46);
		// Puts the gift icon at the table's top-left so it straddles the top edge: its bottom sits
		// half its height (23) plus 4 below the table top.
		iconGift.setPosition(
				tableScreen.getX() + 5,
				tableScreen.getY() + tableScreen.getHeight()
						- iconGift.getHeight() / 2 - 4);

		btn_Ok = new TextButton("OK",
				AssetHelper.getInstance().dialogAss.confirmBtnTBS);
		// The negative top padding lifts the "OK" label inside the button skin, and invalidate()
		// makes the new padding apply on the next layout.
		btn_Ok.padLeft(15);
		btn_Ok.padTop(-15);
		btn_Ok.invalidate();

		addActor(btn_Ok);
		btn_Ok.setSize(60, 30);
		btn_Ok.setPosition(tableScreen.getX() + tableScreen.getWidth() / 2
				- btn_Ok.getWidth() / 2, tableScreen.getY() + 10);
		// Press feedback: the button turns half transparent while held and goes back to opaque on
		// release.
		btn_Ok.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_Ok.setColor(1.0f, 1.0f, 1.0f, 0.5f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				btn_Ok.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Nothing happens if either field returns null text. Otherwise the code field is
				// checked before the email field, so only one toast shows per click.
				if (serialCard.getText() != null && cardCode.getText() != null) {
					SmartLogger.getInstance().error(this,
							"AAAAAAAASet: " + cardCode.getText().length());
					if (cardCode.getText().length() > 0) {
						if (serialCard.getText().length() > 0) {
							// The request needs the device's MAC id, so without device info the
							// game's not-supported message is shown and nothing is sent.
							if (GameMain.getInstance().getDeviceInfo() != null) {
								// The first argument "2" is passed as given, followed by the
								// email, the MAC id and the reward code in that order.
								UpdateShareFacebookRequest req = new UpdateShareFacebookRequest(
										"2", serialCard.getText(), GameMain
												.getInstance().getDeviceInfo()
												.getMacID(), cardCode.getText());
								SocketController.getInstance().send(req);
							} else {
								GameMain.getInstance().notSupportMessage();
							}
						} else {
							ToastView.text("Bạn chưa nhập ID").duration(1)
									.show(getStage());
						}
					} else {
						ToastView.text("Bạn chưa nhập mã thưởng")
								.duration(1).show(getStage());
					}
				}
			}
		});

		btn_close = new ImageButton(
				AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		addActor(btn_close);
		btn_close.setSize(22, 22);
		// Puts the 22x22 close button's centre on the table's right edge, with its bottom 8 units
		// below the table top (top + 22 - 30).
		btn_close.setPosition(tableScreen.getX() + tableScreen.getWidth()
				- btn_close.getWidth() / 2, tableScreen.getY()
				+ tableScreen.getHeight() + btn_close.getHeight() - 30);
		btn_close.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_close.setColor(0.5f, 0.5f, 0.5f, 1.0f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				btn_close.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			// Clicking close detaches the whole dialog from its parent; the fields keep their text
			// until a new dialog is built.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				remove();
			}
		});

		cardCode = new TPTextField("",
				AssetHelper.getInstance().commonAss.dialogTextFieldStyle);
		addActor(cardCode);
		// Makes the field half its default height plus 8, then centres it horizontally, 15 units
		// above the table's vertical middle.
		cardCode.setHeight((cardCode.getHeight() / 2) + 8);
		cardCode.setPosition(tableScreen.getX() + tableScreen.getWidth() / 2
				- cardCode.getWidth() / 2, tableScreen.getY()
				+ tableScreen.getHeight() / 2 + 15);

		serialCard = new TPTextField("",
				AssetHelper.getInstance().commonAss.dialogTextFieldStyle);
		serialCard.setPaddingHorizonal(20);
		cardCode.setPaddingHorizonal(20);
		addActor(serialCard);
		serialCard.setHeight((serialCard.getHeight() / 2) + 8);
		// Places the email field 30 units below the code field, using the code field's final y, so
		// the code field must be positioned first.
		serialCard.setPosition(tableScreen.getX() + tableScreen.getWidth() / 2
				- serialCard.getWidth() / 2, cardCode.getY() - 30);

		cardCode.setMessageText("Mã thưởng");
		serialCard.setMessageText("Email");
		// Enter ('\n') in either field only hides the on-screen keyboard; it does not submit.
		cardCode.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n') {
					textField.getOnscreenKeyboard().show(false);
				}
			}
		});

		serialCard.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n') {
					textField.getOnscreenKeyboard().show(false);
				}
			}
		});

		iconEmail = new Image(
				AssetHelper.getInstance().userHomeAss.ico_emailRG);
		iconMathuong = new Image(
				AssetHelper.getInstance().userHomeAss.ico_mathuongRG);
		addActor(iconEmail);
		iconEmail.setSize(15, 11);
		// Vertically centres the 11-unit-high email icon on the field's centre line (minus half
		// its height, 5.5), 8 units in from the field's left edge.
		iconEmail.setPosition(serialCard.getX() + 8,
				serialCard.getY(Align.center) - 5.5f);

		addActor(iconMathuong);
		iconMathuong.setSize(18, 18);
		// Centres the 18-unit icon vertically on the code field (minus 9) and shifts it 1.5 left
		// of the email icon's inset.
		iconMathuong.setPosition(cardCode.getX() + 8 - 1.5f,
				cardCode.getY(Align.center) - 9);

	}
}
