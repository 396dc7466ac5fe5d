/*
 * Shows a two-tab dialog. The first tab lists the player's friends with an online count and money
 * per friend. The second lists pending friend requests, each with two buttons. Showing the dialog
 * or switching tabs sends a list request through SocketController and shows a spinning loading
 * image. The reply arrives through receiveNotification into updateData, which removes the spinner
 * and rebuilds the matching table of FriendRow entries. The dialog registers as a response
 * listener in show and unregisters in hide, so replies are applied only while it is shown.
 */
package card.tuquy.screen.friendlist;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPScalableNinePatch;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.response.IResponse;
import card.tuquy.request.common.AddFriendRequest;
import card.tuquy.request.userhome.FriendListAddRequest;
import card.tuquy.request.userhome.FriendListRequest;
import card.tuquy.response.userhome.FriendListAddResponse;
import card.tuquy.response.userhome.FriendListResponse;
import card.tuquy.screen.playerinfo.PlayerInfoDialog;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

/**
 * Serves as both the view and the socket listener: captureNotification and receiveNotification at
 * the end of the class are the listener callbacks.
 */
public class FriendListDialog extends BaseTabDialog implements SocketController.IResponseListener {

	/**
	 * Header of the friend tab, kept in a field so updateData can refresh its online and total
	 * counts; the request tab's header is only a local in initFriendAddTab, so nothing updates it.
	 */
	public FriendHeadRow headerList;
	public Group friendListContainer;
	public Group friendAddContainer;
	public Table friendListTable;
	public Table friendRequestAddTable;
	/**
	 * Empty-list messages stay null until updateData first receives an empty reply, which is why
	 * showFriendAdd and showFriendList null-check them.
	 */
	public Label friendListLable;
	public Label friendAddLable;

	/**
	 * Created lazily by showLoading and then reused: hideLoading only detaches it, so its
	 * repeating rotation survives between requests.
	 */
	private Image loadingImg;
	private PlayerInfoDialog playerInfoDialog;

	/**
	 * Replaced wholesale by each friend-list reply rather than merged.
	 */
	private ArrayList<Player> friendList = new ArrayList<Player>();
	ArrayList<Player> requestList = new ArrayList<Player>();

	/**
	 * Both tab containers must exist before showFriendList runs, because it sets their visibility
	 * without null checks.
	 */
	public FriendListDialog(TPScalableNinePatch dialogBgWhiteNP) {
		super(dialogBgWhiteNP);
		TabItem[] items = new TabItem[2];
		items[0] = new TabItem("B\u1ea0N B\u00c8", AssetHelper.getInstance().commonAss.tab1BtnStyle);
		items[1] = new TabItem("K\u1ebeT B\u1ea0N", AssetHelper.getInstance().commonAss.tab2BtnStyle);
		setTabItems(items);
		initFriendTab();
		initFriendAddTab();

		showFriendList();
	}

	/**
	 * Tabs are matched by button identity; every click re-sends the request, so each switch
	 * reloads that tab from the server.
	 */
	public void onTabClicked(TextButton tabBtn) {
		super.onTabClicked(tabBtn);
		if (tabBtn == getTabBtnArray().first()) {
			showFriendList();
			getFriendList();
		}

		else if (tabBtn == getTabBtnArray().get(1)) {
			showFriendAdd();
			getFriendAddList();
		}
	}

	/**
	 * Public so the accept and decline buttons in FriendRow can reload the request list after
	 * sending their answer.
	 */
	public void getFriendAddList() {
		showLoading();

		FriendListAddRequest res = new FriendListAddRequest();
		SocketController.getInstance().send(res);
	}

	private void getFriendList() {
		showLoading();

		FriendListRequest req = new FriendListRequest();
		SocketController.getInstance().send(req);
	}

	/**
	 * Tabs are switched by visibility rather than by removing actors, so each table keeps its rows
	 * until the next reply rebuilds it.
	 */
	private void showFriendAdd() {
		if (friendAddLable != null) {
			friendAddLable.setVisible(true);
		}
		if (friendListLable != null) {
			friendListLable.setVisible(false);
		}
		friendListContainer.setVisible(false);
		friendAddContainer.setVisible(true);
	}

	private void showFriendList() {
		if (friendListLable != null) {
			friendListLable.setVisible(true);
		}
		if (friendAddLable != null) {
			friendAddLable.setVisible(false);
		}
		friendListContainer.setVisible(true);
		friendAddContainer.setVisible(false);
	}

