/*
 * Builds one row of a friends table in one of two layouts, chosen by the response class passed in.
 * One layout is a friend-list row with a player section and a coin amount. The other is a
 * friend-request row with a player section and two buttons that send an AddFriendRequest through
 * the shared SocketController. Both layouts share a 28 px high background and a PlayerTable
 * showing the order number, avatar, online icon and name. The constructor only lays out the
 * widgets; names and amounts appear once update or updateFriendAdd is called.
 */
package card.tuquy.screen.userhome.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.response.IResponse;
import card.tuquy.request.common.AddFriendRequest;
import card.tuquy.response.userhome.FriendListAddResponse;
import card.tuquy.response.userhome.FriendListResponse;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class FriendRow extends Table {

	private TextButton btnDongY;
	private TextButton btnTuChoi;

	PlayerTable playerTable;
	MoneyTable moneyTable;
	ButtonTable btnTable;
	/**
	 * Assigned by PlayerTable's constructor, not by FriendRow itself.
	 */
	private Label orderLB;
	private Image bgImg;

	/**
	 * The background is added as a plain child rather than a cell, so it is drawn behind the cells
	 * and the table layout does not size it. The two cells always sum to maxWidth (0.85 + 0.15 or
	 * 0.75 + 0.25); with maxWidth 400 a friend-list row gets 340 px and 60 px. Any class other
	 * than the two handled leaves the row empty, with no subtables.
	 */
	public FriendRow(int order, int size, float maxWidth, Class<? extends IResponse> cls, Player data) {
		if (cls == FriendListResponse.class) {
			this.bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
			this.bgImg.setSize(maxWidth, 28);
			this.addActor(this.bgImg);
			this.playerTable = new PlayerTable(order, 0.8f * maxWidth);
			this.add(this.playerTable).width(0.85f * maxWidth).height(28);
			this.moneyTable = new MoneyTable(maxWidth * 0.15f);
			this.add(this.moneyTable).width(maxWidth * 0.15f).height(28);
		} else if (cls == FriendListAddResponse.class) {
			this.bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
			this.bgImg.setSize(maxWidth, 28);
			this.addActor(this.bgImg);
			this.playerTable = new PlayerTable(order, maxWidth * 0.75f);
			this.add(this.playerTable).width(maxWidth * 0.75f).height(28);
			this.btnTable = new ButtonTable(maxWidth * 0.25f, data);
			this.add(this.btnTable).width(maxWidth * 0.25f).height(28);

		}
	}

	/**
	 * Only rows built for FriendListResponse have a money table, so this is meant for those rows;
	 * request rows use updateFriendAdd.
	 */
	public void update(String name, boolean isOnline, long money) {
		this.playerTable.update(name, isOnline);
		this.moneyTable.update(money);
	}

	public void updateFriendAdd(String name, boolean isOnline) {
		this.playerTable.update(name, isOnline);
	}

	private class ButtonTable extends Table {

		private Image verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
		private Label lb;

		/**
		 * Each button's listener reads data.id when clicked and sends AddFriendRequest with true
		 * from btnDongY and false from btnTuChoi; nothing in the row itself changes on click.
		 */
		ButtonTable(float width, Player data) {
			this.add(this.verticalLine1).size(1.8f, 22).padLeft(10);
			this.setWidth(width);
			this.align(Align.center | Align.right);
			this.lb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
			this.add(this.lb).spaceRight(5).align(Align.right);

			btnDongY = new TextButton("ĐỒNG Ý", AssetHelper.getInstance().commonAss.btn_DongyStyle);

			// A TextButton starts at its preferred size, so this halves it, and the cell is sized
			// from the halved values; each button gets a right pad of 9 % of the column width, 9
			// px for a 100 px column.
			btnDongY.setSize(btnDongY.getWidth() / 2, btnDongY.getHeight() / 2);
			this.add(btnDongY).size(btnDongY.getWidth(), btnDongY.getHeight()).padRight(width * 0.09f);

			btnDongY.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					AddFriendRequest res = new AddFriendRequest(data.id, true);
					SocketController.getInstance().send(res);
				}
			});

			btnTuChoi = new TextButton("TỪ CHỐI", AssetHelper.getInstance().commonAss.btn_tuchoiStyle);

			btnTuChoi.setSize(btnTuChoi.getWidth() / 2, btnTuChoi.getHeight() / 2);
			btnTuChoi.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					AddFriendRequest res = new AddFriendRequest(data.id, false);
					SocketController.getInstance().send(res);
				}
			});
			this.add(btnTuChoi).size(btnTuChoi.getWidth(), btnTuChoi.getHeight()).padRight(width * 0.09f)
					.align(Align.right);

		}

	}

	private class MoneyTable extends Table {

		private Label lb;

		/**
		 * The label sits right-aligned before a 10 px coin icon whose right pad is a fifth of the
		 * width, 12 px for a 60 px column.
		 */
		MoneyTable(float width) {
			this.setWidth(width);
			this.align(Align.center | Align.right);
			this.lb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
			this.add(this.lb).spaceRight(5).align(Align.right);
			Image typeImg = new Image(AssetHelper.getInstance().leaderBoardAss.xuIconTR);
			typeImg.setSize(10, 10);
			this.add(typeImg).size(10).padRight(width * 0.2f).align(Align.right);
		}

		/**
		 * Plain decimal text with no grouping, so 1500000 shows as 1500000.
		 */
		void update(long money) {
			this.lb.setText("" + money);
		}
	}

	private class PlayerTable extends Table {

		private Image verticalLine1;
		private Image verticalLine2;
		private Image iconStatus;
		private Group avatarHolder;
		private Image defaultAvatarImg;
		private Label nameLb;

		PlayerTable(int order, float width) {
			orderLB = new Label("" + order, AssetHelper.getInstance().commonAss.mediumLS);
			orderLB.setAlignment(Align.center);
			this.verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
			this.verticalLine2 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
			this.iconStatus = new Image(AssetHelper.getInstance().tableListAss.waitIconTR);
			GlyphLayout gly = new GlyphLayout();
			gly.setText(orderLB.getStyle().font, orderLB.getText());
			// The left pad shrinks by half the measured text width, so the order number stays
			// centred 17.5 px from the row's left; a 10 px wide number gets 12.5 px of pad and
			// spans 12.5 to 22.5.
			this.add(orderLB).padLeft(17.5f - gly.width / 2).align(Align.left).spaceLeft(5);
			// The label ends at 17.5 plus half its width, and subtracting that half again puts the
			// separator at 31.5 px whatever the number of digits.
			this.add(this.verticalLine1).size(1.8f, 22).padLeft(14f - gly.width * 0.5f);

			this.setWidth(width);
			this.align(Align.center | Align.left);

			this.avatarHolder = new Group();
			Image avatarBgImg = new Image(AssetHelper.getInstance().leaderBoardAss.avatarBgTR);

			avatarBgImg.setSize(28, 28);
			this.avatarHolder.setSize(avatarBgImg.getWidth(), avatarBgImg.getHeight());
			this.avatarHolder.addActor(avatarBgImg);

			this.defaultAvatarImg = new Image(AssetHelper.getInstance().leaderBoardAss.defaultAvatarTR);
			this.defaultAvatarImg.setSize(28, 28);
			this.avatarHolder.addActor(this.defaultAvatarImg);

			this.add(this.avatarHolder).size(28).padLeft(7);

			this.add(this.verticalLine2).size(1.8f, 22).padLeft(7);
			this.add(this.iconStatus).size(10, 10).padLeft(7);

			this.nameLb = new Label("", AssetHelper.getInstance().commonAss.mediumLS);
			this.add(this.nameLb).spaceLeft(7);

		}

		/**
		 * The name must be non-null because it is trimmed. The label gets two lines, the name and
		 * then Online or Offline, and the status icon switches between the wait and empty regions.
		 */
		void update(String name, boolean isOnline) {
			String status;
			if (isOnline) {
				status = "Online";
			} else {
				status = "Offline";
			}
			this.nameLb.setText(name.trim() + "\n" + status);
			if (isOnline) {
				this.iconStatus.setDrawable(AssetHelper.getInstance().tableListAss.waitIconTR);
			} else {
				this.iconStatus.setDrawable(AssetHelper.getInstance().tableListAss.emptyIconTR);
			}
		}

	}

}
