/*
 * Builds one fixed-size shop cell: a wrapped uppercase name, an image that starts as a local
 * placeholder and is swapped in when the server download completes, the formatted price, and an
 * exchange button. After a confirmation alert, the button sends an order request for the item's id
 * and registers ItemShopDialog.INSTANCE to receive the reply. The three label helpers differ in
 * font style and alignment; only the second and third are used by the constructor.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.config.ConfigManager;
import card.tuquy.imagenet.ImageNetData;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.request.userhome.ItemOrderRequest;
import card.tuquy.response.userhome.ItemInfo;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ItemVatPhamTB extends Table {

	/**
	 * Starts as the bundled placeholder drawable and is replaced in the download callback. On
	 * error the placeholder stays.
	 */
	private Image imageOnServer;

	private Table nameTable;

	public ItemVatPhamTB(int width, int height, final ItemInfo itemInfo) {
		setSize(width, height);

		top();

		setBackground(new Image(AssetHelper.getInstance().userHomeAss.itemTab).getDrawable());

		ContainerTable itemNameLB = new ContainerTable(getItemShopLabel3(itemInfo.name.toUpperCase()));

		itemNameLB.actorCell.padTop(0);
		nameTable = new Table();
		nameTable.add(itemNameLB).size(100, itemNameLB.getHeight());

		add(nameTable).size(100, 35f);
		row();

		imageOnServer = new Image(AssetHelper.getInstance().userHomeAss.getTextureRegionDrawable("vatpham_a"));
		add(imageOnServer).size(83f, 52f);
		// The first argument is the image name, and the download URL is the configured gift link
		// prefix joined to that same name.
		ImageNetManager.getInstance().showImage(itemInfo.image,
				ConfigManager.getInstance().getCoreData().giftlink + itemInfo.image,
				new ImageNetData.ImageNetHandler() {
					@Override
					public void onError() {
						System.out.println("ko lay' dc anh");
					}

					@Override
					public void onComplete(TextureRegion responseTex) {
						imageOnServer.setDrawable(new TextureRegionDrawable(responseTex));
					}
				});
		row();

		final Label label2 = getItemShopLabel2(Util.formShortMoney(Util.toLongNotNull(itemInfo.price), false));

		Table valueTB = new Table();
		// The price text is measured with its own font so the price cell's height matches the
		// rendered glyphs.
		GlyphLayout gly = new GlyphLayout();
		gly.setText(label2.getStyle().font, label2.getText());
		valueTB.add(label2).height(gly.height);
		add(valueTB).size(getWidth(), 15).padTop(6f);
		row();
		TextButton cornfirm = new TextButton("Đổi", AssetHelper.getInstance().commonAss.btn_ItemShopStyle);
		cornfirm.getStyle().up = new TextureRegionDrawable(AssetHelper.getInstance().userHomeAss.btn_doi);
		cornfirm.getLabel().setColor(new Color(104 / 255f, 44 / 255f, 0, 1));
		add(cornfirm).size(54f, 23f).padTop(5f);

		// The confirmation alert stands between the click and the order request. The reply is
		// handled as an ItemOrderRespone by whichever dialog is INSTANCE when it arrives.
		new ChangeColorClickListener(cornfirm) {
			public void click() {
				Util.showAlertDialog("Bạn có chắc chắn muốn đổi?", new ICallBack() {

					@Override
					public void call() {
						Util.showLoading();
						Util.removeAlertDialog();
						ItemOrderRequest req = new ItemOrderRequest(itemInfo.itemID);
						SocketController.getInstance().send(req);
						SocketController.getInstance().addResponseListener(ItemShopDialog.INSTANCE);
					}
				}, true);
			};
		};

	}

	/**
	 * Half-scale label on a 50 by 13 box, bottom-aligned.
	 */
	public Label getItemShopLabel(String text) {
		Label label = new Label(text, AssetHelper.getInstance().userHomeAss.itemCardFontSTyle);
		label.setFontScale(0.5f);
		label.setSize(50, 13f);
		label.setAlignment(Align.bottom);

		return label;
	}

	public Label getItemShopLabel2(String text) {
		Label label = new Label(text, AssetHelper.getInstance().commonAss.largeLS);

		label.setAlignment(Align.center);

		return label;
	}

	/**
	 * Inserts one line break before the first space found past index 3. "AB CDEF GH" skips the
	 * space at index 2 and breaks at index 7, giving "AB CDEF" and " GH" (the space stays at the
	 * start of the second line). A text with no such space is unchanged.
	 */
	public Label getItemShopLabel3(String text) {
		Label label;
		String mtext = text;
		char[] mc = text.toCharArray();
		for (int i = 0; i < mc.length; i++) {
			if (mc[i] == 32 && i > 3) {
				mtext = text.substring(0, i) + "\n" + text.substring(i);
				break;
			}
		}
		label = new Label("", AssetHelper.getInstance().userHomeAss.taoFontSTyle);
		label.setAlignment(Align.top);
		label.setText(mtext);
		label.setWrap(true);
		return label;
	}
}