	private void initFriendAddTab() {
		// content holder
		friendAddContainer = new Group();
		getDialogContainer().addActor(friendAddContainer);
		// The container is 10 px narrower than the dialog area and shifted 3 px right, leaving a
		// margin on both sides.
		friendAddContainer.setSize(getDialogContainer().getWidth() - 10, getDialogContainer().getHeight());
		friendAddContainer.setX(3);

		// header
		FriendHeadRow header = new FriendHeadRow(AssetHelper.getInstance().leaderBoardAss.expHeaderTR, 70, friendAddContainer.getWidth(), "addFriendList");
		friendAddContainer.addActor(header);
		// Pins the header to the top of the container, 10 px below its upper edge.
		header.setPosition(0, friendAddContainer.getHeight() - header.getHeight() - 10);

		// body
		friendRequestAddTable = new Table();
		friendRequestAddTable.defaults().padRight(3);
		friendRequestAddTable.align(Align.center | Align.top);
		ScrollPane friendReqSP = new ScrollPane(friendRequestAddTable, AssetHelper.getInstance().commonAss.defaultSPS);
		// Only vertical scrolling is enabled; rows are sized to the container width, so they never
		// need horizontal scrolling.
		friendReqSP.setScrollingDisabled(true, false);
		// The scroll pane starts at y=3 and is 30 px shorter than the container, so its top ends
		// 27 px below the container's upper edge.
		friendReqSP.setSize(friendAddContainer.getWidth(), friendAddContainer.getHeight() - 30);
		friendReqSP.setY(3);
		friendAddContainer.addActor(friendReqSP);
	}

	/**
	 * Same layout as initFriendAddTab, except the header is stored in headerList so updateData can
	 * update its counts.
	 */
	private void initFriendTab() {
		// content holder
		friendListContainer = new Group();
		getDialogContainer().addActor(friendListContainer);
		friendListContainer.setSize(getDialogContainer().getWidth() - 10, getDialogContainer().getHeight());
		friendListContainer.setX(3);

		// header
		headerList = new FriendHeadRow(AssetHelper.getInstance().leaderBoardAss.expHeaderTR, 70, friendListContainer.getWidth(), "friendList");
		friendListContainer.addActor(headerList);
		headerList.setPosition(0, friendListContainer.getHeight() - headerList.getHeight() - 10);

		// body
		friendListTable = new Table();
		friendListTable.defaults().padRight(3);
		friendListTable.align(Align.center | Align.top);
		ScrollPane friendSP = new ScrollPane(friendListTable, AssetHelper.getInstance().commonAss.defaultSPS);
		friendSP.setScrollingDisabled(true, false);
		friendSP.setSize(friendListContainer.getWidth(), friendListContainer.getHeight() - 30);
		friendSP.setY(3);
		friendListContainer.addActor(friendSP);
	}

	public void show(Stage stage, TabDialogTransition transition) {
		super.show(stage, transition);

		focusTab(getTabBtnArray().first());

		// The listener is registered before the request is sent, so the reply finds this dialog
		// already registered.
		SocketController.getInstance().addResponseListener(this);

		// request the friend list
		getFriendList();
	}

