/*
 * Builds one row of FriendListDialog's tables, with a layout chosen by the response class passed
 * in. A friend row has a player cell (number, avatar, status icon and name) and a money cell. A
 * request row has the same player cell plus two buttons that send AddFriendRequest with true or
 * false and then make the owning dialog reload the request list. The inner tables are built in the
 * constructor and filled later by update or updateFriendAdd, and the caller must use the method
 * matching the layout.
 */
package card.tuquy.screen.friendlist;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextButton;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * orderLB, btnDongY and btnTuChoi belong to the row but are assigned by the inner tables'
 * constructors.
 */
public class FriendRow extends Table {
	private Image bgImg;
	private Label orderLB;
	public FriendListDialog friendListScreen;
	private TPTextButton btnDongY;
	private TPTextButton btnTuChoi;
	PlayerTable playerTable;
	MoneyTable moneyTable;
	ButtonTable btnTable;

	/**
	 * For maxWidth 400, a friend row gets a 340 px player cell and a 60 px money cell; PlayerTable
	 * itself is given only 320. A request row gets 300 and 100. The 28 px background is added as a
	 * plain actor, not a cell, and is added first, so it draws behind the cells. For any other
	 * class the row stays empty.
	 */
	public FriendRow(int order, int size, float maxWidth, Class<? extends IResponse> cls, Player data, FriendListDialog friendListScreen) {
		this.friendListScreen = friendListScreen;
		if (cls == FriendListResponse.class) {
			bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
			bgImg.setSize(maxWidth, 28);
			addActor(bgImg);

			// player table
			playerTable = new PlayerTable(order, 0.80f * maxWidth);
			add(playerTable).width(0.85f * maxWidth).height(28);
			// money table
			moneyTable = new MoneyTable(maxWidth * 0.15f);
			add(moneyTable).width(maxWidth * 0.15f).height(28);
		} else if (cls == FriendListAddResponse.class) {
			bgImg = new Image(AssetHelper.getInstance().leaderBoardAss.tableRowBgNP);
			bgImg.setSize(maxWidth, 28);
			addActor(bgImg);

			// player table
			playerTable = new PlayerTable(order, maxWidth * 0.75f);
			add(playerTable).width(maxWidth * 0.75f).height(28);

			// btn dong y, tu choi
			btnTable = new ButtonTable(maxWidth * 0.25f, data);
			add(btnTable).width(maxWidth * 0.25f).height(28);
		}
	}

	/**
	 * Needs the friend layout, because moneyTable is created only for FriendListResponse rows.
	 */
	public void update(String name, boolean isOnline, long money) {
		playerTable.update(name, isOnline);
		moneyTable.update(money);
	}

	public void updateFriendAdd(String name, boolean isOnline) {
		playerTable.update(name, isOnline);
	}

	/**
	 * Lays out a separator, an empty label, and the two buttons, each right-padded by 9% of the
	 * cell width (9 px for a 100 px cell).
	 */
	private class ButtonTable extends Table {
		private Image verticalLine1;
		private Label lb;

