/*
 * Edits the player's full name, ID card number and address, and saves them through the socket.
 * initContent creates three text fields, pre-filled from the shared
 * GetPlayerInfoResponse.instance, and a save image whose click runs isInvalidData. Only valid data
 * reaches sendChangeInfoReq, which registers this dialog as a response listener and sends a
 * ChangePlayerInfoRequest. On a successful response, receiveNotification copies the field texts
 * into InfoTable and the shared player info, then removes the dialog. The fields exist only after
 * initContent has run, so validation and response handling rely on it having been called first.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.request.ChangePlayerInfoRequest;
import card.tuquy.base.response.IResponse;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import java.util.regex.Pattern;

/**
 * Hop thoai sua thong tin ca nhan: ho ten, so cmt, dia chi.
 */

public class ChangeInfoDialog extends CustomDialog implements SocketController.IResponseListener {

    public static ChangeInfoDialog INSTANCE;

    /** Text cho ho ten, so cmt va dia chi*/
    private TPTextField hoTenTF, cmtTF, addressTF;
    private Image okIM;

    public ChangeInfoDialog() {
        super(200, 127, 0, 20, 200, 107);
        // Each new dialog overwrites this static reference, so it points at the most recently
        // constructed one.
        INSTANCE = this;
    }


    @Override
    public void initContent() {

        okIM = new Image(AssetHelper.getInstance().userHomeAss.btn_luu);
        new ChangeColorClickListener(okIM) {
            @Override
            public void click() {
                // isInvalidData already shows the message for the first failed rule, so a rejected
                // click only needs to skip sending.
                if(!isInvalidData()) {
                    sendChangeInfoReq();
                }
            }
        };

        // These maximums cap typing in initField at 30, 14 and 100 characters; isInvalidData
        // applies its own limits when saving.
        hoTenTF = initField(contentTB, AssetHelper.getInstance().userHomeAss.icon_person, "Tên", false, 30);
        cmtTF = initField(contentTB, AssetHelper.getInstance().userHomeAss.icon_cmt, "Số cmt", false, 14);
        addressTF = initField(contentTB, AssetHelper.getInstance().userHomeAss.icon_diachi, "Địa chỉ", false, 100);

        // GetPlayerInfoResponse.instance must be set before the dialog is built. Because
        // receiveNotification writes saved values back into it, a later dialog opens with the new
        // values.
        hoTenTF.setText(GetPlayerInfoResponse.instance.fullName);
        cmtTF.setText(GetPlayerInfoResponse.instance.CMT);
        addressTF.setText(GetPlayerInfoResponse.instance.address);

        // The new row puts the save image under the three field rows, at half its texture size,
        // with the negative top pad pulling it up 5 units.
        contentTB.row();
        contentTB.add(okIM).size(okIM.getWidth() / 2, okIM.getHeight() / 2).padTop(-5);
    }

    /**
     * The loading overlay stays up until a response arrives; receiveNotification hides it for
     * both success and failure.
     */
    private void sendChangeInfoReq() {
        GameMain.getInstance().getCurScreen().showLoading();
        ChangePlayerInfoRequest req = new ChangePlayerInfoRequest(hoTenTF.getText(), cmtTF.getText(), addressTF.getText());
        // The listener is removed only on success, so after a failed response the dialog keeps
        // listening and a second save adds it again. It listens before the request goes, or a
        // quick answer would find no listener.
        SocketController.getInstance().addResponseListener(this);
        SocketController.getInstance().send(req);
    }

    /**
     * Returns true when the data must be rejected. Rules run in order and only the first failure
     * shows a message: empty fields, then length limits, then allowed characters. Example: name
     * "An@" is not empty and only 3 long, so it reaches the name pattern, which finds '@'; the
     * name message is shown and true is returned.
     */
    protected boolean isInvalidData() {
        boolean invalid = true;
        if (hoTenTF.getText().length() == 0 || cmtTF.getText().length() == 0
                || addressTF.getText().length() == 0 ) {
            GameMain.getInstance().showMessage("Vui lòng điền đầy đủ thông tin.");
        } else if (hoTenTF.getText().length() > 30) {
            GameMain.getInstance().showMessage("Tên quá dài, tối đa là 30 kí tự.");
        } else if (cmtTF.getText().length() > 12) {
            GameMain.getInstance().showMessage("CMT quá dài, tối đa là 12 kí tự.");
        } else if (addressTF.getText().length() > 100) {
            GameMain.getInstance().showMessage("Địa chỉ quá dài, tối đa là 100 kí tự.");
        } else if (isContainRegex(hoTenTF.getText(), "[^0-9 a-zA-ZÀÁÂÃÈÉÊÌÍÒÓÔÕÙÚĂĐĨŨƠàáâãèéêìíòóôõùúăđĩũơƯĂẠẢẤẦẨẪẬẮẰẲẴẶẸẺẼỀỀỂưăạảấầẩẫậắằẳẵặẹẻẽềềểỄỆỈỊỌỎỐỒỔỖỘỚỜỞỠỢỤỦỨỪễệỉịọỏốồổỗộớờởỡợụủứừỬỮỰỲỴÝỶỸửữựỳỵỷỹ]"))  {
            GameMain.getInstance().showMessage("Tên chỉ được bao gồm chữ, số và dấu ngăn cách.");
        } else if (isContainRegex(cmtTF.getText(), "[^0-9]")) {
            GameMain.getInstance().showMessage("Số chứng minh thư không đúng.");
        } else if (isContainRegex(cmtTF.getText(), "[^0-9]")) {
            GameMain.getInstance().showMessage("Số chứng minh thư không đúng.");
        } else if (isContainRegex(addressTF.getText(), "[^0-9 /\\-a-zA-ZÀÁÂÃÈÉÊÌÍÒÓÔÕÙÚĂĐĨŨƠàáâãèéêìíòóôõùúăđĩũơƯĂẠẢẤẦẨẪẬẮẰẲẴẶẸẺẼỀỀỂưăạảấầẩẫậắằẳẵặẹẻẽềềểỄỆỈỊỌỎỐỒỔỖỘỚỜỞỠỢỤỦỨỪễệỉịọỏốồổỗộớờởỡợụủứừỬỮỰỲỴÝỶỸửữựỳỵỷỹ]"))  {
            GameMain.getInstance().showMessage("Địa chỉ chỉ được bao gồm chữ, số và dấu ngăn cách( '-','/', ' ') .");
        } else {
            invalid = false;
        }
        return invalid;
    }

