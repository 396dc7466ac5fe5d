/*
 * Runs the home screen after the splash screen: it logs in, opens game zones, runs the shop,
 * event, mail and gift features, and handles table invitations. Server replies arrive in two
 * steps. captureNotification first claims the response types this controller handles, then
 * receiveNotification dispatches on the response's class and updates the screen. Requests go out
 * through the SocketController singleton. Session state (the player in self, the current zone,
 * room list, ad text) lives in the Tracker singleton, and both the request methods and the
 * response branches read it. The first onResume opens the socket, and once the connection is
 * reported to handleNetworkConnect, login() picks a login method from the saved "lastlogin"
 * preference.
 */
package card.tuquy.screen.userhome;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.CustomDialog;
import card.tuquy.base.controller.BaseController;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.dialog.YesNoDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.base.transition.ScreenTransitionGear;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.WelcomeData;
import card.tuquy.imagenet.ImageNetData;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.SoundManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.common.NoneInvite;
import card.tuquy.request.common.SendAcceptInviteRequest;
import card.tuquy.request.common.UpdatePhoneRequest;
import card.tuquy.request.userhome.ChargingCardRequest;
import card.tuquy.request.userhome.ChargingSMSListRequest;
import card.tuquy.request.userhome.EnterZoneRequest;
import card.tuquy.request.userhome.EventDetailRequest;
import card.tuquy.request.userhome.EventListRequest;
import card.tuquy.request.userhome.FastLoginRequest;
import card.tuquy.request.userhome.HomeReconnectionRequest;
import card.tuquy.request.userhome.LoginRequest;
import card.tuquy.request.userhome.LogoutRequest;
import card.tuquy.request.userhome.MailDetailRequest;
import card.tuquy.request.userhome.MailListRequest;
import card.tuquy.request.userhome.RegisterRequest;
import card.tuquy.request.userhome.SendGiftCodeRequest;
import card.tuquy.request.userhome.UpdateCashRequest;
import card.tuquy.response.common.GetInviteRequestResponse;
import card.tuquy.response.common.UpdateCashResponse;
import card.tuquy.response.common.UpdateFbResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.response.userhome.AdvertimentResponse;
import card.tuquy.response.userhome.ChargingCardResponse;
import card.tuquy.response.userhome.ChargingSMSListRespone;
import card.tuquy.response.userhome.EnterZoneResponse;
import card.tuquy.response.userhome.EventDetailResponse;
import card.tuquy.response.userhome.EventListResponse;
import card.tuquy.response.userhome.FastLoginResponse;
import card.tuquy.response.userhome.GetTableListResponse;
import card.tuquy.response.userhome.GiftBoxResponse;
import card.tuquy.response.userhome.GiftCodeResponse;
import card.tuquy.response.userhome.LoginResponse;
import card.tuquy.response.userhome.MailDetailResponse;
import card.tuquy.response.userhome.MailListResponse;
import card.tuquy.response.userhome.ReconnectionResponse;
import card.tuquy.response.userhome.RegisterResponse;
import card.tuquy.response.userhome.UpdatePhoneResponse;
import card.tuquy.screen.charging.ShopScreen;
import card.tuquy.screen.friendlist.FriendListDialog;
import card.tuquy.screen.leaderboard.RankDialog;
import card.tuquy.screen.lieng.base.ImageDialog;
import card.tuquy.screen.lieng.base.InviteData;
import card.tuquy.screen.login.LoginAndRegisterTB;
import card.tuquy.screen.login.LoginController;
import card.tuquy.screen.settingdialog.SettingDialog;
import card.tuquy.screen.tablelist.TableListController;
import card.tuquy.screen.tablelist.element.AboutMeDialog;
import card.tuquy.screen.tablelist.element.ChangeInfoDialog;
import card.tuquy.screen.tablelist.element.ItemShopDialog;
import card.tuquy.screen.userhome.datamodel.EventData;
import card.tuquy.screen.userhome.element.EventDialog;
import card.tuquy.screen.userhome.element.GameItemSprite;
import card.tuquy.screen.userhome.element.MailDialog;
import card.tuquy.socket.SocketController;
import card.tuquy.util.MD5;
import card.tuquy.util.TextContent;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Besides driving UserHomeScreen, the controller is the listener for the login, shop, event,
 * friend-list and confirm dialogs and for the game icons, so their button presses come back into
 * the methods below.
 */
public class UserHomeController extends BaseController<UserHomeScreen> implements LoginAndRegisterTB.LoginDialogListener, ShopScreen.ShopScreenDialogListener, EventDialog.EventScreenDialogListener, FriendListDialog.FriendScreenDialogListener, GameItemSprite.GameItemSpriteListener, ConfirmDialog.DialogListener {
    public boolean isCheckAssetLoaded;
    public boolean isFirstLogin;
    /**
     * Kiểm tra đã hiển thị splash screen hay chưa
     */
    public boolean isFirstStartApp;
    /**
     * Carrier-selection dialog built once in onCreate with this controller as its listener; its
     * "kichhoat" and "done" button tags are handled in btnPressedDialog.
     */
    public ImageDialog imgDL;
    /**
     * Set by register() together with regPsw, before the request is sent.
     */
    public String regUserName;
    public String regPsw;
    /**
     * Name typed at login; a successful LoginResponse copies it into self, because the response's
     * own name is not read.
     */
    public String userName;
    /**
     * SMS body picked from the chosen carrier; it is kept in a field so the catch block in
     * btnPressedDialog can show it in the syntax hint.
     */
    String nd;
    /**
     * Pending invitations. Array.peek() returns the last element, so the dialog always shows the
     * newest invite, and rejecting removes from the end.
     */
    Array<InviteData> inviDataList;
    /**
     * Created on the first invite and reused afterwards, so its button callbacks read inviDataList
     * instead of any one invite's values.
     */
    public YesNoDialog YNDialog;
    /**
     * Set to 1 when an invite is accepted and back to 0 by a timer after 1.5 seconds; Accept
     * presses in between send nothing.
     */
    int delayYNDialog = 0;

