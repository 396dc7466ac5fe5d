/*
 * Handles the server's reply to the automatic login sent from the splash screen and routes the
 * player onward. captureNotification claims both login response types on top of whatever the base
 * controller claims. receiveNotification acts only on LoginResponse: it copies the player's
 * profile into the shared Tracker, then either rejoins an unfinished match or opens the user home,
 * and on a failed login falls back to the login screen.
 */
package card.tuquy.screen.splash;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseController;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.transition.IScreenTransition;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.base.transition.ScreenTransitionGear;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.Tracker;
import card.tuquy.request.tablelist.JoinTableRequest;
import card.tuquy.response.userhome.FastLoginResponse;
import card.tuquy.response.userhome.LoginResponse;
import card.tuquy.screen.login.LoginController;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

public class SplashController extends BaseController<SplashScreen> {
	/**
	 * Set by SplashScreen just before it sends the saved-credentials LoginRequest; the success
	 * branch uses it as the player's name instead of a name from the response.
	 */
	public String userName;

	@Override
	public void onCreate() {

		screen = new SplashScreen(this);

	}

	@Override
	public boolean captureNotification(IResponse response) {
		boolean cap = super.captureNotification(response);
		if (!cap) {
			Class<?> cls = response.getClass();

			// Exact class comparison, so subclasses of these responses are not claimed;
			// FastLoginResponse is captured here although receiveNotification returns false for
			// it.
			if (cls == FastLoginResponse.class) {
				cap = true;
			} else if (cls == LoginResponse.class) {
				cap = true;
			}
		}
		return cap;
	}

	@Override
	public boolean receiveNotification(IResponse response) {
		super.receiveNotification(response);

		boolean recv = true;
		Class<?> cls = response.getClass();
		if (cls == LoginResponse.class) {

			((SplashScreen) screen).hideLoading();
			LoginResponse res;
			if (response.statusCode) {

				ToastView.text("Đăng nhập thành công!").duration(1).show(
						((SplashScreen) screen).stage);
				res = (LoginResponse) response;
				// Only these profile fields come from the response; the avatar is set to the
				// default image before Util.getAvartarOnLogin runs.
				Tracker.getInstance().self.id = res.self.id;
				Tracker.getInstance().self.setMoney(res.self.money);
				Tracker.getInstance().self.setExp(res.self.exp);
				Tracker.getInstance().self.setName(userName);
				Tracker.getInstance().self.isActive = res.self.isActive;
				Tracker.getInstance().self.isShowGift = res.self.isShowGift;
				Tracker.getInstance()
						.self
						.setAvatar(
								AssetHelper.getInstance().userHomeAss.defaultAvatarTR);

				Util.getAvartarOnLogin();
				// When GameMain.islogAgain is 1 and the server reports a nonzero match id, the
				// zone's game controller opens and joins that table; a match id of 0 leads to the
				// user home instead.
				if (GameMain.islogAgain == 1 && res.matchid != 0) {
					Tracker.getInstance().zone.currentTable.tableId = res.matchid;
					ScreenManager.getInstance().show(
							Tracker.getInstance().zone.controllerCls,
							ScreenTransitionGear.init(0.5f, true),
							Long.valueOf(100l));
					GameMain.getInstance().getCurScreen().showLoading();
					JoinTableRequest req = new JoinTableRequest(Tracker
							.getInstance().zone.currentTable.tableId);
					SocketController.getInstance().send(req);
				} else {
					ScreenManager.getInstance().showScreen(
							UserHomeController.class,
							ScreenTransitionFade.init(0.3f));

				}

			} else {
				// On failure the server's error text is shown and the player is sent to manual
				// login.
				ToastView.text(response.error).duration(1)
						.show(((SplashScreen) screen).stage);

				IScreenTransition transition = ScreenTransitionFade
						.init(0.3f);
				ScreenManager.getInstance().showScreen(
						LoginController.class, transition);
			}

		}

		else {
			// Any other captured response is reported as not handled.
			recv = false;
		}

		return recv;
	}

}