    /**
     * find() looks for a match anywhere in arg, not across the whole string, so one hit is enough.
     * The pattern is compiled again on each call. An empty arg never matches a one-character
     * class.
     */
    public static boolean isContainRegex(String arg, String regex) {
        return  Pattern.compile(regex).matcher(arg).find();
    }

    @Override
    public void initTitle() {
        // The close button is enabled first because the title is placed relative to closeIM's y
        // position.
        enableCloseBT();
        titleIM = new Image(AssetHelper.getInstance().userHomeAss.icon_suathongtin);
        titleIM.setPosition(6, closeIM.getY() - 5);
        titleIM.setSize(96, 34);
        showTable.addActor(titleIM);
    }

    /**
     * Builds one row: a left-aligned table that holds the icon in a padded, half-size cell, with
     * the text field added as a plain child. The layout therefore does not size the field, and its
     * 130x24 size is set directly. After each key the listener cuts the text to maxLenght
     * characters, and Enter hides the on-screen keyboard. isEnablePW turns on '*' masking.
     */
    public TPTextField initField(Table parentTB, TextureRegion region, String textHint, boolean isEnablePW, final int maxLenght) {
        Image image = new Image(region);
        parentTB.row();
        Table fieldTB = new Table();
        fieldTB.align(Align.left);
        final TPTextField txtRegUsername = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
        txtRegUsername.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if (key == '\n')
                    textField.getOnscreenKeyboard().show(false);
                // Example with maxLenght 30: typing a 31st character keeps the first 30 and moves
                // the cursor to position 30, the end of the text.
                if(textField.getText().length() > maxLenght) {
                    textField.setText(textField.getText().toString().substring(0, maxLenght));
                    textField.setCursorPosition(maxLenght);
                }
            }
        });
        if (isEnablePW) {
            txtRegUsername.setPasswordMode(true);
            txtRegUsername.setPasswordCharacter('*');
        }
        txtRegUsername.setMessageText(textHint);
        // Alpha 0.5 draws the field half transparent.
        txtRegUsername.setColor(1, 1, 1, 0.5f);
        fieldTB.addActor(txtRegUsername);
        txtRegUsername.setSize(130, 24);
        fieldTB.add(image).size(image.getWidth() / 2, image.getHeight() / 2).pad(7.5f);

        parentTB.add(fieldTB).size(130, 24);
        return txtRegUsername;
    }

    /**
     * Builds the same row as initField through identical steps, including the truncation listener
     * and optional masking.
     */
    public TPTextField initFieldWithNumber(Table parentTB, TextureRegion region, String textHint, boolean isEnablePW, final int maxLenght) {
        Image image = new Image(region);
        parentTB.row();
        Table fieldTB = new Table();
        fieldTB.align(Align.left);
        final TPTextField txtRegUsername = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
        txtRegUsername.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if (key == '\n')
                    textField.getOnscreenKeyboard().show(false);
                if(textField.getText().length() > maxLenght) {
                    textField.setText(textField.getText().toString().substring(0, maxLenght));
                    textField.setCursorPosition(maxLenght);
                }
            }
        });
        if (isEnablePW) {
            txtRegUsername.setPasswordMode(true);
            txtRegUsername.setPasswordCharacter('*');
        }
        txtRegUsername.setMessageText(textHint);
        txtRegUsername.setColor(1, 1, 1, 0.5f);
        fieldTB.addActor(txtRegUsername);
        txtRegUsername.setSize(130, 24);
        fieldTB.add(image).size(image.getWidth() / 2, image.getHeight() / 2).pad(7.5f);

        parentTB.add(fieldTB).size(130, 24);
        return txtRegUsername;
    }

    @Override
    public boolean captureNotification(String msgId) {
        // This dialog takes only responses whose message id converts to 1123.
        return Util.toIntegerNotNull(msgId) == 1123;
    }

    @Override
    public void receiveNotification(IResponse response) {
        // Both branches hide the loading overlay. On success, the current field texts go to
        // InfoTable and the shared player info before the dialog stops listening and removes
        // itself. On failure, the server's message is shown and the dialog stays open with the
        // typed values.
        if (response.statusCode) {
            GameMain.getInstance().getCurScreen().hideLoading();

            InfoTable.instance.update(hoTenTF.getText(), cmtTF.getText(), addressTF.getText());
            GetPlayerInfoResponse.instance.fullName = hoTenTF.getText();
            GetPlayerInfoResponse.instance.CMT = cmtTF.getText();
            GetPlayerInfoResponse.instance.address = addressTF.getText();

            GameMain.getInstance().showMessage(response.content);
            SocketController.getInstance().removeResponseListener(this);
            remove();
        } else {
            GameMain.getInstance().getCurScreen().hideLoading();
            GameMain.getInstance().showMessage(response.content);
        }
    }
}