    @Override
    public void onCreate() {
        // Picks a random welcome entry and stores its ADSTR as TextContent.AD_DEFAULT, the text
        // the advertisement branch falls back to when the server sends no ad.
        Random rd = new Random();
        int key = rd.nextInt(ConfigManager.getInstance().getWelcomeData().size) + 1;
        TextContent.AD_DEFAULT = ((WelcomeData) ConfigManager.getInstance().getWelcomeData().get(key)).ADSTR;
        isFirstStartApp = true;
        isFirstLogin = true;
        // The screen is built with this controller, so it must exist before imgDL and the dialogs
        // below are shown on screen.stage.
        screen = new UserHomeScreen(this);
        imgDL = new ImageDialog("Lựa chọn nhà mạng");
        imgDL.setListener(this);
        inviDataList = new Array<InviteData>();
    }

    /**
     * The phone-number dialog takes priority. The mail alert is shown only when no phone dialog is
     * pending, its content is non-empty and GameMain.islogAgain is 0. Afterwards content and title
     * are blanked so later resumes skip the alert.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Tracker.getInstance().self.isShowPhoneDialog == true) {
            screen.showPhoneDialog();
        } else {
            if (Tracker.getInstance().self.alertMailContent != null) {
                if (!Tracker.getInstance().self.alertMailContent.equals("") && GameMain.islogAgain == 0) {
                    Util.showAlertDialog(Tracker.getInstance().self.alertMailContent, Tracker.getInstance().self.alertMailTitle.toUpperCase(), null, true, screen.stage);
                    Tracker.getInstance().self.alertMailContent = "";
                    Tracker.getInstance().self.alertMailTitle = "";
                }
            }
        }
        // One-time start-up: the splash assets are freed and the socket is opened. The resulting
        // connect event goes to handleNetworkConnect, which calls login().
        if (isFirstStartApp) {
            isFirstStartApp = false;
            AssetHelper.getInstance().splashAss.unload();
            SocketController.getInstance().open();
        }
    }

    @Override
    public void backBtnPressed() {
        // Asks for confirmation with the player's name; only the callback runs whenConfirmBack,
        // and then it removes the alert itself.
        Util.showAlertDialog("Bạn chắc chắn muốn thoát khỏi tài khoản \"" + Tracker.getInstance().self.name + "\" chứ?", " Thoát game", new ICallBack() {
            @Override
            public void call() {
                whenConfirmBack();
                Util.removeAlertDialog();
            }
        }, true, screen.stage);
    }

    /**
     * Full sign-out: sends the logout request and resets self, switches to the login screen with a
     * 0.3 second fade, and also logs out of Facebook and Google when the platform bridge exists.
     * It then frees the dialogs held in static instances and in the CustomDialog and ConfirmDialog
     * instance lists, and clears the phone-dialog flag and the mail alert so the next session
     * shows neither.
     */
    public void whenConfirmBack() {
        logout();
        ImageNetManager.getInstance().clearPersistent("" + Tracker.getInstance().self.id);
        ScreenManager.getInstance().showScreen(LoginController.class, ScreenTransitionFade.init(0.3f));
        if (GameMain.extendAction != null) {
            GameMain.extendAction.callFacebookLogout();
        }
        if (GameMain.extendAction != null) {
            GameMain.extendAction.callGPLogout();
        }
        Util.freeActor(screen.phoneDialog);
        Util.freeActor(screen.confirmError);
        Util.freeActor(ShopScreen.INSTANCE);
        Util.freeActor(AboutMeDialog.instance);
        Util.freeActor(ItemShopDialog.INSTANCE);
        Util.freeActor(SettingDialog.INSTANCE);
        Util.freeActor(GuideDialog.INSTANCE);
        Util.freeActor(EventDialog.INSTANCE);
        Util.freeActor(MailDialog.INSTANCE);
        for (CustomDialog customDialog : CustomDialog.instances) {
            Util.freeActor(customDialog);
        }
        for (ConfirmDialog customDialog : ConfirmDialog.instances) {
            Util.freeActor(customDialog);
        }
        Util.freeActor(ChangeInfoDialog.INSTANCE);
        Util.freeActor(RankDialog.INSTANCE);
        Tracker.getInstance().self.isShowPhoneDialog = false;
        Tracker.getInstance().self.alertMailContent = "";
    }

