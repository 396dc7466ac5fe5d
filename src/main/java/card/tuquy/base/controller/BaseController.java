/*
 * Gives every screen controller its default reactions. Socket and network events mostly hide the
 * loading view and show the matching dialog or toast. Friend-request, purchase, notice and
 * invalid-session messages are claimed and handled here for any screen. Subclasses override the
 * hooks, such as update(), for their own behaviour.
 */
package card.tuquy.base.controller;

import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.manager.ScreenManager;
import card.tuquy.request.userhome.UpdateCashRequest;
import card.tuquy.response.common.AddFriendResponse;
import card.tuquy.response.common.IAPResponse;
import card.tuquy.response.common.InvalidSessionResponse;
import card.tuquy.response.common.NotifyResponse;
import card.tuquy.screen.login.LoginController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.TextContent;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;

/**
 * Base of every screen controller. The constructor builds the screen (onCreate) and then runs
 * initialize(), so a controller is complete once ScreenManager has created it. userObject holds
 * the data the screen was shown with; update() reads it once, on the frame after show().
 */
public abstract class BaseController<T extends BaseScreen<?>> implements IController {
	/**
	 * Set by the subclass in onCreate(). Most methods here use it without a null check.
	 */
	protected T screen;
	protected Object userObject;

	/**
	 * These calls run before the subclass's field initialisers, so a subclass field assigned at
	 * its declaration is not yet set while onCreate() or initialize() runs.
	 */
	public BaseController() {
		onCreate();
		initialize();
	}

	/**
	 * Must create the screen.
	 */
	protected abstract void onCreate();

	protected void initialize() {
	}

	@Override
	public T getScreen() {
		return screen;
	}

	@Override
	public void setData(Object data) {
		userObject = data;
	}

	/**
	 * Posts update(), so it runs once, on the next frame, after the subclass's own show().
	 */
	@Override
	public void show() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	@Override
	public void hide() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDispose() {
		// Only the screen's stage is disposed here.
		screen.stage.dispose();
	}

	public void update() {
	}

	@Override
	public void backBtnPressed() {
	}

	/**
	 * The error dialogs' "Thử lại" reopens the socket.
	 */
	@Override
	public void btnPressedDialog(ConfirmDialog confirmDialog, String tag) {
		// Only the OK button of one of the four connection-error dialogs reconnects; any other
		// dialog or tag is ignored. The loading view then stays until a network handler, such as
		// handleNetworkError or handleNetworkReconnected, hides it.
		if (ConfirmDialog.OK_TAG.equals(tag) && confirmDialog != null
				&& (confirmDialog == screen.networkErrorDialog || confirmDialog == screen.feedbackErrorDialog
						|| confirmDialog == screen.deviceOfflineDialog || confirmDialog == screen.serverNotBoundDialog)) {
			screen.showLoading();
			SocketController.getInstance().reOpenByUser();
		}
	}

	@Override
	public boolean captureNotification(IResponse response) {
		// Classes are compared exactly, so a subclass of one of these responses is not claimed.
		Class<?> cls = response.getClass();
		return cls == AddFriendResponse.class || cls == IAPResponse.class || cls == NotifyResponse.class
				|| cls == InvalidSessionResponse.class;
	}

	@Override
	public boolean receiveNotification(IResponse response) {
		Class<?> cls = response.getClass();
		if (cls == AddFriendResponse.class) {
			screen.hideLoading();
			screen.showAddFriendResult((AddFriendResponse) response);
		} else if (cls == NotifyResponse.class) {
			screen.showInfoDialog(((NotifyResponse) response).text);
		} else if (cls == IAPResponse.class) {
			screen.hideLoading();
			// On success the charged amount is shown as money between the prefix and suffix texts,
			// and an UpdateCashRequest asks the server for the new cash.
			if (response.statusCode) {
				screen.showIapChargingResultDialog(TextContent.IAP_CHARGING_RESULT_SUCCESS_PREFIX
						+ Util.formMoney(((IAPResponse) response).chargingAmount, true)
						+ TextContent.IAP_CHARGING_RESULT_SUCCESS_SUFIX);
				SocketController.getInstance().send(new UpdateCashRequest());
			} else {
				screen.showIapChargingResultDialog(TextContent.IAP_CHARGING_RESULT_FAIL);
			}
		} else if (cls == InvalidSessionResponse.class) {
			showLoginTabDialog();
		} else {
			// Any other class returns false, telling the caller the message was not consumed.
			return false;
		}
		return true;
	}

	/**
	 * Back to the login screen.
	 */
	public void showLoginTabDialog() {
		ScreenManager.getInstance().showScreen(LoginController.class, ScreenTransitionFade.init(0.3f));
	}

	public void exitApp() {
		Gdx.app.exit();
	}

	@Override
	public boolean handleDeviceOffline() {
		screen.hideLoading();
		screen.showDeviceOfflineDialog();
		return true;
	}

	@Override
	public boolean handleNetworkError() {
		screen.hideLoading();
		screen.showNetworkErrorDialog();
		return true;
	}

	@Override
	public boolean handleNetworkConnecting() {
		// The no-op handlers still return true, which marks the event as handled with nothing to
		// show.
		return true;
	}

	@Override
	public boolean handleNetworkConnect() {
		return true;
	}

	@Override
	public boolean handleNetworkReconnecting() {
		// The reconnecting text stays until another handler, such as handleNetworkReconnected or
		// handleNetworkError, hides the loading view.
		screen.showLoading(TextContent.BASE_CONTROL_RECONNECTING);
		return true;
	}

	@Override
	public boolean handleNetworkReconnected() {
		screen.hideLoading();
		ToastView.text(TextContent.BASE_CONTROL_CONNECTED).duration(1f).show(screen.stage);
		return true;
	}

	@Override
	public boolean handleNetworkDisconnect() {
		return true;
	}

	@Override
	public boolean handleServerMaintain() {
		screen.hideLoading();
		screen.showServerMaintainDialog();
		return true;
	}

	@Override
	public boolean handleFeedbackTimeout() {
		screen.hideLoading();
		screen.showFeedBackErrorDialog();
		return true;
	}

	@Override
	public boolean handleServerNotFeedback() {
		// This handler only shows a one-second toast and, unlike the other failures, leaves the
		// loading view as it is.
		ToastView.text(TextContent.BASE_CONTROL_SERVER_NOT_FEED_BACK).duration(1f).show(screen.stage);
		return true;
	}

	@Override
	public boolean handleSlowNetworkSpeed() {
		return true;
	}
}
