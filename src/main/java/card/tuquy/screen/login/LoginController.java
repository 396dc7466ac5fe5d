/*
 * Drives the login screen by sending login, Google, Facebook, register and logout requests over
 * the shared SocketController and reacting to the server's replies in receiveNotification. A
 * successful login or fast login copies the player's data into the Tracker singleton. It then
 * opens the user home screen, or, when GameMain.islogAgain is 1 and the reply carries a non-zero
 * matchid, reopens the zone's game screen and joins that table. Registration keeps the typed
 * credentials until its reply arrives. That reply can start an activation flow whose SMS is built
 * in btnPressedDialog from carrier syntaxes the reply stored in fields.
 */
package card.tuquy.screen.login;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseController;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.base.transition.ScreenTransitionGear;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.tablelist.JoinTableRequest;
import card.tuquy.request.userhome.FbLoginRequest;
import card.tuquy.request.userhome.GoogleLoginRequest;
import card.tuquy.request.userhome.LoginRequest;
import card.tuquy.request.userhome.LogoutRequest;
import card.tuquy.request.userhome.RegisterRequest;
import card.tuquy.response.phom.ReconnectionResponse;
import card.tuquy.response.userhome.FastLoginResponse;
import card.tuquy.response.userhome.LoginResponse;
import card.tuquy.response.userhome.RegisterResponse;
import card.tuquy.screen.lieng.base.ImageDialog;
import card.tuquy.screen.lieng.base.Textboxdialog;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.MD5;
import card.tuquy.util.Util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class LoginController extends BaseController<LoginScreen>
        implements LoginAndRegisterTB.LoginDialogListener, ConfirmDialog.DialogListener {

    /**
     * Carrier syntaxes and the target number (tels) are copied from a RegisterResponse with a
     * non-empty smstel and read back when imgDL.loai is 2.
     */
    private String smsMobifoneSyntax;
    private String smsVinaphoneSyntax;
    private String smsViettelSyntax;
    /**
     * Built on the first showExitApp call and reused on later calls.
     */
    private ConfirmDialog exitDialogGame;
    /**
     * Carrier-choice dialog shared by both SMS flows; loai is set to 1 or 2 before each show so
     * the "done" handler knows which syntax set to use.
     */
    public ImageDialog imgDL;
    public ImageDialog kichHoatDL;
    /**
     * Message body chosen by the last "done" press; reset to empty first, so a carrier outside 0
     * to 2 leaves it empty.
     */
    private String smsBody;
    /**
     * Name and password from the last register call, held until the RegisterResponse uses them to
     * fill the login form and preferences.
     */
    private String regPsw, regUserName;
    private String tels;
    /**
     * Name from the last logins call; the LoginResponse handler sets it as the player's name
     * instead of reading a name from the reply.
     */
    public String userName;
    /**
     * Account name typed into the Textboxdialog on a "yes" press; it is appended after the carrier
     * syntax in the loai 1 SMS.
     */
    private String userT;

    public LoginController() {
    }

    /**
     * Opens the socket if it is not connected, so later requests have a connection, and makes this
     * controller the listener of both carrier dialogs so their buttons reach btnPressedDialog.
     */
    public void onCreate() {
        screen = new LoginScreen(this);
        if (!SocketController.getInstance().isConnected())
            SocketController.getInstance().open();

        imgDL = new ImageDialog("Lựa chọn nhà mạng");
        imgDL.setListener(this);
        kichHoatDL = new ImageDialog("Lựa chọn nhà mạng");
        kichHoatDL.setListener(this);
    }

    /**
     * Prefills the login form from the saved "username" and "pass" preferences; a field whose
     * preference is absent is left unchanged.
     */
    public void onResume() {
        if (PreferenceManager.getInstance().get("username", String.class) != null)
            LoginAndRegisterTB.INSTANCE.loginName.setText(PreferenceManager.getInstance()
                    .get("username", String.class));
        if (PreferenceManager.getInstance().get("pass", String.class) != null)
            LoginAndRegisterTB.INSTANCE.loginPW.setText(PreferenceManager.getInstance().get("pass", String.class));
        super.onResume();
    }

    /**
     * Adds the four login-related response types to whatever the base class already captures; for
     * any other type the base class's answer is returned unchanged.
     */
    public boolean captureNotification(IResponse response) {
        boolean cap = super.captureNotification(response);
        if (!cap) {
            Class<?> cls = response.getClass();
            if (cls == LoginResponse.class) {
                cap = true;
            } else if (cls == FastLoginResponse.class) {
                cap = true;
            } else if (cls == ReconnectionResponse.class) {
                cap = true;
            } else if (cls == RegisterResponse.class) {
                cap = true;
            }
        }
        return cap;
    }

    /**
     * Login by Google
     * 
     * @param name user name
     */
    public static void googleLogin(String name) {
        if (name != null) {
            GoogleLoginRequest req = new GoogleLoginRequest(name);
            SocketController.getInstance().send(req);
        }
    }

    /**
     * Login by Facebook
     * 
     * @param userName user name
     */
    public static void fbLogin(String userName) {
        if (userName != null) {
            FbLoginRequest req = new FbLoginRequest(userName, GameMain.FBname);
            SocketController.getInstance().send(req);
        }
        if (userName != null) {
            if (GameMain.extendAction != null) {
                GameMain.extendAction.getAppflyer("fbregister", "fbregist");
            }
        }
    }

    /**
     * Base handling runs first; returns false for every type except login, fast login and
     * register, so ReconnectionResponse, though captured above, ends in the false branch here.
     */
    public boolean receiveNotification(IResponse response) {
        super.receiveNotification(response);

        boolean recv = true;
        Class<?> cls = response.getClass();
        if (cls == LoginResponse.class) {
            screen.hideLoading();
            if (response.statusCode) { // login success
                ToastView.text("Đăng nhập thành công!").duration(1F).show(this.screen.stage);
                LoginResponse login = (LoginResponse) response;
                // update information into Tracker
                Tracker.getInstance().self.id = login.self.id;
                Tracker.getInstance().self.setMoney(login.self.money);
                Tracker.getInstance().self.setExp(login.self.exp);
                // The name comes from the userName field set by logins, not from the reply.
                Tracker.getInstance().self.setName(userName);
                Tracker.getInstance().self.isActive = login.self.isActive;
                Tracker.getInstance().self.isShowGift = login.self.isShowGift;
                // Each login resets the avatar to the default before Util.getAvartarOnLogin is
                // called.
                Drawable avatarTr = AssetHelper.getInstance().userHomeAss.defaultAvatarTR;
                Tracker.getInstance().self.setAvatar(avatarTr);

                Util.getAvartarOnLogin();
                // Chuyen sang man hinh UserHome
                if (GameMain.islogAgain == 1 && login.matchid != 0) {

                    // Rejoin path: with islogAgain 1 and matchid 57, tableId becomes 57, the
                    // zone's controller opens with a gear transition and a Long 100 argument,
                    // loading shows on the now-current screen, and JoinTableRequest(57) is sent;
                    // matchid 0 goes to the user home screen instead.
                    Tracker.getInstance().zone.currentTable.tableId = login.matchid;
                    ScreenManager.getInstance().show(
                            Tracker.getInstance().zone.controllerCls,
                            ScreenTransitionGear.init(0.5f, true), new Long(100));
                    GameMain.getInstance().getCurScreen().showLoading();
                    JoinTableRequest req = new JoinTableRequest(
                            Tracker.getInstance().zone.currentTable.tableId);
                    SocketController.getInstance().send(req);
                } else {
                    ScreenManager.getInstance().showScreen(UserHomeController.class,
                            ScreenTransitionFade.init(0.3f));
                }
            } else {
                // On failure the server's error text is shown and the player stays on this screen.
                ToastView.text(response.error).duration(1F).show(screen.stage);
            }
        } else if (cls == FastLoginResponse.class) {
            screen.hideLoading();
            if (response.statusCode) {
                ToastView.text("Đăng nhập thành công!").duration(1F).show(this.screen.stage);
                FastLoginResponse login = (FastLoginResponse) response;
                // update information into Tracker
                Tracker.getInstance().self.id = login.self.id;
                Tracker.getInstance().self.setMoney(login.self.money);
                // Unlike the LoginResponse branch, the name and MD5 password are taken from the
                // reply.
                Tracker.getInstance().self.setName(login.self.name);
                Tracker.getInstance().self.passInMd5 = login.self.passInMd5;
                Tracker.getInstance().self.setExp(login.self.exp);
                Tracker.getInstance().self.isActive = login.self.isActive;
                Tracker.getInstance().self.isShowGift = login.self.isShowGift;

                Drawable avatarTr = AssetHelper.getInstance().userHomeAss.defaultAvatarTR;
                Tracker.getInstance().self.setAvatar(avatarTr);
                Util.getAvartarOnLogin();
                // Chuyen sang man hinh UserHome
                if (GameMain.islogAgain == 1 && login.matchid != 0) {
                    // Same rejoin rule as LoginResponse, which needs islogAgain 1 and a non-zero
                    // matchid, but loading is shown on this controller's screen after the join is
                    // sent.
                    Tracker.getInstance().zone.currentTable.tableId = login.matchid;
                    ScreenManager.getInstance().show(
                            Tracker.getInstance().zone.controllerCls,
                            ScreenTransitionGear.init(0.5f, true), new Long(100));
                    JoinTableRequest req = new JoinTableRequest(
                            Tracker.getInstance().zone.currentTable.tableId);
                    SocketController.getInstance().send(req);
                    screen.showLoading();
                } else {
                    ScreenManager.getInstance().showScreen(UserHomeController.class,
                            ScreenTransitionFade.init(0.3f));
                }
            } else {
                screen.hideLoading();
                ToastView.text(response.error).duration(1F).show(screen.stage);
            }
        } else if (cls == RegisterResponse.class) {
            RegisterResponse reg = (RegisterResponse) response;
            if (response.statusCode) {
                ((LoginScreen) this.screen).loginAndRegisterTB.setLoginText(regUserName, regPsw);
                ToastView.text("Đăng ký thành công!").duration(1F).show(((LoginScreen) screen).stage);

                // Saving the registered credentials lets onResume prefill them on later visits.
                PreferenceManager.getInstance().save("username", regUserName, String.class);
                PreferenceManager.getInstance().save("pass", regPsw, String.class);

                LoginAndRegisterTB.INSTANCE.loginName.setText(PreferenceManager.getInstance()
                        .get("username", String.class));
                LoginAndRegisterTB.INSTANCE.loginPW.setText(PreferenceManager.getInstance().get(
                        "pass", String.class));

                // The last listener on choiceBT must be a ChanceImageClickListener or the cast
                // throws; its click() is triggered here without a user tap.
                ChanceImageClickListener clickListener = (ChanceImageClickListener) LoginAndRegisterTB.INSTANCE.choiceBT
                        .getListeners().peek();
                clickListener.click();
                ((LoginScreen) screen).loginAndRegisterTB.resetRGField();
                // An empty smstel skips activation; otherwise the number and three carrier
                // syntaxes are kept for the loai 2 SMS, and a dialog whose OK button sends the
                // "kichhoat" tag is shown.
                if (reg.smstel.length() > 0) {
                    tels = reg.smstel;
                    smsViettelSyntax = reg.smsVT;
                    smsVinaphoneSyntax = reg.smsVNa;
                    smsMobifoneSyntax = reg.smsMBi;
                    ConfirmDialog cfd = new ConfirmDialog("Kích hoạt tài khoản");
                    cfd.setListener(this);
                    cfd.setText(reg.contentReg);
                    cfd.button("OK", "kichhoat");
                    cfd.show(screen.stage);
                }

            } else {
                // Failure text comes from contentReg rather than the generic error field.
                ToastView.text(reg.contentReg).duration(1F).show(((LoginScreen) screen).stage);
            }
        } else {
            recv = false;
        }

        return recv;
    }

    @Override
    public void showExitApp() {
        if (exitDialogGame == null) {
            exitDialogGame = new ConfirmDialog("thoát game");
            exitDialogGame.button("OK", "ok", new ICallBack() {
                public void call() {
                    System.exit(1);
                }
            });
            exitDialogGame.setText("Bạn có muốn thoát khỏi game không?");
        }
        exitDialogGame.show(GameMain.getInstance().getCurScreen().stage);
    }

    @Override
    public void logins(String name, String psw) {
        screen.showLoading();
        userName = name;
        Tracker.getInstance().self.passInMd5 = MD5.toMD5(psw);
        LoginRequest req = new LoginRequest(name, psw);
        SocketController.getInstance().send(req);
    }

    @Override
    public void logout() {
        LogoutRequest req = new LogoutRequest();
        SocketController.getInstance().send(req);
        Tracker.getInstance().self.resetData();
    }

    @Override
    public void register(String name, String psw, String phone) {
        RegisterRequest req = new RegisterRequest(name, psw, phone);
        regUserName = name;
        regPsw = psw;
        SocketController.getInstance().send(req);

        if (GameMain.extendAction != null) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                GameMain.extendAction.getAppflyer("register", "register");
            }
        }
    }

    @Override
    public void backBtnPressed() {
        System.exit(1);
    }

    @Override
    public void Register(AssetHelper.EmotionDescription ed) {

    }
    /**
     * Handles three tags: "yes" from the name text box opens imgDL in mode 1, "kichhoat" from the
     * activation dialog opens it in mode 2, and "done" from imgDL builds and launches the SMS.
     */
    public void btnPressedDialog(final ConfirmDialog confirmDialog, String tag) {
        super.btnPressedDialog(confirmDialog, tag);
        if (tag.equals("done")) {
            smsBody = "";
            // The send runs 0.1 seconds later on a timer; the cast to ImageDialog sits outside the
            // try, so "done" must come from an ImageDialog.
            TPTimer.schedule(new TPTimer.Task() {
                public void run() {
                    final ImageDialog dl = (ImageDialog) confirmDialog;
                    try {
                        if (dl.loai == 1) {

                            // Carrier 0, 1 and 2 pick smsVTi, smsVNa and smsMBi from core data;
                            // for example, carrier 1 with userT "abc" sends smsVNa followed by "
                            // abc" to smsNumber.
                            if (dl.getCarrier() == 0) {
                                smsBody = ConfigManager.getInstance().getCoreData().smsVTi;
                            }
                            if (dl.getCarrier() == 1) {
                                smsBody = ConfigManager.getInstance().getCoreData().smsVNa;
                            }
                            if (dl.getCarrier() == 2) {
                                smsBody = ConfigManager.getInstance().getCoreData().smsMBi;
                            }
                            GameMain.extendAction.launchSMSApp(ConfigManager.getInstance()
                                    .getCoreData().smsNumber, smsBody + " " + userT);
                        } else if (dl.loai == 2) {
                            // Mode 2 maps carriers 0, 1 and 2 to the Viettel, Vinaphone and
                            // Mobifone syntaxes saved from the register reply and sends to tels.
                            if (dl.getCarrier() == 0) {
                                smsBody = smsViettelSyntax;
                            }
                            if (dl.getCarrier() == 1) {
                                smsBody = smsVinaphoneSyntax;
                            }
                            if (dl.getCarrier() == 2) {
                                smsBody = smsMobifoneSyntax;
                            }
                            GameMain.extendAction.launchSMSApp(tels, smsBody);
                        }
                    } catch (Exception e) {
                        ConfirmDialog confirmError = new ConfirmDialog(" ",
                                ConfirmDialog.ConfirmDialogType.NOTSUPPORT);
                        if (dl.loai == 1) {
                            confirmError
                                    .setText("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là \""
                                            + smsBody
                                            + " "
                                            + userT
                                            + "\" gửi \""
                                            + ConfigManager.getInstance().getCoreData().smsNumber
                                            + "\"");
                        } else if (dl.loai == 2) {
                            confirmError
                                    .setText("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là \""
                                            + smsBody + "\" gửi \"" + tels + "\"");
                        }
                        confirmError.show(((LoginScreen) screen).stage);
                    }
                }
            }, 0.1f);
        }
        if (tag.equals("yes")) {

            // Casts without checking, so "yes" must come from a Textboxdialog; an empty name sets
            // dontExit to 1 and shows a toast instead of opening the carrier dialog.
            final Textboxdialog tbd = (Textboxdialog) confirmDialog;
            userT = tbd.getTextboxString();
            if (userT.length() > 0) {
                ((Textboxdialog) confirmDialog).dontExit = 0;
                imgDL.loai = 1;
                imgDL.show(((LoginScreen) screen).stage);
            } else {
                ((Textboxdialog) confirmDialog).dontExit = 1;
                ToastView.text("Tên tài khoản không được để trống").duration(1F)
                        .show(((LoginScreen) screen).stage);
            }

        }
        if (tag.equals("kichhoat")) {
            // Mode 2 makes the "done" handler use the syntaxes and number saved from the register
            // reply.
            imgDL.loai = 2;
            imgDL.show(((LoginScreen) screen).stage);

        }
    }
}