    /**
     * Dispatches on which dialog fired, compared by identity. The plain exit dialog logs out
     * before exiting, while exitDialogGame exits without a logout request. A confirmError "ok"
     * reopens the login dialog.
     */
    @Override
    public void btnPressedDialog(final ConfirmDialog confirmDialog, String tag) {
        super.btnPressedDialog(confirmDialog, tag);
        if (confirmDialog == screen.exitDialog) {
            if (tag == "ok") {
                logout();
                exitApp();
            }
        } else if (confirmDialog == screen.confirmError) {
            if (tag == "ok") {
                screen.loginTab.showLoginDialog();
            }
        } else if (confirmDialog == screen.exitDialogGame) {
            if (tag == "ok") {
                exitApp();
            }
        } else {
            // While a settings dialog exists, only Cancel on its change-password dialog is
            // handled. The carrier and SMS tags further down run only when settingDialog is null.
            if (screen.settingDialog != null) {
                if (confirmDialog == screen.settingDialog.changePswDialog) {
                    if (tag == "cancel") {
                        SmartLogger.getInstance().error(this, "checking dialog cancel");
                        // An empty "lastlogin" preference means the session came from fast login,
                        // so cancelling the password change also logs out. Otherwise the dialog is
                        // just hidden.
                        if (PreferenceManager.getInstance().get("lastlogin", String.class).equalsIgnoreCase("")) {
                            logout();
                            screen.settingDialog.changePswDialog.hide();
                        } else {
                            screen.settingDialog.changePswDialog.hide();
                        }
                    }
                }
            } else {
                if (confirmDialog != screen.confirmFriendList) {
                    // "kichhoat" opens the carrier dialog in mode loai = 2. "done" comes from that
                    // dialog, which is why confirmDialog can be cast to ImageDialog inside the
                    // task.
                    if (tag.equals("kichhoat")) {
                        imgDL.loai = 2;
                        imgDL.show(screen.stage);
                    } else if (tag.equals("done")) {
                        // nd is reset first, so a carrier outside 0–2 leaves the SMS body empty.
                        // The 0.1 second delay runs the SMS launch after this button callback
                        // returns.
                        nd = "";
                        TPTimer.schedule(new TPTimer.Task() {
                            @Override
                            public void run() {
                                ImageDialog dl = (ImageDialog) confirmDialog;
                                try {
                                    if (dl.getCarrier() == 0) {
                                        nd = ItemShopDialog.VTs;
                                    }
                                    if (dl.getCarrier() == 1) {
                                        nd = ItemShopDialog.VNas;
                                    }
                                    if (dl.getCarrier() == 2) {
                                        nd = ItemShopDialog.MBis;
                                    }
                                    GameMain.extendAction.launchSMSApp(ItemShopDialog.tels, nd);
                                } catch (Exception e) {
                                    ConfirmDialog confirmError = new ConfirmDialog(" ", ConfirmDialog.ConfirmDialogType.NOTSUPPORT);
                                    confirmError.setText("Thiết bị của bạn không hỗ trợ nhắn tin. Cú pháp soạn là " + "\"" + nd + "\" gửi " + "\"" + ItemShopDialog.tels + "\"");
                                    confirmError.show(screen.stage);
                                }
                            }
                        }, 0.1f);
                    }
                }
            }
        }
    }

    @Override
    public boolean captureNotification(IResponse response) {
        boolean cap = false;
        if (response.messageId.equals("1102")) {
            System.out.println("kkkkkkkkkk");
            GameMain.showToastView(response.error);
            return false;
        } else {
            cap = super.captureNotification(response);
            if (cap == false) {
                Class<?> cls = response.getClass();
                if (cls == GetTableListResponse.class) {
                    cap = true;
                } else if (response instanceof IJoinTableResponse) {
                    // Join responses are claimed only when their class equals the current zone's
                    // joinCls, so a join reply for a different game is left unclaimed. Tracker's
                    // zone must be set before such a reply arrives.
                    if (Tracker.getInstance().zone.joinCls == cls) {
                        cap = true;
                    }
                } else if (response instanceof ICreateTableResponse) {
                    cap = true;
                } else if (cls == LoginResponse.class) {
                    cap = true;
                } else if (cls == EnterZoneResponse.class) {
                    cap = true;
                } else if (cls == UpdatePhoneResponse.class) {
                    cap = true;
                } else if (cls == FastLoginResponse.class) {
                    cap = true;
                } else if (cls == AdvertimentResponse.class) {
                    cap = true;
                } else if (cls == RegisterResponse.class) {
                    cap = true;
                } else if (cls == ChargingSMSListRespone.class) {
                    cap = true;
                } else if (cls == GiftCodeResponse.class) {
                    cap = true;
                } else if (cls == EventListResponse.class) {
                    cap = true;
                } else if (cls == MailListResponse.class) {
                    cap = true;
                } else if (cls == MailDetailResponse.class) {
                    cap = true;
                } else if (cls == EventDetailResponse.class) {
                    cap = true;
                } else if (cls == ChargingCardResponse.class) {
                    cap = true;
                } else if (cls == UpdateCashResponse.class) {
                    cap = true;
                } else if (cls == UpdateFbResponse.class) {
                    cap = true;
                } else if (cls == GiftBoxResponse.class) {
                    cap = true;
                }
                // This check runs after the chain above even when one of its branches has already
                // claimed the response; it can only set cap to true, never back to false.
                if (cls == ReconnectionResponse.class) {
                    cap = true;
                } else if (cls == GetInviteRequestResponse.class) {
                    cap = true;
                }
            }
        }

        return cap;
    }

