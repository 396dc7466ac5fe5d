package card.tuquy.base.controller;

import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.IScreen;

/**
 * What the screen manager, the screens and the socket ask of a screen's controller. It also
 * hears the buttons of the dialogs its screen shows.
 */
public interface IController extends ConfirmDialog.DialogListener {
	IScreen getScreen();

	/**
	 * BaseController keeps this in userObject for update() to read.
	 */
	void setData(Object data);

	void show();

	void hide();

	void onPause();

	void onResume();

	void onDispose();

	/**
	 * BaseController does nothing on back.
	 */
	void backBtnPressed();

	/**
	 * Called on the socket thread with the unparsed prototype; true claims the message.
	 */
	boolean captureNotification(IResponse response);

	/**
	 * Called with the parsed message; true when it was consumed.
	 */
	boolean receiveNotification(IResponse response);

	/**
	 * BaseController answers true to each of these network events, showing a dialog, toast or
	 * loading view for some of them.
	 */
	boolean handleDeviceOffline();

	boolean handleNetworkError();

	boolean handleNetworkConnecting();

	boolean handleNetworkConnect();

	boolean handleNetworkReconnecting();

	boolean handleNetworkReconnected();

	boolean handleNetworkDisconnect();

	boolean handleServerMaintain();

	boolean handleFeedbackTimeout();

	boolean handleServerNotFeedback();

	boolean handleSlowNetworkSpeed();
}
