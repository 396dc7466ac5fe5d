/*
 * Shows a change-password dialog with old, new and confirmation fields and a submit image.
 * Clicking the image runs definePswChange, which checks the input in a fixed order, shows a toast
 * for the first failed check and otherwise keeps the new and confirmation text in static fields
 * and passes all three values to SettingDialog.sendRequestChangePass. show adds the dialog to the
 * stage and refills the two new-password fields from those statics, so initContent must have
 * created the fields before show runs.
 */
package card.tuquy.screen.settingdialog;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.element.ToastView;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.lieng.base.MTextForm;
import card.tuquy.screen.login.ChangeColorClickListener;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PasswordDialog extends CustomDialog {

    /**
     * Set by each constructor call, so it refers to the most recently created dialog.
     */
    public static PasswordDialog INSTANCE;
    public TPTextField oldPswdTF;
    public TPTextField newPswdTF;
    private TPTextField reNewPswdTF;
    private SettingDialog settingDialog;
    /**
     * Static, so the values outlive one dialog and are shared by all of them; null until every
     * check has passed once.
     */
    static String newPass;
    static String revPass;

    public PasswordDialog(SettingDialog settingDialog) {
        super(200,127, 0, 20f, 200, 107f);
        this.settingDialog = settingDialog;
        INSTANCE = this;
    }

    @Override
    public void show(Stage stage) {
        stage.addActor(this);
        if ( newPass != null){
            newPswdTF.setText(newPass);
        }
        if ( revPass != null){
            reNewPswdTF.setText(revPass);
        }
    }

    public void hide() {
        remove();
    }

    @Override
    public void initContent() {
        final Image okIM = new Image(AssetHelper.getInstance().commonAss.btn_doimk);
        // The anonymous listener is built with okIM and its click runs the validation.
        new ChangeColorClickListener(okIM) {

            @Override
            public void click() {
                definePswChange();
            }
        };
        oldPswdTF = initField(contentTB, AssetHelper.getInstance().loginAss.iconPassRg, "Mật khẩu cũ", true);
        newPswdTF = initField(contentTB, AssetHelper.getInstance().loginAss.iconPassRg, "Mật khẩu mới", true);
        reNewPswdTF = initField(contentTB, AssetHelper.getInstance().loginAss.iconPassRg, "Mật khẩu xác nhận", true);
        contentTB.row();
        contentTB.add(okIM).size(58,27);
    }

    @Override
    public void initTitle() {
        enableCloseBT();
        titleIM = new Image(AssetHelper.getInstance().commonAss.icon_doimk);
        titleIM.setPosition(6, closeIM.getY() - 5);
        titleIM.setSize(125,33);
        showTable.addActor(titleIM);
    }

    /**
     * Checks in order: all three fields non-empty, new and confirmation each at least 6
     * characters, both equal, new different from the current user's name, and new accepted by
     * MTextForm.MCheckHaveNumvsText. For example new abc123 with confirmation abc124 passes the
     * length check but stops at the mismatch toast.
     */
    protected void definePswChange() {
        if (oldPswdTF.getText().length() > 0 &&
                newPswdTF.getText().length() > 0 &&
                reNewPswdTF.getText().length() > 0
                ) {
            if (newPswdTF.getText().length() >= 6 && reNewPswdTF.getText().length() >= 6){
                if (newPswdTF.getText().equals(reNewPswdTF.getText())) {
                    if (!Tracker.getInstance().self.name.equals(newPswdTF.getText())) {
                        if ( MTextForm.MCheckHaveNumvsText(newPswdTF.getText())) {
                            // Saved only after every check passes and before the request is sent,
                            // so a later show restores these values whatever the request result.
                            newPass = newPswdTF.getText();
                            revPass = reNewPswdTF.getText();
                            settingDialog.sendRequestChangePass(oldPswdTF.getText(), newPswdTF.getText(), reNewPswdTF.getText());
                        }
                        else {
                            ToastView.text("Mật khẩu phải có cả số và chữ để tránh mất cắp tài khoản").duration(1f).show(getStage());
                        }
                    } else {
                        ToastView.text("Mật khẩu không được trùng với tên đăng nhập").duration(1f).show(getStage());
                    }
                } else {
                    ToastView.text("Mật khẩu xác nhận không đúng").duration(1f).show(getStage());
                }
            }
            else {
                ToastView.text("Mật khẩu mới phải lớn hoặc bằng 6 ký tự").duration(1f).show(getStage());
            }

        } else {
            ToastView.text("Hãy nhập đủ thông tin").duration(1f).show(getStage());
        }
    }
}