    /**
     * On success the zone's table slot is updated from the reply, and the zone's own controller is
     * opened with a 0.5 second gear transition, receiving the response. On failure a player with
     * zero money gets the charging suggestion instead of a plain 3 second toast.
     */
    private void excuteJoinTableResponse(IJoinTableResponse response) {
        screen.hideLoading();
        if (response.statusCode) {
            Tracker.getInstance().zone.updateTable(response.index, response.tableId, response.minMoney, response.maxCapacity, response.nameId);
            ScreenManager.getInstance().show(Tracker.getInstance().zone.controllerCls, ScreenTransitionGear.init(0.5f, true), response);
            SoundManager.getInstance().commonSfx.playScreenIn();
        } else {
            SmartLogger.getInstance().error(this, "Join fail: " + response.error);
            if (Tracker.getInstance().self.money == 0) {
                screen.showChargingSuggestDialog(response.error);
            } else {
                ToastView.text(response.error).duration(3f).show(screen.stage);
            }

        }
    }

    /**
     * The base class sees every response first, and its result is ignored. The method returns true
     * for each class handled here and false for anything else.
     */
    @Override
    public boolean receiveNotification(IResponse response) {

        super.receiveNotification(response);
        Class<?> cls = response.getClass();

        if (cls == EnterZoneResponse.class) {

            if (response.statusCode) {
                screen.hideLoading();
                EnterZoneResponse enter = (EnterZoneResponse) response;
                // The room list is stored in Tracker and also handed to the table-list screen.
                Tracker.getInstance().roomList = enter.roomList;
                ScreenManager.getInstance().show(TableListController.class, ScreenTransitionGear.init(0.5f, true), enter.roomList);
                SoundManager.getInstance().commonSfx.playScreenIn();
            } else {
                ToastView.text(response.error).duration(1f).show(screen.stage);
            }

        } else if (cls == GetTableListResponse.class) {
            // GetTableListResponse.zoneID is a static field. When AssetHelper knows that zone it
            // replaces the current one; when neither exists the response is dropped without any
            // feedback.
            if (AssetHelper.getInstance().getZone(GetTableListResponse.zoneID) != null) {
                Tracker.getInstance().zone = AssetHelper.getInstance().getZone(GetTableListResponse.zoneID);
            }
            if (Tracker.getInstance().zone != null) {
                if (response.statusCode) {
                    screen.hideLoading();
                    GetTableListResponse enter = (GetTableListResponse) response;
                    ScreenManager.getInstance().show(TableListController.class, ScreenTransitionGear.init(0.5f, true), enter);
                    SoundManager.getInstance().commonSfx.playScreenIn();

                } else {
                    ToastView.text(response.error).duration(1f).show(screen.stage);
                }
            }
        } else if (response instanceof IJoinTableResponse) {
            excuteJoinTableResponse((IJoinTableResponse) response);
        } else if (cls == UpdatePhoneResponse.class) {
            // After a successful update the pending-phone flag is cleared, and for a Facebook
            // account (isTkFB == 1) the name in GameMain.nameTam is applied. onResume then runs
            // again so a waiting mail alert appears; it cannot reopen the socket because
            // isFirstStartApp is already false. The toast with response.content shows on success
            // and on failure alike.
            if (response.statusCode) {
                screen.hideLoading();
                screen.phoneDialog.remove();
                Tracker.getInstance().self.isShowPhoneDialog = false;
                if (GameMain.isTkFB == 1) {
                    Tracker.getInstance().self.setName(GameMain.nameTam);
                }
                onResume();
            }
            ToastView.text(response.content).duration(1f).show(screen.stage);
        } else if (cls == LoginResponse.class) {
            screen.hideLoading();

            // Only id, money, exp, active and gift flags are copied from the reply. The name comes
            // from userName saved in login(name, psw), and the avatar is reset to the default
            // texture.
            if (response.statusCode) {
                ToastView.text("Đăng nhập thành công!").duration(1f).show(screen.stage);
                LoginResponse login = (LoginResponse) response;
                Tracker.getInstance().self.id = login.self.id;
                Tracker.getInstance().self.setMoney(login.self.money);
                Tracker.getInstance().self.setExp(login.self.exp);
                Tracker.getInstance().self.setName(userName);
                Tracker.getInstance().self.isActive = login.self.isActive;
                Tracker.getInstance().self.isShowGift = login.self.isShowGift;
                Tracker.getInstance().self.setAvatar(AssetHelper.getInstance().userHomeAss.defaultAvatarTR);
            } else {
                screen.showConfirmDialog(response.error, new ICallBack() {
                    @Override
                    public void call() {

                    }
                });
            }
        } else if (cls == EventListResponse.class) {
            EventListResponse res = (EventListResponse) response;
            if (response.statusCode) {
                updateEventList(res.eventList);
            }
        } else if (cls == MailListResponse.class) {
            MailListResponse res = (MailListResponse) response;
            if (response.statusCode) {
                // screen.mailDialog is used without a null check here, unlike the mail-detail
                // branch.
                screen.mailDialog.updateMailList(res.eventList);
            } else {
                System.out.println(MailListResponse.class.getName());
            }
        } else if (cls == AdvertimentResponse.class) {
            if (response.statusCode) {
                AdvertimentResponse ad = (AdvertimentResponse) response;
                // With no ad text from the server, the default picked in onCreate is shown.
                // Otherwise the ad is shown with its update animation, saved in Tracker.adv and
                // copied into the shop tab if that tab exists.
                if (ad.ads == null) {
                    SmartLogger.getInstance().error(this, "default ad is null");
                    screen.adsTxt.setText(TextContent.AD_DEFAULT);
                } else {
                    SmartLogger.getInstance().error(this, "default ad is != null:" + ad.ads);
                    screen.adsTxt.setText(ad.ads);
                    screen.showAdsUpdateAtions();
                    Tracker.getInstance().adv = ad.ads;
                    if (screen.shopTab != null) {
                        screen.shopTab.adsTxt.setText(ad.ads);
                    }
                }
            }

        } else if (cls == ReconnectionResponse.class) {
            screen.hideLoading();
            if (response.statusCode) {
                SmartLogger.getInstance().info(this, "reconnection in home screen success");

            } else {

                SmartLogger.getInstance().info(this, "reconnection in home screen fail");
            }
        } else if (cls == ChargingSMSListRespone.class) {
            excuteChargingListResponse((ChargingSMSListRespone) response);
        } else if (cls == ChargingCardResponse.class) {
            screen.hideLoading();
            ChargingCardResponse res = (ChargingCardResponse) response;
            // The shop is made visible again before the result is known. On success the card form
            // is hidden and an UpdateCashRequest refreshes the balance; both outcomes toast
            // contentReg.
            if (ShopScreen.INSTANCE != null) {
                ShopScreen.INSTANCE.setVisible(true);
            }
            if (response.statusCode) {

                if (screen.shopTab != null) {
                    screen.shopTab.hideChargingCard();
                }
                UpdateCashRequest resq = new UpdateCashRequest();
                SocketController.getInstance().send(resq);
                ToastView.text(res.contentReg).duration(1f).show(screen.stage);

            } else {
                ToastView.text(res.contentReg).duration(1f).show(screen.stage);
            }
        } else if (cls == GiftCodeResponse.class) {
            // The loading indicator was shown on the shop's screen in setGiftCode, so it is hidden
            // there rather than on this screen. A successful code also triggers a cash refresh.
            if (ShopScreen.INSTANCE != null) ShopScreen.INSTANCE.screen.hideLoading();
            GiftCodeResponse res = (GiftCodeResponse) response;
            if (response.statusCode) {
                ToastView.text("Bạn đã nhận được: " + res.content).duration(1f).show(screen.stage);
                UpdateCashRequest resq = new UpdateCashRequest();
                SocketController.getInstance().send(resq);
            } else {
                ToastView.text(res.error).duration(1f).show(screen.stage);
            }
        } else if (cls == EventDetailResponse.class) {
            screen.hideLoading();
            EventDetailResponse res = (EventDetailResponse) response;
            if (response.statusCode) {
                if (screen.eventTab != null) {
                    screen.eventTab.updateTextEventDetail(res.eventDetailInfo, res.eventID);
                }
            } else {
                SmartLogger.getInstance().error(this, "reconnection in home screen fail");
            }
        } else if (cls == MailDetailResponse.class) {
            screen.hideLoading();
            MailDetailResponse res = (MailDetailResponse) response;
            if (response.statusCode) {
                if (screen.mailDialog != null) {
                    // The second element of mailInfo is used as the body text of the mail.
                    screen.mailDialog.updateTextEventDetail(res.mailInfo[1], res.mailID);
                }
            } else {
                SmartLogger.getInstance().error(this, "reconnection in home screen fail");
            }
        } else if (cls == UpdateCashResponse.class) {
            // nothing to do here, but the response still counts as handled
        } else if (cls == UpdateFbResponse.class) {
            UpdateFbResponse res = (UpdateFbResponse) response;
            if (res.statusCode) {
                // On success the notice dialog is removed if present, the content is toasted and a
                // cash refresh is requested.
                if (screen.dialogbao != null) {
                    screen.dialogbao.remove();
                }
                ToastView.text(res.content).duration(1f).show(screen.stage);
                UpdateCashRequest req = new UpdateCashRequest();
                SocketController.getInstance().send(req);
            } else {
                ToastView.text(res.error).duration(1f).show(screen.stage);
            }

        } else if (cls == GiftBoxResponse.class) {
            executeGiftBoxResponse(response);
        } else if (cls == GetInviteRequestResponse.class) {
            GetInviteRequestResponse res = (GetInviteRequestResponse) response;
            long matchID = 0;
            String playerName = null;
            long playerID = 0;
            long cashBet = 0;
            long zoneID = 0;
            // Each pass overwrites the same locals, so only the last entry of inviteReqList is
            // queued. With an empty list the zero and null defaults are passed on unchanged.
            for (int i = 0; i < res.inviteReqList.size(); i++) {
                matchID = res.inviteReqList.get(i).matchID;
                playerName = res.inviteReqList.get(i).playerNameInvite;
                playerID = res.inviteReqList.get(i).playerInviteId;
                cashBet = res.inviteReqList.get(i).minBetCash;
                zoneID = res.inviteReqList.get(i).zoneID;
            }
            excuteGetInviteMsgResponse(matchID, playerName, playerID, cashBet, zoneID);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Queues one invite and shows the shared yes/no dialog for it. The dialog and its two button
     * callbacks are built once and reused for every later invite, so the callbacks read the queue
     * rather than this call's values. Invites for a zone id that AssetHelper does not know are
     * dropped without a dialog.
     */
    private void excuteGetInviteMsgResponse(final long matchID, String playerName, final long playerID, long cashBet, long zoneID) {
        // The zone name shown in the dialog text comes from AssetHelper, so an unknown zone id
        // ends the call before anything is queued.
        Zone zone = AssetHelper.getInstance().getZone((int) zoneID);
        if (zone == null) {
            return;
        }
        String zoneName = zone.name;
        final InviteData inviteData = new InviteData(playerName, zoneName, cashBet, matchID, playerID);
        if (YNDialog == null) {
            YNDialog = new YesNoDialog("Thông báo");
            YNDialog.initYesButton("Đồng ý", new ICallBack() {

                @Override
                public void call() {
                    YNDialog.hide();
                    // Accepting sets Tracker's zone from the newest invite's idgame before sending
                    // response code 1. The zone must be set first so the join reply can be matched
                    // against that zone's joinCls.
                    if (delayYNDialog == 0) {
                        Tracker.getInstance().zone = AssetHelper.getInstance().getZone((int) inviDataList.peek().idgame);
                        SendAcceptInviteRequest req = new SendAcceptInviteRequest(inviDataList.peek().matchID, inviDataList.peek().playerID, 1);
                        SocketController.getInstance().send(req);
                        delayYNDialog = 1;
                        TPTimer.schedule(new TPTimer.Task() {

                            @Override
                            public void run() {
                                delayYNDialog = 0;
                            }
                        }, 1.5f);
                    }
                }
            });
            YNDialog.initNoButton("Từ chối", new ICallBack() {

                @Override
                public void call() {
                    // With the checkbox ticked, a NoneInvite request is sent and the dialog hides;
                    // no per-invite reply is sent in this case.
                    if (YNDialog.checkbox1.isChecked()) {
                        NoneInvite req = new NoneInvite();
                        SocketController.getInstance().send(req);
                        YNDialog.hide();
                    } else {
                        // The shown invite is captured before removal because peek() points at a
                        // different entry afterwards. Example: with the queue [A, B, C] the dialog
                        // shows C. Reject removes C, shows B, and sends code 0 for C.
                        final InviteData shown = inviDataList.peek();
                        // With one entry left, the queue is replaced by an empty Array rather than
                        // trimmed.
                        if (inviDataList.size < 2) {
                            YNDialog.hide();
                            inviDataList = new Array<InviteData>();

                        } else {
                            inviDataList.removeIndex(inviDataList.size - 1);
                            YNDialog.setText(inviDataList.peek().playerName + " mời bạn chơi game " + inviDataList.peek().zoneName + " tiền cược " + inviDataList.peek().cashBet + ConfigManager.getInstance().getCoreData().currency);
                            YNDialog.show(screen.stage);
                        }
                        SendAcceptInviteRequest req = new SendAcceptInviteRequest(shown.matchID, shown.playerID, 0);
                        SocketController.getInstance().send(req);
                    }
                }
            });
        }
        // The text is set before the new invite is added, but because the invite goes to the end,
        // the text still matches what peek() returns next.
        YNDialog.setText(inviteData.playerName + " mời bạn chơi game " + inviteData.zoneName + " tiền cược " + inviteData.cashBet + ConfigManager.getInstance().getCoreData().currency);

        // idgame holds the zone id that the Accept callback turns back into Tracker's zone.
        inviteData.idgame = zoneID;
        inviDataList.add(inviteData);
        // While the phone dialog is required the invite is still queued, but the dialog stays
        // hidden until a later invite arrives.
        if (!Tracker.getInstance().self.isShowPhoneDialog) {
            YNDialog.show(screen.stage);
        }
    }

    /**
     * isNotIAP starts true and becomes false when the partner refCode appears in ConfigManager's
     * getoff() list. Example: a refCode on that list hides the card and SMS options, and the shop
     * opens only if the platform supports in-app purchase; otherwise the error is toasted.
     */
    private void excuteChargingListResponse(ChargingSMSListRespone response) {
        screen.hideLoading();
        ChargingSMSListRespone res = response;
        res.isNotIAP = true;
        String[] str = ConfigManager.getInstance().getoff();
        for (String s : str) {
            if (ConfigManager.getInstance().getPartnerData().refCode.equals(s)) {
                res.isNotIAP = false;
            }
        }
        if (res.isNotIAP == false) {
            res.isShowCard = false;
            res.isShowSMS = false;
            if (ConfigManager.getInstance().getIapProducts().isPlatformSupport()) {
                res.isNotIAP = false;
                screen.showShopTab(res);
            } else {
                ToastView.text(response.error).duration(2).show(screen.stage);
            }
        } else {
            // Outside that list, a successful reply refreshes the cash balance and opens the shop
            // with the card and SMS flags as the server sent them.
            if (response.statusCode) {
                UpdateCashRequest resq = new UpdateCashRequest();
                SocketController.getInstance().send(resq);
                screen.showShopTab(res);
            } else {
                ToastView.text(response.error).duration(2).show(screen.stage);
            }
        }
    }


    @Override
    public boolean handleNetworkConnecting() {
        screen.showLoading();
        return super.handleNetworkConnecting();
    }


    /**
     * Every successful connect or reconnect at socket level starts a fresh login, whatever the
     * base class returns.
     */
    @Override
    public boolean handleNetworkConnect() {
        screen.hideLoading();
        super.handleNetworkConnect();
        login();
        return true;
    }

    public void showLoginDialog() {
    }

    /**
     * Chooses the login method from the "lastlogin" preference. "toplayglogin" replays the saved
     * username and password, "fblogin" and "googlelogin" go through the platform bridge, and an
     * empty value falls back to fast login with the device MAC id. Any other value sends nothing.
     */
    public void login() {
        String lastLogin = PreferenceManager.getInstance().get("lastlogin", String.class);
        // A null preference is treated as empty because a switch on a null String throws.
        if (lastLogin == null) lastLogin = "";
        switch (lastLogin) {
            case "toplayglogin":
                login(PreferenceManager.getInstance().get("username", String.class), PreferenceManager.getInstance().get("pass", String.class));
                break;

            case "fblogin":
                if (GameMain.extendAction != null) {
                    GameMain.extendAction.facebookLogin("fblogin");
                } else {
                    GameMain.getInstance().notSupportMessage();
                }
                break;

            case "googlelogin":
                if (GameMain.extendAction != null) {
                    GameMain.extendAction.googleLogin();
                } else {
                    GameMain.getInstance().notSupportMessage();
                }
                break;

            case "":
                String macString = GameMain.getInstance().getMacID();
                onFastLogin(macString);
                break;
        }
    }

    /**
     * Clearing "lastlogin" makes the next login() use fast login.
     */
    public void relogin() {
        Tracker.getInstance().self.name = "";
        PreferenceManager.getInstance().save("lastlogin", "", String.class);
        showLoginDialog();
    }

    @Override
    public boolean handleNetworkDisconnect() {
        screen.hideLoading();
        return super.handleNetworkDisconnect();
    }

    @Override
    public boolean handleNetworkError() {
        screen.hideLoading();

        return super.handleNetworkError();
    }

    /**
     * When self already has a positive id and a name, the session is resumed with the MD5 password
     * saved at login. Otherwise a full login runs. The loading indicator shown here is hidden by
     * the ReconnectionResponse branch.
     */
    @Override
    public boolean handleNetworkReconnected() {
        super.handleNetworkReconnected();
        screen.showLoading();
        if (Tracker.getInstance().self != null && Tracker.getInstance().self.id > 0 && Tracker.getInstance().self.name != null) {
            HomeReconnectionRequest req = new HomeReconnectionRequest(Tracker.getInstance().self.id, Tracker.getInstance().self.name, Tracker.getInstance().self.passInMd5);
            SocketController.getInstance().send(req);
        } else {
            login();
        }
        return true;
    }

    /**
     * Tracker's zone has to be set first, because requestEnterZone reads its id.
     */
    public void enterZone(int zoneId) {


        Tracker.getInstance().zone = AssetHelper.getInstance().getZone(zoneId);
        requestEnterZone();
    }


    /**
     * self is reset right after sending, without waiting for a server reply.
     */
    @Override
    public void logout() {
        LogoutRequest req = new LogoutRequest();
        SocketController.getInstance().send(req);
        Tracker.getInstance().self.resetData();
    }

    public void onFastLogin(String uID) {
        screen.showLoading();
        FastLoginRequest req = new FastLoginRequest(uID);
        SocketController.getInstance().send(req);
    }

    @Override
    public void Register(AssetHelper.EmotionDescription ed) {
    }

    @Override
    public void logins(String name, String psw) {
        login(name, psw);
    }

    /**
     * userName is kept for the LoginResponse branch, and the MD5 of the password is kept for
     * HomeReconnectionRequest. The request itself is built from the password exactly as passed in.
     */
    public void login(String name, String psw) {
        screen.showLoading();
        userName = name;
        Tracker.getInstance().self.passInMd5 = MD5.toMD5(psw);
        LoginRequest req = new LoginRequest(name, psw);
        SocketController.getInstance().send(req);
    }

    @Override
    public void register(String name, String psw, String phone) {
        RegisterRequest req = new RegisterRequest(name, psw, phone);
        regUserName = name;
        regPsw = psw;
        SocketController.getInstance().send(req);
    }

    /**
     * The loading indicator shown here is hidden in excuteChargingListResponse.
     */
    public void getChargingSMSList() {
        screen.showLoading();
        ChargingSMSListRequest req = new ChargingSMSListRequest();
        SocketController.getInstance().send(req);
    }

    @Override
    public void showExitApp() {
        screen.showExitGameDialog();
    }

    public void getEventList() {
        EventListRequest req = new EventListRequest();
        SocketController.getInstance().send(req);
    }

    public void updateEventList(Array<EventData> eventList) {
        screen.eventTab.updateEventList(eventList);
    }

    /**
     * EventDetailResponse.eventMap acts as a cache keyed by index. A hit updates the event tab at
     * once; a miss sends a request, whose reply fills the tab in receiveNotification.
     */
    @Override
    public void getEventDetail(int index) {
        if (EventDetailResponse.eventMap.containsKey(index)) {
            screen.hideLoading();
            if (screen.eventTab != null) {
                screen.eventTab.updateTextEventDetail(EventDetailResponse.eventMap.get(index), index);
            }
        } else {
            EventDetailRequest req = new EventDetailRequest(index);
            SocketController.getInstance().send(req);
            screen.showLoading();
        }
    }

    @Override
    public void showShopScreenTab() {
    }

    @Override
    public void setChargingCard(String code, String seri, String cardCarriers) {
        // Input made only of whitespace counts as empty. The hint toasts on the shop's static
        // stage, and loading is toggled on whichever screen is current.
        if (code.trim().length() == 0 || seri.trim().length() == 0) {
            ToastView.text(" Bạn chưa nhập mã thẻ hoặc số seri thẻ").duration(1f).show(ShopScreen.stage);
            GameMain.getInstance().getCurScreen().hideLoading();
        } else {
            GameMain.getInstance().getCurScreen().showLoading();
            ChargingCardRequest req = new ChargingCardRequest(code, seri, cardCarriers);
            SocketController.getInstance().send(req);
        }
    }

    @Override
    public void setGiftCode(String code) {
        // An empty code is rejected locally; otherwise loading appears on the shop's screen until
        // the GiftCodeResponse branch hides it.
        if (code.trim().length() == 0) {
            ToastView.text("Bạn chưa nhập mã thưởng").duration(1f).show(ShopScreen.stage);
        } else {
            if (ShopScreen.INSTANCE != null) ShopScreen.INSTANCE.screen.showLoading();
            SendGiftCodeRequest req = new SendGiftCodeRequest(code);
            SocketController.getInstance().send(req);
        }
    }

    /**
     * Requires Tracker's zone to be set; EnterZoneResponse then opens the table list.
     */
    private void requestEnterZone() {
        screen.showLoading();
        EnterZoneRequest req = new EnterZoneRequest(Tracker.getInstance().zone.id);
        SocketController.getInstance().send(req);
    }

    public void showLoginTab() {
    }

    private void executeGiftBoxResponse(final IResponse response) {
        final GiftBoxResponse res = (GiftBoxResponse) response;
        if (res.statusCode) {
            // res.link is both the image key and the suffix of the URL, which starts with the
            // configured giftlink. The gift box appears only once the image has loaded; a load
            // error shows nothing.
            ImageNetManager.getInstance().showImage(res.link, ConfigManager.getInstance().getCoreData().giftlink + res.link, new ImageNetData.ImageNetHandler() {

                @Override
                public void onError() {
                }

                @Override
                public void onComplete(TextureRegion tr) {
                    screen.showGiftBoxImage(new TextureRegionDrawable(tr), res);
                }
            });
        } else {
            ToastView.text(res.error).duration(1f).show(screen.stage);
        }
    }

    @Override
    public void clicked(GameItemSprite sprite) {
        // An unknown zone, a zone not ready to run, and a locked item each toast instead of
        // entering. A locked item uses its own message when it has one and a generic one
        // otherwise.
        Zone zone = AssetHelper.getInstance().getZone(sprite.getData().id);
        if (zone == null) {
            ToastView.text("Không thể truy cập vào game này").duration(2f).show(screen.stage);
        } else if (zone.isReadyForRun && !sprite.getData().isLock) {
            if (zone.id != 14) {
                int id = zone.id;
            }
            enterZone(sprite.getData().id);
        } else {
            if (sprite.getData().message == null) {
                ToastView.text("Trò chơi đang phát triển").duration(2f).show(screen.stage);
            } else {
                ToastView.text(sprite.getData().message).duration(2f).show(screen.stage);
            }
        }

    }

    public void getMailList() {
        MailListRequest req = new MailListRequest();
        SocketController.getInstance().send(req);
    }

    /**
     * Same caching scheme as getEventDetail, but over MailDetailResponse.mailMap and the mail
     * dialog.
     */
    public void getMailDetail(int index) {
        if (MailDetailResponse.mailMap.containsKey(index)) {
            screen.hideLoading();
            if (screen.mailDialog != null) {
                screen.mailDialog.updateTextEventDetail(MailDetailResponse.mailMap.get(index), index);
            }
        } else {
            MailDetailRequest req = new MailDetailRequest(index);
            SocketController.getInstance().send(req);
            screen.showLoading();
        }
    }

    /**
     * The reply is handled in the UpdatePhoneResponse branch, which closes the phone dialog on
     * success.
     */
    public void sendUpdatePhoneRequest(String phone, String name) {
        UpdatePhoneRequest req = new UpdatePhoneRequest(phone, name);
        SocketController.getInstance().send(req);
    }

    public interface OnLoadAssetCallBack {
        void onComplete();

        void onError();
    }

}
