/*
 * Builds and runs a modal-style player info panel: a translucent dim strip, then a dialog with
 * avatar, name, experience, money, a scrollable list of per-zone win/loss rows, a status box and
 * two action buttons. The caller adds it with one of the show overloads, which hides the
 * statistics behind a loading sprite and disables the buttons. The caller then calls update, which
 * sends a player-info request and registers the dialog as a socket listener. A matching response
 * reaches updateDetail, which fills the widgets and lets updateFunction pick the buttons from the
 * dialog Type and the friendship flag. hide removes the dialog, clears its contents and
 * unregisters it, so the same instance can be shown again.
 */
package card.tuquy.screen.playerinfo;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPImageButton;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.element.LoadingSprite;
import card.tuquy.base.response.IResponse;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.request.common.GetPlayerInfoRequest;
import card.tuquy.response.common.GetPlayerInfoResponse;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class PlayerInfoDialog extends Group implements SocketController.IResponseListener {

	/**
	 * Base width of the status box; when one button is hidden the box is widened by a button's
	 * width so it fills the freed space.
	 */
	public static final int STATUS_HOLDER_WIDTH = 167;

	/**
	 * Selects how updateFunction sets up the buttons: STRANGER and FRIEND share one branch, INGAME
	 * only restyles the green button, and SELF matches no case.
	 */
	public enum Type {
		STRANGER,
		FRIEND,
		SELF,
		INGAME
	}
	private Type type;
	public long playerId;
	/**
	 * Copied from the latest response in updateDetail; stays false until a response arrives.
	 */
	protected boolean isFriend;
	private Image dimImg;
	protected Group root;
	private Image bgImg;
	private Image titleImg;
	private TPImageButton closeBtn;
	private AvatarHolder avatarHolder;
	private Group statHolder;
	private LoadingSprite loadingSprite;
	private Table statTable;
	private Detail detail;
	protected StatusHolder statusHolder;
	protected TPTextButton greenBtn;
	protected TPTextButton redBtn;
	/**
	 * Default button positions, recorded once the constructor finishes layout, so later calls can
	 * move the green button into the red slot and back.
	 */
	protected float greenX;
	protected float redX;

	private PlayerInfoDialogListener listener;

	/**
	 * Callbacks receive the dialog itself so one listener can serve several dialogs; clicks are
	 * ignored while no listener is set.
	 */
	public interface PlayerInfoDialogListener {
		public void greenBtnPressed(PlayerInfoDialog window);

		public void redBtnPressed(PlayerInfoDialog window);
	}

	public PlayerInfoDialog(Type type) {
		this.type = type;

		dimImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		// The dim strip spans the full virtual width but a fixed 240 height; the group and root
		// take this size, so every child is placed inside that box.
		dimImg.setSize(ResolutionHelper.getVirtualWidth(), 240);
		addActor(dimImg);
		dimImg.setColor(0, 0, 0, 0.6f);

		setSize(dimImg.getWidth(), 240);
		setOrigin(getWidth() / 2, getHeight() / 2);

		root = new Group();
		root.setSize(dimImg.getWidth(), dimImg.getHeight());
		addActor(root);

		// background image
		bgImg = new Image(AssetHelper.getInstance().commonAss.dialogBgNP);
		bgImg.setSize(267, 160);
		bgImg.setOrigin(bgImg.getWidth() / 2, bgImg.getHeight() / 2);
		// Centres the background horizontally and lifts it 23 units, leaving room below for the
		// dim area.
		bgImg.setPosition(getWidth() / 2 - bgImg.getWidth() / 2, 23);
		root.addActor(bgImg);

		// title
		titleImg = new Image(AssetHelper.getInstance().commonAss.titlePlayerInfoTR);
		titleImg.setSize(106, 44);
		root.addActor(titleImg);
		titleImg.setPosition(bgImg.getX() + 5, bgImg.getY() + bgImg.getHeight() - 24);

		// close button
		closeBtn = new TPImageButton(AssetHelper.getInstance().dialogAss.cancelBtnIBS);
		closeBtn.setSize(22, 22);
		// Centres the close button on the background's top-right corner, so half of it overhangs
		// the edge.
		closeBtn.setPosition(
				bgImg.getX() + bgImg.getWidth() - closeBtn.getWidth() / 2,
				bgImg.getY() + bgImg.getHeight() - closeBtn.getHeight() / 2);
		root.addActor(closeBtn);
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});

		// info area
		Image infoAreaBgImg = new Image(AssetHelper.getInstance().dialogAss.contentDialogNP);
		infoAreaBgImg.setSize(223, 98);
		root.addActor(infoAreaBgImg);
		infoAreaBgImg.setPosition(
				bgImg.getX() + bgImg.getWidth() / 2 - infoAreaBgImg.getWidth() / 2,
				bgImg.getY() + 44);
		// logo
		Image logoImg = new Image(AssetHelper.getInstance().commonAss.logoTR);
		logoImg.setSize(70, 17);
		root.addActor(logoImg);
		logoImg.setPosition(
				infoAreaBgImg.getX() + 2,
				infoAreaBgImg.getY() + infoAreaBgImg.getHeight() - logoImg.getHeight() - 3);
		// avatar
		avatarHolder = new AvatarHolder();
		root.addActor(avatarHolder);
		avatarHolder.setPosition(
				logoImg.getX() + logoImg.getWidth() / 2 - avatarHolder.getWidth() / 2,
				logoImg.getY() - 2 - avatarHolder.getHeight());
		// statistic holder
		statHolder = new Group();
		statHolder.setSize(147, 94);
		// statistic border
		Image statBorderImg = new Image(AssetHelper.getInstance().commonAss.statisticBorderNP);
		statBorderImg.setSize(147, 94);
		root.addActor(statBorderImg);
		statBorderImg.setPosition(
				infoAreaBgImg.getX() + 74,
				infoAreaBgImg.getY() + 2);
		// The statistics group sits exactly over its border and starts hidden while loading;
		// updateDetail makes it visible.
		statHolder.setPosition(statBorderImg.getX(), statBorderImg.getY());
		root.addActor(statHolder);
		// loading Sprite
		loadingSprite = new LoadingSprite(20, 20);
		loadingSprite.setPosition(
				statBorderImg.getX() + statBorderImg.getWidth() / 2 - loadingSprite.getWidth() / 2,
				statBorderImg.getY() + statBorderImg.getHeight() / 2 - loadingSprite.getHeight() / 2);
		root.addActor(loadingSprite);
		// game statistic
		statTable = new Table();
		statTable.pad(5);
		statTable.padTop(0);
		ScrollPane sp = new ScrollPane(statTable, AssetHelper.getInstance().commonAss.statSPS);
		statHolder.addActor(sp);
		sp.setOverscroll(false, false);
		// Only vertical scrolling, without overscroll; the 72-unit height leaves space below for
		// the detail row (y 2, height 14) and the separator line.
		sp.setScrollingDisabled(true, false);
		sp.setSize(statBorderImg.getWidth(), 72);
		sp.setPosition(0, statBorderImg.getHeight() - sp.getHeight() - 2);
		// detail
		// exp, money
		detail = new Detail();
		detail.setSize(141, 14);
		detail.setPosition(3, 2);
		statHolder.addActor(detail);

		// line
		Image seperatorLineImg = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
		seperatorLineImg.setSize(140, 2);
		seperatorLineImg.setScaling(Scaling.stretch);
		// Divides the line's height by the resolution scale; with a scale of 2 the 2-unit line
		// draws 1 unit tall.
		seperatorLineImg.setScaleY(1 / ResolutionHelper.getScale());
		statHolder.addActor(seperatorLineImg);
		seperatorLineImg.setPosition(
				statBorderImg.getWidth() / 2 - seperatorLineImg.getWidth() / 2,
				detail.getY() + detail.getHeight() + 1);

		// status
		statusHolder = new StatusHolder();
		statusHolder.setSize(167, 26);
		statusHolder.setPosition(infoAreaBgImg.getX(), bgImg.getY() + 6);
		root.addActor(statusHolder);

		// line
		Image bottomSeperatorLineImg = new Image(AssetHelper.getInstance().commonAss.seperatorLineTR);
		bottomSeperatorLineImg.setSize(223, 3);
		bottomSeperatorLineImg.setScaling(Scaling.stretch);
		bottomSeperatorLineImg.setScaleY(1 / ResolutionHelper.getScale());
		root.addActor(bottomSeperatorLineImg);
		bottomSeperatorLineImg.setPosition(
				infoAreaBgImg.getX() + infoAreaBgImg.getWidth() / 2 - bottomSeperatorLineImg.getWidth() / 2,
				infoAreaBgImg.getY() - 5);

		// green btn
		greenBtn = new TPTextButton("", AssetHelper.getInstance().commonAss.greenBtnTBS);
		greenBtn.setSize(26, 20);
		greenBtn.setPressEffect(TPTextButton.PressEffect.FADE);
		// Green sits 2 units right of the status box and red 2 units right of green, both
		// vertically centred on the box.
		greenBtn.setPosition(
				statusHolder.getX() + statusHolder.getWidth() + 2,
				statusHolder.getY() + statusHolder.getHeight() / 2 - greenBtn.getHeight() / 2);
		root.addActor(greenBtn);
		greenBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (listener != null) {
					listener.greenBtnPressed(PlayerInfoDialog.this);
				}
			}
		});
		// red btn
		redBtn = new TPTextButton("", AssetHelper.getInstance().commonAss.redBtnTBS);
		redBtn.setSize(26, 20);
		redBtn.setPressEffect(TPTextButton.PressEffect.FADE);
		redBtn.setPosition(
				greenBtn.getX() + greenBtn.getWidth() + 2,
				statusHolder.getY() + statusHolder.getHeight() / 2 - redBtn.getHeight() / 2);
		root.addActor(redBtn);
		redBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (listener != null) {
					listener.redBtnPressed(PlayerInfoDialog.this);
				}
			}
		});

		// Taken after all positioning so they hold the normal layout, with green left of red.
		greenX = greenBtn.getX();
		redX = redBtn.getX();
	}

	/**
	 * Sends the id as a decimal string, remembers it, then registers this dialog so
	 * receiveNotification gets the reply; hide is the matching call that unregisters.
	 */
	public void update(long targetId) {
		GetPlayerInfoRequest req = new GetPlayerInfoRequest("" + targetId);
		SocketController.getInstance().send(req);

		playerId = targetId;
		SocketController.getInstance().addResponseListener(this);
	}

	/**
	 * Swaps the loading sprite for the statistics, fills exp, money and name, sets up buttons,
	 * then appends one row plus a 1-unit white line per statistic. Rows accumulate on the existing
	 * table until reset clears it.
	 */
	public void updateDetail(GetPlayerInfoResponse response) {
		statHolder.setVisible(true);
		loadingSprite.setVisible(false);

		detail.update(response.exp, response.money);
		avatarHolder.nameLb.setText(response.name);

		isFriend = response.isFriend;

		// prepare function box
		updateFunction(response);

		for (GameStatistic stat : response.gameStatList) {
			Zone zone = AssetHelper.getInstance().getZone(stat.zoneId);
			// Statistics for a zone id that AssetHelper does not resolve are skipped without a
			// row.
			if (zone == null) {
				continue;
			}

			GameStatRow row = new GameStatRow(zone.logoTR);
			// Each row cell is fixed at 145 by 18, matching GameStatRow's WIDTH and HEIGHT.
			statTable.add(row).size(145, 18);
			row.update(stat);
			statTable.row();

			Image lineImg = new Image(AssetHelper.getInstance().commonAss.whiteLine);
			lineImg.setSize(145, 1);
			lineImg.setScaleY(1 / ResolutionHelper.getScale());
			statTable.add(lineImg).size(145, 1);
			statTable.row();
		}
	}

	/**
	 * Restores the placeholder name and drops every row; exp, money and button state are left for
	 * the next updateDetail to overwrite.
	 */
	protected void reset() {
		avatarHolder.nameLb.setText("GUEST");
		statTable.clearChildren();
	}

	/**
	 * Both buttons stay untouchable until updateFunction enables them once a response arrives.
	 */
	public void show(Stage stage) {
		stage.addActor(this);
		statHolder.setVisible(false);
		loadingSprite.setVisible(true);
		greenBtn.setTouchable(Touchable.disabled);
		redBtn.setTouchable(Touchable.disabled);
	}

	/**
	 * @param isPlaying: if true -> player is playing, else player is waiting
	 */
	public void show(Stage stage, boolean isMaster, boolean isPlaying) {
		// Master and playing: only green shows, moved to red's slot, and the box widens by red's
		// width plus 2 (167 + 26 + 2 = 195). Master not playing: both show at their normal places
		// with a 167 box. Not master: only green shows in red's slot with a 193 box. In each case
		// green stays disabled until a response.
		stage.addActor(this);
		statHolder.setVisible(false);
		loadingSprite.setVisible(true);

		if (isMaster) {
			if (isPlaying) {
				// player is master, and he is playing
				// show "add" button only
				greenBtn.setTouchable(Touchable.disabled);
				redBtn.setVisible(false);
				greenBtn.setVisible(true);
				statusHolder.setWidth(redBtn.getWidth() + STATUS_HOLDER_WIDTH + 2);
				greenBtn.setX(redX);
			} else {
				// player is master, and he is not playing
				// show kick out button
				greenBtn.setTouchable(Touchable.disabled);
				redBtn.setVisible(true);
				greenBtn.setVisible(true);

				// move red and green btn to normal place
				redBtn.setX(redX);
				greenBtn.setX(greenX);

				statusHolder.setWidth(STATUS_HOLDER_WIDTH);

				// change text
				redBtn.setText("HICK");
			}
		} else {
			// player is not master
			// show "add" button only
			greenBtn.setTouchable(Touchable.disabled);
			redBtn.setVisible(false);
			greenBtn.setVisible(true);
			statusHolder.setWidth(redBtn.getWidth() + STATUS_HOLDER_WIDTH);
			greenBtn.setX(redX);

		}
	}

	/**
	 * Removes from the stage first, then clears contents and unregisters, leaving the instance
	 * ready for another show and update.
	 */
	public void hide() {
		remove();
		reset();
		SocketController.getInstance().removeResponseListener(this);
	}

	public PlayerInfoDialogListener getListener() {
		return listener;
	}

	public void setListener(PlayerInfoDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Reflects the last response received; false before any response.
	 */
	public boolean isFriend() {
		return isFriend;
	}

	/**
	 * A 57 by 57 avatar: a 47 by 47 default picture centred with a 5-unit margin, a full-size name
	 * frame on top, a shadow hanging below y 0, and a 42-wide centred name label that ellipsizes
	 * long names.
	 */
	private class AvatarHolder extends Group {
		Image defaultImg;
		Image nameHolderImg;
		Image shadowImg;

		Label nameLb;

		AvatarHolder() {
			setSize(57, 57);
			// default avatar image
			defaultImg = new Image(AssetHelper.getInstance().commonAss.defaultAvatarTR);
			defaultImg.setSize(47, 47);
			addActor(defaultImg);
			defaultImg.setPosition(
					getWidth() / 2 - defaultImg.getWidth() / 2,
					getHeight() / 2 - defaultImg.getHeight() / 2);

			// name holder image
			nameHolderImg = new Image(AssetHelper.getInstance().commonAss.nameHolderTR);
			nameHolderImg.setSize(getWidth(), getHeight());
			addActor(nameHolderImg);

			// shadow
			shadowImg = new Image(AssetHelper.getInstance().commonAss.avatarShadowTR);
			shadowImg.setSize(57, 25);
			addActor(shadowImg);
			shadowImg.setPosition(0, -shadowImg.getHeight());

			// name label
			nameLb = new Label("GUEST", AssetHelper.getInstance().commonAss.smallLS);
			addActor(nameLb);
			nameLb.setWidth(42);
			nameLb.setAlignment(Align.center);
			nameLb.setPosition(8, 7);
			nameLb.setEllipsis(true);
		}
	}

	/**
	 * Two uniform cells give the experience and money groups equal widths; each holds a label and
	 * a 10 by 10 icon, spaced 2 apart, with 5 between groups.
	 */
	private class Detail extends Table {
		Label expLb;
		Label moneyLb;

		Detail() {
			// set default, for all elements of table
			defaults().spaceLeft(5);

			// exp label
			Table t = new Table();
			t.defaults().spaceLeft(2);
			expLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			t.add(expLb);

			// exp icon
			Image iconImg = new Image(AssetHelper.getInstance().commonAss.expIconTR);
			iconImg.setSize(10, 10);
			t.add(iconImg).size(10);

			add(t).uniform();

			// money
			Table moneyTable = new Table();
			moneyTable.defaults().spaceLeft(2);
			moneyLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			moneyTable.add(moneyLb);
			Image moneyIconImg = new Image(AssetHelper.getInstance().commonAss.iconCoinTR);
			moneyTable.add(moneyIconImg).size(10);
			add(moneyTable).uniform();
		}

		/**
		 * Both values go through Util.formMoney with the same arguments, each measured with the
		 * experience label's font.
		 */
		void update(int exp, long money) {
			expLb.setText(""+ Util.formMoney(exp, false, 50f, expLb.getStyle().font));
			moneyLb.setText(""+ Util.formMoney(money, false, 50f, expLb.getStyle().font));
		}
	}

	/**
	 * One zone row: a 38-wide logo, then total, win and loss cells of 30 each, separated by 2-wide
	 * lines, 134 units of content in a 145-wide cell.
	 */
	private class GameStatRow extends Table {
		static final int WIDTH = 145;
		static final int HEIGHT = 18;

		Image logoImg;
		StatElement totalSE;
		StatElement winSE;
		StatElement loseSE;

		GameStatRow(Drawable logoDrawable) {

			logoImg = new Image(logoDrawable);
			logoImg.setSize(38, 17);
			add(logoImg).size(38, 17);

			createSeperator();

			totalSE = new StatElement("Tổng", Color.NAVY);
			add(totalSE).size(30, 18);

			createSeperator();

			winSE = new StatElement("Thắng", Color.YELLOW);
			add(winSE).size(30, 18);

			createSeperator();

			loseSE = new StatElement("Thua", Color.GREEN);
			add(loseSE).size(30, 18);
		}

		/**
		 * Each separator is 14 tall and 2 wide, its width divided by the resolution scale to stay
		 * thin on larger screens.
		 */
		void createSeperator() {
			Image line = new Image(AssetHelper.getInstance().commonAss.verticalSeperatorTR);
			add(line).height(14).width(2);
			line.setScaleX(1 / ResolutionHelper.getScale());
		}

		void update(GameStatistic stat) {
			// Total is the int sum of both counts, e.g. 7 wins and 5 losses show 12.
			totalSE.valueLb.setText("" + (stat.winTotal + stat.loseTotal));
			winSE.valueLb.setText("" + stat.winTotal);
			loseSE.valueLb.setText("" + stat.loseTotal);
		}
	}

	/**
	 * Two-row cell: a centred title above a centred value in the given colour; the value stays
	 * empty until GameStatRow.update fills it.
	 */
	private class StatElement extends Table {
		Label titleLb;
		Label valueLb;

		StatElement(String title, Color valueColor) {
			titleLb = new Label(title, AssetHelper.getInstance().commonAss.smallLS);
			add(titleLb);
			titleLb.setAlignment(Align.center);

			row();

			valueLb = new Label("", AssetHelper.getInstance().commonAss.smallLS);
			add(valueLb);
			valueLb.setColor(valueColor);
			valueLb.setAlignment(Align.center);
		}
	}

	class StatusHolder extends Group {
		/**
		 * Field initializers run before the constructor body, so the background exists when it is
		 * added as the first, lowest child.
		 */
		Image bgImg = new Image(AssetHelper.getInstance().commonAss.textFieldBorderNP);
		Label statusLb;

		StatusHolder() {
			addActor(bgImg);

			statusLb = new Label("TuQuy - Chơi là gay...", AssetHelper.getInstance().commonAss.smallLS);
			addActor(statusLb);
			statusLb.setWrap(true);
			statusLb.setAlignment(Align.center);
		}

		@Override
		public void setSize(float width, float height) {
			// Keeps background and label matched to the new size; the label is inset by 10 across
			// and 6 down and centred, leaving 5 and 3 unit margins.
			super.setSize(width, height);
			bgImg.setSize(width, height);
			statusLb.setSize(width - 10, height - 6);
			statusLb.setPosition(getWidth() / 2 - statusLb.getWidth() / 2, getHeight() / 2 - statusLb.getHeight() / 2);
		}

		@Override
		public void setWidth(float width) {
			// Changes only widths and recentres the label, keeping current heights; e.g. width 193
			// gives a 183-wide label at x 5.
			super.setWidth(width);
			bgImg.setWidth(width);
			statusLb.setWidth(width - 10);
			statusLb.setPosition(getWidth() / 2 - statusLb.getWidth() / 2, getHeight() / 2 - statusLb.getHeight() / 2);
		}

	}

	/******************************************************************************
	 * Socket response
	 *****************************************************************************/

	@Override
	public boolean captureNotification(String cmdId) {
		// Captures only notifications whose command id converts to 121001.
		return Util.toIntegerNotNull(cmdId) == 121001;
	}

	@Override
	public void receiveNotification(IResponse response) {
		// Exact class comparison: only GetPlayerInfoResponse itself is handled, and any other
		// response is ignored.
		if (response.getClass() == GetPlayerInfoResponse.class) {
			updateDetail((GetPlayerInfoResponse) response);
		}
	}

	private void updateFunction(GetPlayerInfoResponse response) {
		// STRANGER and FRIEND decide by the response's friendship flag rather than the Type:
		// friends get only the red button with the remove style, others only the green button
		// moved into red's slot with the add style. INGAME only swaps green's style and enables
		// it, keeping the layout from show; SELF leaves both buttons disabled.
		switch (type) {
			case STRANGER:
			case FRIEND: {
				if (response.isFriend) {
					// text button
					redBtn.setVisible(true);
					greenBtn.setVisible(false);
					statusHolder.setWidth(greenBtn.getWidth() + STATUS_HOLDER_WIDTH);
					redBtn.setText("".toUpperCase());
					redBtn.setStyle(AssetHelper.getInstance().commonAss.selfRemoveTBS);
					redBtn.setTouchable(Touchable.enabled);
				} else {
					// text button
					redBtn.setVisible(false);
					greenBtn.setVisible(true);
					statusHolder.setWidth(greenBtn.getWidth() + STATUS_HOLDER_WIDTH);
					greenBtn.setX(redBtn.getX());
					greenBtn.setText("".toUpperCase());
					greenBtn.setStyle(AssetHelper.getInstance().commonAss.selfAddTBS);
					greenBtn.setTouchable(Touchable.enabled);
				}
			}
			// Without this break the friend branch would fall into INGAME and restyle and enable
			// the green button.
			break;
			case INGAME: {
				if (response.isFriend) {
					greenBtn.setStyle(AssetHelper.getInstance().commonAss.selfRemoveTBS);
				} else {
					greenBtn.setStyle(AssetHelper.getInstance().commonAss.selfAddTBS);
				}

				greenBtn.setTouchable(Touchable.enabled);
			}
			break;
		}
	}
}
