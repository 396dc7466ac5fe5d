/*
 * Builds the login screen's switchable login and register forms, plus a row of alternative sign-in
 * buttons, inside one libGDX scene2d Table. The two forms share a single layout cell: the register
 * form fills it first, and the constructor then swaps in the login form, so only one is shown at a
 * time. Each form's toggle button swaps the cell's actor again. Clicks pass through local checks
 * and then go to the LoginController taken from the screen, or straight to the socket for the
 * quick-play request. The remember-me checkbox reads and writes the saved username, password and
 * "enable" flag through PreferenceManager.
 */
package card.tuquy.screen.login;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextField;
import card.tuquy.base.element.ToastView;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.request.userhome.FastLoginRequest;
import card.tuquy.screen.lieng.base.MTextForm;
import card.tuquy.screen.lieng.base.Textboxdialog;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class LoginAndRegisterTB extends Table {

    /**
     * Points to the most recently constructed instance; it is assigned in the constructor, so it
     * stays null until one is built.
     */
    public static LoginAndRegisterTB INSTANCE;
    public LoginScreen screen;
    public Textboxdialog tboxDL;

    /**
     * Comes from the screen's controller and is replaced through setListener; sendMessageLogin
     * checks it for null, but sendMessageRegister does not.
     */
    public LoginController listener;

    public Table loginTB;
    public TPTextField loginName;
    public TPTextField loginPW;
    public CheckBox remLogin;
    public Label MquenMK;
    public Label racL;
    public Table registryTB;
    public TPTextField registryName;
    public TPTextField registryPW;
    public TPTextField registryRePW;
    public TPTextField registryPhone;

    /**
     * Holds only the toggle button of the login form; the register form's toggle is a local
     * variable in initRgButtonFrame.
     */
    public Image choiceBT;

    public Table buttonFrame;
    public Image registryBT;
    public Image loginBT;

    public Table logicMethodTB;

    /**
     * The build order matters: initRgTable is the only step that adds a form to this table's cell,
     * and the swap at the end finds that cell by the register table. The method-choice row must be
     * added after it, so that it sits below the form cell.
     */
    public LoginAndRegisterTB(LoginScreen screen) {

        INSTANCE = this;
        this.screen = screen;
        this.setBounds(0, 0, screen.commonLayer.getWidth(), screen.commonLayer.getHeight());

        listener = (LoginController) screen.getController();
        initRgTable();

        initLoginTable();

        initChoiceLoginMethodTable();

        // Puts the login form into the cell the register form occupied, using the same size and
        // padding, so the screen opens on login.
        if (getCell(registryTB) != null)
            getCell(registryTB).setActor(loginTB).size(165, 150).padTop(47).align(Align.center);

    }

    /**
     * Only the Facebook icon is placed in the layout row; the three click listeners are attached
     * to their images regardless of whether those images are shown.
     */
    public void initChoiceLoginMethodTable() {
        this.row();
        logicMethodTB = new Table();
        Image faceBT = new Image(AssetHelper.getInstance().loginAss.icon_fb);
        Image gPlusBT = new Image(AssetHelper.getInstance().loginAss.icon_gp);
        Image quickPlayBT = new Image(AssetHelper.getInstance().loginAss.btn_choingay);

        logicMethodTB.add(faceBT).size(67.5f, 22f).padBottom(2);
        this.add(logicMethodTB).padTop(3);

        new ChangeColorClickListener(quickPlayBT) {

            @Override
            public void click() {
                // Shows the loading indicator before sending, then sends a fast-login request
                // built from the device's MAC id over the shared socket controller.
                screen.showLoading();
                FastLoginRequest req = new FastLoginRequest(GameMain.getInstance().getMacID());
                SocketController.getInstance().send(req);
            }

        };

        new ChangeColorClickListener(faceBT) {
            @Override
            public void click() {

                // On desktop the social login is not attempted and a not-supported message is
                // shown instead; other platforms hand off to the platform-specific extendAction.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    GameMain.getInstance().notSupportMessage();
                }
                else {
                    // Restores this table's color to the listener's initial color before handing
                    // control to the external login flow.
                    LoginAndRegisterTB.this.setColor(initCorlor);
                    GameMain.extendAction.facebookLogin("fblogin");
                }
            }

        };

        new ChangeColorClickListener(gPlusBT) {
            @Override
            public void click() {

                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    GameMain.getInstance().notSupportMessage();
                }
                else {
                    LoginAndRegisterTB.this.setColor(initCorlor);
                    GameMain.extendAction.googleLogin();
                }
            }

        };

    }

    /**
     * Attaches a tab-toggle listener to a button, giving it the two textures (register, then
     * login) and its starting state; the swap logic works out the current form from the layout,
     * not from the state.
     */
    public void processListenerChoiceBT(Image chanceTab, int state) {
        TextureRegion[] regions = { AssetHelper.getInstance().loginAss.btn_dangki,
                AssetHelper.getInstance().loginAss.btn_dangnhap };
        new ChanceImageClickListener(chanceTab, regions, state) {
            @Override
            public void click() {
                whenChangeTabBTClick();
            }

            public void whenChangeTabBTClick() {

                // A non-null cell for registryTB means the register form is on screen. In that
                // case the login form replaces it and the state is set to 1; otherwise the
                // register form replaces the login form and the state is set to 0. Every swap
                // re-applies the same 165x150 size, 47 top padding and centering, so the frame
                // does not shift.
                if (getCell(registryTB) != null) {// registry
                    getCell(registryTB).setActor(loginTB).size(165, 150).padTop(47).align(Align.center);
                    this.state = 1;
                }
                else { // login
                    getCell(loginTB).setActor(registryTB).size(165, 150).padTop(47).align(Align.center);
                    this.state = 0;
                }
            }
        };
    }

    /**
     * Adds the register form as this table's first cell. Its rows are a title image, the name
     * field, the password field, the repeated-password field, the button frame and a
     * minimum-length note.
     */
    public void initRgTable() {
        registryTB = new Table();
        this.align(Align.center | Align.top);
        registryTB.align(Align.center | Align.top);
        Image imgBg = new Image(AssetHelper.getInstance().loginAss.bg_dangki);
        registryTB.setBackground(imgBg.getDrawable());
        this.add(registryTB).size(165, 150).padTop(47).align(Align.center);
        Image rgTextImage = new Image(AssetHelper.getInstance().loginAss.icon_dangky);
        registryTB.add(rgTextImage).size(98, 18);
        registryName = initField(registryTB, AssetHelper.getInstance().loginAss.person, "Tên tài khoản", false);
        registryPW = initField(registryTB, AssetHelper.getInstance().loginAss.lock, "Mật khẩu", true);
        registryRePW = initField(registryTB, AssetHelper.getInstance().loginAss.lock, "Nhập lại mật khẩu", true);

        registryTB.row();
        registryTB.add(initRgButtonFrame()).size(143, 29);

        registryTB.row();

        racL = new Label("(*) Mật khẩu tối thiểu 6 ký tự ", AssetHelper.getInstance().commonAss.mediumLS);
        registryTB.add(racL).align(Align.right).pad(3);
    }

    /**
     * The toggle here starts in state 0 and shows the login texture, because pressing it returns
     * to the login form.
     */
    public Table initRgButtonFrame() {
        Table rgButtonFrame = new Table();

        Image choiceBT = new Image(AssetHelper.getInstance().loginAss.btn_dangnhap);
        processListenerChoiceBT(choiceBT, 0);
        registryBT = new Image(AssetHelper.getInstance().loginAss.btn_dangki);

        rgButtonFrame.add(registryBT).size(68, 29).padRight(3);
        rgButtonFrame.add(choiceBT).size(68, 29);
        new ChangeColorClickListener(registryBT) {

            @Override
            public void click() {
                // Every click runs the full validation in sendMessageRegister; nothing is sent
                // unless all of its checks pass.
                sendMessageRegister();
            }

        };

        return rgButtonFrame;
    }

    public void initLoginTable() {

        // Sets the font and cursor on the shared dialogTextFieldStyle object that initField passes
        // to every text field it creates.
        AssetHelper.getInstance().loginAss.dialogTextFieldStyle.font = AssetHelper.getInstance().commonAss.smallFont;
        AssetHelper.getInstance().loginAss.dialogTextFieldStyle.cursor = new TextureRegionDrawable(
                AssetHelper.getInstance().commonAss.onePixel);

        loginTB = new Table();
        this.align(Align.center | Align.top);

        loginTB.align(Align.center | Align.top);
        loginTB.center();
        loginTB.setBackground(new TextureRegionDrawable(AssetHelper.getInstance().loginAss.bg_dangki));
        Image loginTextImage = new Image(AssetHelper.getInstance().userHomeAss.txtLoginRG);
        loginTB.add(loginTextImage).size(98, 18);

        loginName = initField(loginTB, AssetHelper.getInstance().loginAss.person, "Tên tài khoản", false);
        loginPW = initField(loginTB, AssetHelper.getInstance().loginAss.lock, "Mật khẩu", true);

        loginTB.row();
        remLogin = new CheckBox("Nhớ tài khoản", AssetHelper.getInstance().commonAss.checkCbStyle);
        remLogin.getImageCell().width(16).height(16);
        loginTB.add(remLogin).align(Align.left).pad(2);

        loginTB.row();
        buttonFrame = initButtonFrame();
        loginTB.add(buttonFrame).size(143, 29);

        // When remember-me was enabled, the saved username and password are filled in only if
        // present, and the box is checked. Otherwise the "enable" flag is written as false, so the
        // key exists on later reads.
        if (PreferenceManager.getInstance().get("enable", Boolean.class)) {
            if (PreferenceManager.getInstance().get("username", String.class) != null)
                loginName.setText(PreferenceManager.getInstance().get("username", String.class));
            if (PreferenceManager.getInstance().get("pass", String.class) != null)
                loginPW.setText(PreferenceManager.getInstance().get("pass", String.class));
            remLogin.setChecked(true);
        }
        else {
            remLogin.setChecked(false);
            PreferenceManager.getInstance().save("enable", false, Boolean.class);
        }

        loginTB.row();
        MquenMK = new Label("Quên mật khẩu?", AssetHelper.getInstance().commonAss.mediumLS);
        loginTB.add(MquenMK).align(Align.right).pad(3);
        // Each click creates a fresh password-recovery dialog, wired to the screen's controller
        // and shown on the screen's stage.
        MquenMK.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                tboxDL = new Textboxdialog("Lấy lại mật khẩu");
                tboxDL.setListener(screen.controller);
                tboxDL.show(screen.stage);
                super.clicked(event, x, y);
            }
        });

        loginTB.setVisible(true);

    }

    /**
     * Assigns the buttonFrame field as well as returning it; the caller then assigns the same
     * table to the field again.
     */
    public Table initButtonFrame() {
        buttonFrame = new Table();

        choiceBT = new Image(AssetHelper.getInstance().loginAss.btn_dangki);
        processListenerChoiceBT(choiceBT, 1);

        buttonFrame.add(choiceBT).size(68, 29).padRight(3);

        loginBT = new Image(AssetHelper.getInstance().loginAss.btn_dangnhap);
        new ChangeColorClickListener(loginBT) {

            @Override
            public void click() {
                // The credentials are saved or cleared according to the checkbox before validation
                // runs, so a click that fails validation still updates the stored values.
                if (remLogin.isChecked()) {
                    PreferenceManager.getInstance().save("username", loginName.getText(), String.class);
                    PreferenceManager.getInstance().save("pass", (loginPW.getText()), String.class);
                    PreferenceManager.getInstance().save("enable", true, Boolean.class);
                }
                else {
                    PreferenceManager.getInstance().save("username", "", String.class);
                    PreferenceManager.getInstance().save("pass", "", String.class);
                    PreferenceManager.getInstance().save("enable", false, Boolean.class);
                }
                // The last-login marker is written, and the loading view is shown, only when
                // sendMessageLogin reports that the request reached the listener.
                if (sendMessageLogin()) {
                    PreferenceManager.getInstance().save("lastlogin", "toplayglogin", String.class);
                    screen.showLoading("");
                }
            }
        };

        buttonFrame.add(loginBT).size(68, 29);

        return buttonFrame;
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a one-second toast and
     * returns. For example, name "abc" with password "abc123" passes the blank checks but fails
     * the 4-character minimum. The 30-character limit is rarely reached, because initField's
     * listener cuts input to 29 characters. On success the phone argument is passed as an empty
     * string.
     */
    public void sendMessageRegister() {
        if (registryName.getText().length() >= 30) {
            ToastView.text("Tên đăng nhập không được lớn hơn 30 kí tự").duration(1).show(this.getStage());
            return;
        }
        else if (registryPW.getText().contains(" ")) {
            ToastView.text("Mật khẩu chứa ký tự đặc biệt").duration(1).show(this.getStage());
            return;

        }
        else if (registryName.getText().toString().trim().length() == 0
                || registryPW.getText().toString().trim().length() == 0
                || registryRePW.getText().toString().trim().length() == 0) {
            ToastView.text("Bạn không được bỏ trống thông tin nào").duration(1).show(this.getStage());
            return;
        }
        if (registryName.getText().length() < 4 || registryPW.getText().length() < 6) {
            ToastView.text("Tên đăng nhập phải có ít nhất 4 ký tự, mật khẩu phải có ít nhất 6 kí tự").duration(1)
                    .show(this.getStage());
            return;
        }

        if (!registryPW.getText().equals(registryRePW.getText())) {
            ToastView.text("Mật khẩu xác nhận không trùng với mật khẩu ban đầu").duration(1).show(this.getStage());
            return;
        }

        if (registryName.getText().equals(registryPW.getText())) {
            ToastView.text("Mật khẩu không được trùng với tên đăng nhập").duration(1).show(this.getStage());
            return;
        }
        // The final rule delegates to MTextForm.MCheckHaveNumvsText, and registration is blocked
        // whenever it returns false.
        if (!MTextForm.MCheckHaveNumvsText(registryPW.getText())) {
            ToastView.text("Mật khẩu phải có cả số và chữ để tránh mất cắp tài khoản").duration(1).show(this.getStage());
            return;
        }

        listener.register(registryName.getText(), registryPW.getText(), "");

    }

    /**
     * Clears the three register inputs; the phone field is never created, so it is not touched.
     */
    public void resetRGField() {
        registryName.setText("");
        registryPW.setText("");
        registryRePW.setText("");
    }

    // listener dialog
    public interface LoginDialogListener {

        void logins(String username, String pass);

        void logout();

        void register(String username, String pass, String phone);

        void showExitApp();

        /**
         * The only member whose name differs from register by case, taking an emotion description
         * rather than credentials.
         */
        void Register(AssetHelper.EmotionDescription e);

    }

    /**
     * Each call starts a new row in parentTB and returns the created field for the caller to keep.
     * The field is added with addActor rather than into a cell, so it overlays the full 143x24
     * row, while the icon occupies the table's only cell with 7.5 padding.
     */
    public TPTextField initField(Table parentTB, TextureRegion region, String textHint, boolean isEnablePW) {
        Image image = new Image(region);

        parentTB.row();
        Table fieldTB = new Table();
        fieldTB.align(Align.left);

        TPTextField txtRegUsername = new TPTextField("", AssetHelper.getInstance().loginAss.dialogTextFieldStyle);
        txtRegUsername.setTextFieldListener(new TextField.TextFieldListener() {

            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter hides the on-screen keyboard but does not submit the form.
                if (key == '\n') {
                    textField.getOnscreenKeyboard().show(false);
                }
                // keep input at most 29 characters
                if (textField.getText().length() > 29) {
                    // Typing a 30th character leaves 29 characters, and the cursor is moved to the
                    // end so it does not point past the shortened text.
                    textField.setText(textField.getText().toString().substring(0, 29));
                    textField.setCursorPosition(29);
                }
            }

        });
        if (isEnablePW) {
            txtRegUsername.setPasswordMode(true);
            txtRegUsername.setPasswordCharacter('*');
        }

        txtRegUsername.setMessageText(textHint);
        // The field is drawn at half opacity through its actor color.
        txtRegUsername.setColor(1, 1, 1, 0.5f);
        fieldTB.addActor(txtRegUsername);
        txtRegUsername.setSize(143, 24);
        fieldTB.add(image).size(12, 12).pad(7.5f);
        parentTB.add(fieldTB).size(143, 24);

        return txtRegUsername;
    }

    public void show(Stage stage) {
        stage.addActor(this);
    }

    /**
     * Returns true only when the credentials were handed to the listener. Empty fields get a
     * message specific to which one is missing. A name or password shorter than 3 characters gets
     * a generic "incorrect" message instead; for example, "ab" with "abcdef" returns false.
     */
    protected boolean sendMessageLogin() {
        boolean sent = false;
        if (loginName.getText().length() == 0) {
            if (loginPW.getText().length() == 0)
                ToastView.text("Bạn chưa nhập tên đăng nhập và mật khẩu").duration(1).show(screen.stage);
            else
                ToastView.text("Bạn chưa nhập tên đăng nhập").duration(1).show(screen.stage);
        }
        else if (loginPW.getText().length() == 0) {
            ToastView.text("Bạn chưa nhập mật khẩu").duration(1).show(screen.stage);
        }
        else if (loginName.getText().length() < 3 || loginPW.getText().length() < 3) {
            ToastView.text("Tên đăng nhập hoặc mật khẩu của bạn không chính xác").duration(1).show(screen.stage);
        }
        else {
            if (listener != null) {
                listener.logins(loginName.getText(), loginPW.getText());
                sent = true;
            }
            else {
                ToastView.text("có lỗi xảy ra").duration(1).show(screen.stage);
            }
        }
        return sent;
    }

    public void showLoginDialog() {
    }

    public void showFaceBookLoginState() {
    }

    public void showFacebookLogoutState() {
    }

    /**
     * The cast means any LoginDialogListener that is not a LoginController causes a
     * ClassCastException.
     */
    public void setListener(LoginDialogListener listener) {
        this.listener = (LoginController) listener;
    }

    public void logoutNormalConfirm() {
    }

    public void updateLastLogin(String tpLogin) {

    }

    /**
     * Fills the login inputs directly, without changing the remember-me state or the saved
     * preferences.
     */
    public void setLoginText(String username, String psw) {
        loginName.setText(username);
        loginPW.setText(psw);
    }

    /**
     * Switches back to the login form only if the register form is currently in the cell; if login
     * is already shown, nothing changes.
     */
    public void comeback() {
        if (getCell(registryTB) != null)
            getCell(registryTB).setActor(loginTB).size(165, 150).padTop(47).align(Align.center);

    }

}