	/**
	 * An index of 0 reloads the friends tab; any other index reloads the request tab and also
	 * makes its container visible.
	 */
	public void show(Stage stage, TabDialogTransition transition, int focusTabIndex) {
		super.show(stage, transition, focusTabIndex);

		SocketController.getInstance().addResponseListener(this);

		if (focusTabIndex == 0) {
			getFriendList();
		} else {
			getFriendAddList();
			showFriendAdd();
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Unregistering means replies arriving after the dialog closes no longer reach updateData.
		SocketController.getInstance().removeResponseListener(this);
	}

	/**
	 * Responses are dispatched by exact class (getClass ==), so a subclass of either response type
	 * is ignored. For a friend reply with 3 players of whom 2 are online, the rows are numbered 1
	 * to 3 and the header is updated with (2, 3). A non-null empty list clears the table and sets
	 * the header to (0, 0) without adding the message label.
	 */
	public void updateData(final IResponse response) {
		// The spinner is removed on every reply, whichever tab it belongs to.
		hideLoading();
		if (response.getClass() == FriendListResponse.class) {
			friendList = ((FriendListResponse) response).playersList;
			if (friendList != null) {
				friendListTable.clearChildren();
				int numberPlayeronline = 0;
				for (final Player data : friendList) {
					if (data.isOnline) {
						numberPlayeronline++;
					}
					// The row number is the 1-based position found by indexOf, and the row layout
					// is chosen from the response class.
					FriendRow row = new FriendRow(friendList.indexOf(data) + 1, friendList.size(), friendListContainer.getWidth(), response.getClass(), data, this);
					row.update(data.name, data.isOnline, data.money);
					// Each listener captures its own Player, so clicking a row opens the info
					// dialog for that row's id.
					row.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							showDetailPlayerInfo(data.id);
						}
					});

					// The row is 6 px narrower than the container, leaving room for the table's 3
					// px right padding.
					friendListTable.add(row).width(friendListContainer.getWidth() - 6);
					friendListTable.row();
				}
				if (headerList != null) {
					headerList.update(numberPlayeronline, friendList.size());
				}
				friendListTable.pack();
			} else {
				friendListLable = new Label("B\u1ea1n ch\u01b0a c\u00f3 b\u1ea1n b\u00e8 n\u00e0o", AssetHelper.getInstance().commonAss.mediumLS);
				friendListContainer.addActor(friendListLable);
				// Centred horizontally on the dialog area, with its bottom edge at the vertical
				// centre.
				friendListLable.setPosition(getDialogContainer().getWidth() / 2 - friendListLable.getWidth() / 2, getDialogContainer().getHeight() / 2);
			}
		} else if (response.getClass() == FriendListAddResponse.class) {
			requestList = ((FriendListAddResponse) response).result;
			if (requestList != null) {
				friendRequestAddTable.clearChildren();
				for (final Player data : requestList) {
					FriendRow row = new FriendRow(requestList.indexOf(data) + 1, requestList.size(), friendAddContainer.getWidth(), response.getClass(), data, this);
					row.updateFriendAdd(data.name, data.isOnline);
					friendRequestAddTable.add(row).width(friendAddContainer.getWidth() - 6);
					friendRequestAddTable.row();
				}
				friendRequestAddTable.pack();
			}
			// Checked separately from the null test above, so an empty but non-null list also
			// shows the message.
			if (requestList == null || requestList.size() == 0) {
				friendAddLable = new Label("B\u1ea1n kh\u00f4ng c\u00f3 l\u1eddi m\u1eddi k\u1ebft b\u1ea1n n\u00e0o", AssetHelper.getInstance().commonAss.mediumLS);
				friendAddContainer.addActor(friendAddLable);
				friendAddLable.setPosition(getDialogContainer().getWidth() / 2 - friendAddLable.getWidth() / 2, getDialogContainer().getHeight() / 2);
			}
		}
	}

	private void hideLoading() {
		if (loadingImg != null) {
			loadingImg.remove();
		}
	}

	/**
	 * One PlayerInfoDialog is created on first use and reused. Its red button sends
	 * AddFriendRequest with false, re-requests the friend list without showing the spinner, and
	 * removes the dialog. Its green button sends AddFriendRequest with true and leaves the dialog
	 * open.
	 */
	protected void showDetailPlayerInfo(long playerId) {
		if (playerInfoDialog == null) {
			playerInfoDialog = new PlayerInfoDialog(PlayerInfoDialog.Type.STRANGER);
			playerInfoDialog.setListener(new PlayerInfoDialog.PlayerInfoDialogListener() {
				@Override
				public void redBtnPressed(PlayerInfoDialog dialog) {
					AddFriendRequest req = new AddFriendRequest(dialog.playerId, false);
					SocketController.getInstance().send(req);
					FriendListRequest req1 = new FriendListRequest();
					SocketController.getInstance().send(req1);
					playerInfoDialog.remove();
				}

				@Override
				public void greenBtnPressed(PlayerInfoDialog dialog) {
					AddFriendRequest req = new AddFriendRequest(dialog.playerId, true);
					SocketController.getInstance().send(req);
				}
			});
		}
		playerInfoDialog.update(playerId);

		playerInfoDialog.show(getStage());
	}

	/**
	 * On first call, builds a 41x41 image centred in the dialog area. Its origin is set to its
	 * centre, so it rotates in place.
	 */
	private void showLoading() {
		if (loadingImg == null) {
			loadingImg = new Image(AssetHelper.getInstance().userHomeAss.loadingTR);
			getDialogContainer().addActor(loadingImg);

			loadingImg.setSize(41, 41);
			loadingImg.setPosition(getDialogContainer().getWidth() / 2 - loadingImg.getWidth() / 2, getDialogContainer().getHeight() / 2 - loadingImg.getHeight() / 2);

			loadingImg.setScaling(Scaling.stretch);
			loadingImg.setOrigin(loadingImg.getWidth() / 2, loadingImg.getHeight() / 2);

			// Each cycle rotates from 0 to -359 degrees over 2 seconds. The run action then resets
			// the angle to 0, because otherwise a repeated rotateTo(-359) would start at -359 and
			// not move.
			RotateToAction roby = Actions.rotateTo(-359, 2, Interpolation.linear);
			RunnableAction resetAct = Actions.run(new Runnable() {
				public void run() {
					loadingImg.setRotation(0);
				}
			});
			RepeatAction act = new RepeatAction();
			act.setAction(Actions.sequence(roby, resetAct));
			act.setCount(RepeatAction.FOREVER);
			loadingImg.addAction(act);
			loadingImg.toFront();
		}

		// Runs on every call: re-adds the image after hideLoading detached it. Adding places it
		// last among the container's children, so it draws above the tables.
		getDialogContainer().addActor(loadingImg);

	}

	/**
	 * Holds whichever controller was passed to either setter.
	 */
	public FriendScreenDialogListener listener;

	public void setListeners(FriendScreenDialogListener mController) {
		listener = mController;
	}

	public static interface FriendScreenDialogListener {

	}

	/**
	 * Assigning a UserHomeController to this field compiles only because that type is a
	 * FriendScreenDialogListener.
	 */
	public void setListener(UserHomeController mController) {
		listener = mController;
	}

	@Override
	public boolean captureNotification(String msgId) {
		// Accepts only messages whose id parses to 7057 or 7051.
		return Util.toIntegerNotNull(msgId) == 7057 || Util.toIntegerNotNull(msgId) == 7051;
	}

	@Override
	public void receiveNotification(IResponse response) {
		// Forwards only the two list reply types, compared by exact class; anything else is
		// ignored.
		if (response.getClass() == FriendListAddResponse.class || response.getClass() == FriendListResponse.class) {
			updateData(response);
		}
	}

}
