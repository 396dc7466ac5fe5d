/*
 * Shows a tabbed shop dialog whose content comes from socket responses. A tab click, or the
 * constructor's loading state, leads to a request. The response then comes back through
 * receiveNotification, which hides the loading indicator, rebuilds one content table and, on the
 * first item response, builds the tabs and shows the dialog. Only one content table is attached at
 * a time: each builder first detaches all three tables, and setvisible toggles whichever
 * references exist. The newest instance is published in INSTANCE and is the one registered as
 * listener, so item cells and history rows send their orders and cancels through it.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.response.IResponse;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.request.userhome.CancelItemOrderRequest;
import card.tuquy.request.userhome.GetItemShopRequest;
import card.tuquy.request.userhome.GetOrderHistoryRequest;
import card.tuquy.response.userhome.CancelItemOrderRespone;
import card.tuquy.response.userhome.GetItemShopReponse;
import card.tuquy.response.userhome.GetOrderHistoryRespone;
import card.tuquy.response.userhome.ItemInfo;
import card.tuquy.response.userhome.ItemOrderRespone;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ItemShopDialog extends BaseTabDialog implements SocketController.IResponseListener {

	/**
	 * Items from the type "1" response; each response replaces the list reference before the card
	 * layer is rebuilt from it.
	 */
	ArrayList<ItemInfo> itemCards = new ArrayList<ItemInfo>();

	ArrayList<ItemInfo> itemVatPhams = new ArrayList<ItemInfo>();

	/**
	 * Most recently constructed dialog; item cells and history rows reach the socket listener and
	 * the cancel request through this reference.
	 */
	public static ItemShopDialog INSTANCE;

	/**
	 * Copied from an order response only when its tels string is non-empty; being static, they
	 * stay set after this dialog is hidden or replaced.
	 */
	public static String MBis;
	public static String VNas;
	public static String VTs;
	public static String tels;

	BaseScreen<?> baseScreen;

	/**
	 * Guards initTabItem so the tab buttons are created once per dialog, from the first item
	 * response only.
	 */
	private boolean isFirst = true;

	private Table orderHistoryTB;

	/**
	 * True from the first item response until hide(), so later responses rebuild content without
	 * calling show() again.
	 */
	private boolean isShow;

	ArrayList<ItemInfo> itemHistoris = new ArrayList<ItemInfo>();

	private ItemCardsScrollTB itemCardTB;

	private ItemVatPhamsScrollTB itemVatPhamsTB;

	/**
	 * The previous instance's listener is removed before this one registers, so responses are not
	 * delivered to a dialog that is no longer INSTANCE. Loading stays visible until the first
	 * response arrives.
	 */
	public ItemShopDialog() {
		super(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
		if (INSTANCE != null) {
			SocketController.getInstance().removeResponseListener(INSTANCE);
		}
		INSTANCE = this;
		SocketController.getInstance().addResponseListener(this);
		GameMain.getInstance().getCurScreen().showLoading();
		setvisible(true, false, false);
	}

	/**
	 * The server echoes itemType in the response's type field, and receiveNotification uses it to
	 * pick the card ("1") or item ("2") layer.
	 */
	public void sendGetItemReq(String itemType) {
		GameMain.getInstance().getCurScreen().showLoading();
		GetItemShopRequest req = new GetItemShopRequest(itemType);
		SocketController.getInstance().send(req);
		SocketController.getInstance().addResponseListener(this);
	}

	public void sendGetHistoryReq() {
		GameMain.getInstance().getCurScreen().showLoading();
		GetOrderHistoryRequest req = new GetOrderHistoryRequest();
		SocketController.getInstance().send(req);
		SocketController.getInstance().addResponseListener(this);
	}

	public void sendCancelOrderReq(String oderID) {
		GameMain.getInstance().getCurScreen().showLoading();
		CancelItemOrderRequest req = new CancelItemOrderRequest(oderID);
		SocketController.getInstance().send(req);
		SocketController.getInstance().addResponseListener(this);
	}

	/**
	 * The four accepted message ids are compared after integer conversion, so any other id is
	 * ignored by this listener.
	 */
	@Override
	public boolean captureNotification(String msgId) {

		return Util.toIntegerNotNull(msgId) == 400004
				|| Util.toIntegerNotNull(msgId) == 400006
				|| Util.toIntegerNotNull(msgId) == 400005
				|| Util.toIntegerNotNull(msgId) == 400007;

	}

	/**
	 * Row offset set by OrderHistoryTB just before a cancel request, so the rebuilt history
	 * scrolls back to the row that was acted on.
	 */
	public float scrollYHistory = 0;

	@Override
	public void receiveNotification(IResponse response) {

		Util.hideLoading();
		GameMain.getInstance().getCurScreen().hideLoading();
		if (response instanceof GetItemShopReponse) {
			GetItemShopReponse getItemShopReponse = (GetItemShopReponse) response;
			if ("1".equals(getItemShopReponse.type)) {
				itemCards = getItemShopReponse.itemInfos;
				initItemCardLayer();
				// The base tab handler is called directly instead of this class's override, whose
				// switch would send another item request for the same tab.
				if (tabBtnArray != null && tabBtnArray.size > 0) {

					super.onTabClicked(tabBtnArray.first());

				}

			} else if ("2".equals(getItemShopReponse.type)) {
				itemVatPhams = getItemShopReponse.itemInfos;
				initItemVatPhamLayer();

			}
			// Only the first item response builds the tabs from its isShowCard and isShowVatPham
			// flags and adds the dialog to the current stage.
			if (!isShow) {
				GameMain.getInstance().getCurScreen().hideLoading();
				isShow = true;
				initTabItem(getItemShopReponse);
				show(GameMain.getInstance().getCurScreen().stage);
			}

		} else if (response instanceof ItemOrderRespone) {
			ItemOrderRespone res = (ItemOrderRespone) response;

			// A non-empty tels selects the confirm dialog path; its OK button carries the
			// "kichhoat" action to the current screen's controller.
			if (res.tels.length() > 0) {
				tels = res.tels;
				VTs = res.VTs;
				VNas = res.VNas;
				MBis = res.MBis;
				ConfirmDialog cfd = new ConfirmDialog("Kích hoạt tài khoản");
				cfd.setListener(GameMain.getInstance().getCurScreen().controller);
				cfd.setText(res.text);
				cfd.button("OK", "kichhoat");
				cfd.show(GameMain.getInstance().getCurScreen().stage);

			} else {
				Util.showAlertDialog(response.content, new ICallBack() {

					@Override
					public void call() {
						Util.removeAlertDialog();
						// The cash refresh is sent only after the alert is dismissed.
						Util.sendUpdateCashRequest();
					}
				}, false);
			}
		} else if (response instanceof CancelItemOrderRespone) {
			Util.showAlertDialog(response.content, new ICallBack() {

				@Override
				public void call() {
					Util.removeAlertDialog();
					Util.showLoading();
					// History is requested again so the cancelled row is redrawn;
					// initOrderHistoryLayer then restores scrollYHistory.
					sendGetHistoryReq();
					Util.sendUpdateCashRequest();
				}
			}, false);
		} else if (response instanceof GetOrderHistoryRespone) {
			GetOrderHistoryRespone getOrderHistoryRespone = (GetOrderHistoryRespone) response;
			initOrderHistoryLayer(getOrderHistoryRespone);
		}
		// Goes through INSTANCE rather than this, which is the same object as long as no newer
		// dialog has been constructed.
		INSTANCE.setVisible(true);
	}

	/**
	 * An empty history gets a plain table holding one message label that fills the container.
	 * Otherwise the scrollable history table is inset by 5 px horizontally.
	 */
	private synchronized void initOrderHistoryLayer(GetOrderHistoryRespone getOrderHistoryRespone) {
		removeAll();
		if (getOrderHistoryRespone.orderHistoryDatas.size() == 0) {
			orderHistoryTB = new Table();
			orderHistoryTB.setBounds(0, 0, getDialogContainer().getWidth(), getDialogContainer().getHeight());
			getDialogContainer().addActor(orderHistoryTB);
			Label label = Util.getLargeLabel("Bạn chưa thực hiện giao dịch nào!");
			orderHistoryTB.addActor(label);
			label.setBounds(0, 0, getDialogContainer().getWidth(), getDialogContainer().getHeight());
		} else {

			orderHistoryTB = new OrderHistoryTB(getDialogContainer().getWidth() - 10,
					getDialogContainer().getHeight() - 25, getOrderHistoryRespone.orderHistoryDatas);
			orderHistoryTB.setPosition(5, 10);
			((OrderHistoryTB) orderHistoryTB).contentScroll.validate();
			((OrderHistoryTB) orderHistoryTB).contentScroll.setScrollY(scrollYHistory);
			System.out.println(scrollYHistory);
			getDialogContainer().addActor(orderHistoryTB);

		}

	}

	/**
	 * The reward tab is always added last, while the card and item tabs depend on the response
	 * flags. A response with both flags false therefore yields a single tab.
	 */
	private void initTabItem(GetItemShopReponse res) {
		if (isFirst) {

			Array<TabItem> items = new Array<BaseTabDialog.TabItem>();
			if (res.isShowCard) {
				items.add(new TabItem("Thẻ Cào", AssetHelper.getInstance().commonAss.tab1BtnStyle));
			}
			if (res.isShowVatPham) {
				items.add(new TabItem("Vật Phẩm", AssetHelper.getInstance().commonAss.tab1BtnStyle));
			}
			items.add(new BaseTabDialog.TabItem("Nhận Thưởng", AssetHelper.getInstance().commonAss.tab1BtnStyle));
			setTabItems(items);
			isFirst = false;
		}
	}

	@Override
	public void onTabClicked(TextButton tabBtn) {

		super.onTabClicked(tabBtn);

		// Dispatch uses the button text, so these strings must match the labels given in
		// initTabItem exactly. Each case fetches fresh data rather than reusing the stored lists.
		switch (tabBtn.getText().toString()) {
		case "Thẻ Cào":
			setvisible(true, false, false);
			sendGetItemReq("1");
			break;
		case "Vật Phẩm":
			setvisible(false, true, false);
			sendGetItemReq("2");
			break;
		case "Nhận Thưởng":
			setvisible(false, false, true);
			sendGetHistoryReq();
			break;

		default:
			break;
		}

	}

	/**
	 * The flags map in order to the card, item and history tables. Tables not yet built are
	 * skipped.
	 */
	private void setvisible(boolean tab1, boolean tab2, boolean tab3) {
		if (itemCardTB != null) {
			itemCardTB.setVisible(tab1);
		}
		if (itemVatPhamsTB != null) {
			itemVatPhamsTB.setVisible(tab2);
		}
		if (orderHistoryTB != null) {
			orderHistoryTB.setVisible(tab3);
		}
	}

	private synchronized void initItemCardLayer() {
		removeAll();
		itemCardTB = new ItemCardsScrollTB(getDialogContainer().getWidth() - 20, getDialogContainer().getHeight(),
				itemCards);
		itemCardTB.setBounds(10, 0, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight());
		getDialogContainer().addActor(itemCardTB);
	}

	/**
	 * The tables are only detached from the container; the fields keep their references, so
	 * setvisible can still reach them afterwards.
	 */
	private void removeAll() {
		if (itemVatPhamsTB != null) {
			itemVatPhamsTB.remove();
		}
		if (itemCardTB != null) {
			itemCardTB.remove();
		}
		if (orderHistoryTB != null) {
			orderHistoryTB.remove();
		}
	}

	private synchronized void initItemVatPhamLayer() {
		removeAll();
		itemVatPhamsTB = new ItemVatPhamsScrollTB(getDialogContainer().getWidth() - 20, getDialogContainer()
				.getHeight(), itemVatPhams);
		itemVatPhamsTB.setBounds(10, 0, getDialogContainer().getWidth() - 20, getDialogContainer().getHeight());
		getDialogContainer().addActor(itemVatPhamsTB);
	}

	/**
	 * Resetting isShow lets the next item response call show() again.
	 */
	@Override
	public void hide() {
		isShow = false;
		super.hide();

	}

}
