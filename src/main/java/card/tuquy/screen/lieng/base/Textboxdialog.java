/*
 * Confirmation dialog with an OK button that collects one line of text. It holds a field with a
 * placeholder, an icon beside the field, and a wrapped notice whose price comes from the core
 * config data. The blank lines set as text reserve room inside dialogContainer for these actors,
 * which are placed relative to its size.
 */
package card.tuquy.screen.lieng.base;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.config.ConfigManager;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class Textboxdialog extends ConfirmDialog {
	
	TPTextField userTP;
	Image imageBM;
	Label noticeL;
	public Textboxdialog(String title) {
		super(title);
		setText("\n\n\n\n");
		button("OK","yes");
		
		userTP = new TPTextField("",AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
		dialogContainer.addActor(userTP);
		userTP.setSize(128,24);
		userTP.setColor(1, 1, 1, 0.5f);
		userTP.setMessageText("Tên tài khoản");
		userTP.setPosition(dialogContainer.getWidth() / 2, dialogContainer.getHeight() - 50, Align.center);
		
		userTP.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// Enter closes the on-screen keyboard; the text itself is read later through
				// getTextboxString.
				if (key == '\n') {			            
		            textField.getOnscreenKeyboard().show(false);
		        }
			}
		});

		imageBM = new Image(AssetHelper.getInstance().loginAss.iconUserRg);
		dialogContainer.addActor(imageBM);
		imageBM.setSize(12, 12);
		// The icon sits 13 units in from the field's left edge, centred vertically on it.
		imageBM.setPosition(userTP.getX()+13, userTP.getY(Align.center),Align.center);
		
		noticeL = new Label("(*) Mật khẩu sẽ được gửi về số điện thoại mà bạn đã đăng ký ("+ConfigManager.getInstance().getCoreData().smsPrice+"VND)", AssetHelper.getInstance().commonAss.smallLS);
		dialogContainer.addActor(noticeL);
		noticeL.setWidth(170);
		noticeL.setWrap(true);
		noticeL.setPosition(20, dialogContainer.getHeight()/2-20);
	}
	public String  getTextboxString(){
		return userTP.getText();}
	}
