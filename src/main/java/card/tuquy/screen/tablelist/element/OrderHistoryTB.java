/*
 * Renders order history as a scrollable grid of five columns whose widths are fractions of the
 * table width. The fractions 0.07, 0.25, 0.18, 0.15 and 0.35 sum to 1. initTitle builds a header
 * of half-size images. initContent adds one row per order, separated by horizontal lines. Rows
 * with status "1" get a green refund label; clicking it confirms, then sends a cancel request
 * through ItemShopDialog.INSTANCE and records the row's scroll offset there.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.response.userhome.OrderHistoryData;
import card.tuquy.screen.charging.SrcollObject;
import card.tuquy.screen.login.ChangeColorClickListener;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class OrderHistoryTB extends SrcollObject {

	private ArrayList<OrderHistoryData> orderHistoryDatas;

	static public final float contentRowH = 25.4f;
	static public final float titleH = 15.0f;

	static public final float col[] = { 0.07f, 0.25f, 0.18f, 0.15f, 0.35f };

	private Image imgBG;

	public OrderHistoryTB(float width, float height, ArrayList<OrderHistoryData> orderHistoryDatas) {
		this.orderHistoryDatas = orderHistoryDatas;
		init(width, height);
	}

	@Override
	public void initContent() {

		int count = 1;

		contentTB.add(getHLine()).size(getWidth(), 1);
		contentTB.row();

		for (OrderHistoryData info : orderHistoryDatas) {
			// Scroll offset of this row, e.g. the third row gives 2 × 25.4 = 50.8.
			final float scrollYHistory = ((count - 1) * getRowH());
			Table statusTB = new Table();
			statusTB.add(getSmallCenterLabel(info.statusComment));
			statusTB.row();
			if ("1".equals(info.status)) {
				Label label = getSmallCenterLabel("Hoàn trả xu chơi tiếp");
				statusTB.add(label);
				label.setColor(Color.GREEN);
				new ChangeColorClickListener(statusTB) {

					// Holds this iteration's order so the confirm callback cancels the row that
					// was clicked.
					OrderHistoryData data;

					{
						data = info;
					}

					public void clicked(InputEvent event, float x, float y) {
						Util.showAlertDialog("Bạn chắc chắn muốn hoàn trả?", new ICallBack() {

							@Override
							public void call() {
								Util.showLoading();
								Util.removeAlertDialog();
								ItemShopDialog.INSTANCE.sendCancelOrderReq(data.orderId);
								ItemShopDialog.INSTANCE.scrollYHistory = scrollYHistory;
							}
						}, true);
						super.clicked(event, x, y);
					}
				};

			}
			// Spaces in date and name become line breaks so each fits its narrow column as stacked
			// lines.
			Table rowTable = addContentRow(getSmallCenterLabel((count + "")), getSmallCenterLabel(info.date.replace(
					" ", "\n")), getSmallCenterLabel(info.name.replace(" ", "\n")), getSmallCenterLabel(Util
					.formShortMoney(Util.toLongNotNull(info.price), false)), statusTB);

			// Even rows get a white tint at 50% alpha, odd rows a red tint at 30%.
			if (count % 2 == 0) {
				imgBG = new Image(AssetHelper.getInstance().userHomeAss.t1);
				imgBG.setBounds(0, 0, getWidth(), getRowH());
				rowTable.addActor(imgBG);
				imgBG.setColor(1, 1, 1, 0.5f);
			} else {
				imgBG = new Image(AssetHelper.getInstance().userHomeAss.t1);
				imgBG.setBounds(0, 0, getWidth(), getRowH());
				rowTable.addActor(imgBG);
				imgBG.setColor(1, 0, 0, 0.3f);
			}
			// The background is added after the cells, so it draws over them; disabling touch
			// keeps clicks reaching the status cell.
			imgBG.setTouchable(Touchable.disabled);

			contentTB.add(getHLine()).size(getWidth(), 1);
			contentTB.row();
			count++;
		}

	}

	@Override
	public void initTitle() {

		titleTB.center();
		titleTB.setClip(true);
		titleTB.setBackground(new Image(AssetHelper.getInstance().userHomeAss.t1).getDrawable());

		addTitleRow(AssetHelper.getInstance().userHomeAss.getImage("stt"), AssetHelper.getInstance().userHomeAss
				.getImage("ngay_giao_dich"), AssetHelper.getInstance().userHomeAss.getImage("vat_pham"),
				AssetHelper.getInstance().userHomeAss.getImage("menh_gia"), AssetHelper.getInstance().userHomeAss
						.getImage("trangthai"));

	}

	public Label getSmallCenterLabel(String text) {

		Label label = new Label(text, AssetHelper.getInstance().commonAss.smallLS);

		label.setAlignment(Align.center);
		return label;
	}

	@Override
	public float getTitleH() {
		return titleH;
	}

	public float getRowH() {
		return contentRowH;
	}

	public Table addContentRow(Actor... cellActor) {

		float space = 7;
		Table rowTB = new Table();
		for (int i = 0; i < cellActor.length; i++) {
			rowTB.add(cellActor[i]).size(getWidth() * col[i], contentRowH);
			rowTB.add(getVLine()).size(1, contentRowH - space);
		}
		contentTB.add(rowTB).size(getWidth(), getRowH());
		contentTB.row();
		return rowTB;
	}

	public Image getVLine() {
		return new Image(AssetHelper.getInstance().commonAss.verticalLineTR);
	}

	public Image getHLine() {
		return new Image(AssetHelper.getInstance().userHomeAss.hLine);
	}

	/**
	 * Header images are shown at half their size. Each divider is titleH minus 7, i.e. 8 px tall.
	 */
	public void addTitleRow(Actor... cellActor) {
		float space = 7;
		for (int i = 0; i < cellActor.length; i++) {
			Table cellTable = new Table();
			cellTable.add(cellActor[i]).size(cellActor[i].getWidth() / 2, cellActor[i].getHeight() / 2);
			titleTB.add(cellTable).size(getWidth() * col[i], contentRowH);
			titleTB.add(getVLine()).size(1, titleH - space);
		}
	}

	@Override
	public float getScollWidth() {
		return getWidth();
	}

	@Override
	public float getScollHeight() {
		// The scroll area is 8 px shorter than the table.
		return getHeight() - 8;
	}

}