		ButtonTable(float width, final Player data) {
			verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
			add(verticalLine1).size(1.8f, 22).padLeft(10);
			setWidth(width);
			align(Align.right | Align.center);
			lb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			add(lb).spaceRight(5).align(Align.right);
			// button table
			btnDongY = new TPTextButton("\u0110\u1ed2NG \u00dd", AssetHelper.getInstance().commonAss.btn_DongyStyle);
			// The buttons are shrunk to half their style's natural size, and the cell is sized
			// from the shrunk values.
			btnDongY.setSize(btnDongY.getWidth() / 2, btnDongY.getHeight() / 2);
			btnDongY.getLabelCell().padLeft(12);
			add(btnDongY).size(btnDongY.getWidth(), btnDongY.getHeight()).padRight(0.09f * width);

			btnDongY.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					// After sending the answer, the request list is reloaded, so the table is
					// rebuilt from the server's next reply.
					AddFriendRequest res = new AddFriendRequest(data.id, true);
					SocketController.getInstance().send(res);
					friendListScreen.getFriendAddList();

				}
			});

			btnTuChoi = new TPTextButton("T\u1eea CH\u1ed0I", AssetHelper.getInstance().commonAss.btn_tuchoiStyle);
			btnTuChoi.setSize(btnTuChoi.getWidth() / 2, btnTuChoi.getHeight() / 2);
			btnTuChoi.getLabelCell().padLeft(12);

			btnTuChoi.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					AddFriendRequest res = new AddFriendRequest(data.id, false);
					SocketController.getInstance().send(res);
					friendListScreen.getFriendAddList();
				}
			});

			add(btnTuChoi).size(btnTuChoi.getWidth(), btnTuChoi.getHeight()).padRight(0.09f * width).align(Align.right);

		}
	}

	private class MoneyTable extends Table {
		private Label lb;

		MoneyTable(float width) {
			setWidth(width);
			align(Align.right | Align.center);
			lb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			add(lb).spaceRight(5).align(Align.right);
			Image typeImg = new Image(AssetHelper.getInstance().leaderBoardAss.xuIconTR);
			typeImg.setSize(10, 10);
			// The 10 px currency icon is right-padded by 20% of the width, which keeps the amount
			// clear of the row's edge.
			add(typeImg).size(10).padRight(0.2f * width).align(Align.right);

		}

		void update(long money) {

			// Shown as a plain decimal with no grouping.
			lb.setText(money + "");

		}
	}

	private class PlayerTable extends Table {
		private Image verticalLine1;
		private Image verticalLine2;
		private Group avatarHolder;
		private Image defaultAvatarImg;
		private Image iconStatus;
		private Label nameLb;

		PlayerTable(int order, float width) {
			orderLB = new Label(order + "", AssetHelper.getInstance().commonAss.smallLS);
			align(Align.left | Align.center);
			verticalLine1 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);
			verticalLine2 = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);

			GlyphLayout gly = new GlyphLayout();
			gly.setText(orderLB.getStyle().font, orderLB.getText());
			// Centres the number on x=17.5: a 7 px-wide number gets a 14 px left pad.
			add(orderLB).padLeft(17.5f - (gly.width / 2)).align(Align.left).spaceLeft(5);
			// Subtracting half the text width again puts the separator at 17.5 + w/2 + 14 - w/2 =
			// 31.5 px for any number width, so separators line up across rows.
			add(verticalLine1).size(1.8f, 22).padLeft(14 - (0.5f * gly.width));
			setWidth(width);
			align(Align.left | Align.center);
			avatarHolder = new Group();
			Image avatarBgImg = new Image(AssetHelper.getInstance().leaderBoardAss.avatarBgTR);
			avatarBgImg.setSize(28, 28);
			avatarHolder.setSize(avatarBgImg.getWidth(), avatarBgImg.getHeight());
			avatarHolder.addActor(avatarBgImg);
			defaultAvatarImg = new Image(AssetHelper.getInstance().leaderBoardAss.defaultAvatarTR);
			defaultAvatarImg.setSize(28, 28);
			avatarHolder.addActor(defaultAvatarImg);
			add(avatarHolder).size(28).padLeft(7);
			add(verticalLine2).size(1.8f, 22).padLeft(7);
			iconStatus = new Image(AssetHelper.getInstance().tableListAss.waitIconTR);
			add(iconStatus).size(10, 10).padLeft(7);
			nameLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			add(nameLb).spaceLeft(7);

		}

		/**
		 * The trimmed name goes on the first line and Online or Offline on the second; the icon is
		 * waitIconTR when online and emptyIconTR otherwise.
		 */
		void update(String name, boolean isOnline) {
			String status;
			if (isOnline)
				status = "Online";
			else
				status = "Offline";

			this.nameLb.setText((name.trim() + "\n" + status));
			if (isOnline)
				iconStatus.setDrawable(AssetHelper.getInstance().tableListAss.waitIconTR);
			else
				iconStatus.setDrawable(AssetHelper.getInstance().tableListAss.emptyIconTR);

		}

	}

}
