/*
 * Shows a one-tab mail dialog that lists mails in a vertical scroll pane and expands one of them
 * to show its body. updateMailList builds an EventObject row per mail, keeps the rows in
 * eventObjects and opens the dialog. Clicking a row expands it, marks the mail read in
 * PreferenceManager and asks UserHomeController for the body. The body arrives through
 * updateTextEventDetail, which rebuilds the table from the same row objects, inserts the text
 * under the expanded row and scrolls to it, so updateMailList must run first.
 */
package card.tuquy.screen.userhome.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPScrollPane;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.response.userhome.MailData;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.UserHomeScreen;
import card.tuquy.util.Util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class MailDialog extends BaseTabDialog {

	UserHomeController controler;
	public Table commonTables;
	public Array<MailData> listEvent;
	private TPScrollPane rootScroll;
	private Table rootTable;
	private EventObject eventObject;
	private String idMailNow;

	public Image background;
	public Image eventIcon, verticalLine;
	public Label textEvent, textEventDetail;
	public Array<MailData> eventDataList = new Array<MailData>();
	public Image clickEvent;
	public static MailDialog INSTANCE;

	ArrayList<EventObject> eventObjects = new ArrayList<>();
	int move = 0;

	/**
	 * INSTANCE is overwritten by each new dialog, and creating one clears the tracker's checkMail
	 * flag on self.
	 */
	public MailDialog(NinePatch dialogBgNP, UserHomeController mController) {
		super(dialogBgNP);
		INSTANCE = this;
		this.controler = mController;
		TabItem[] items = { new TabItem("HỘP THƯ", AssetHelper.getInstance().commonAss.tab1BtnStyle) };
		this.setTabItems(items);
		Tracker.getInstance().self.checkMail = false;

	}

	/**
	 * Every call discards the previous pane and its rows and returns a new empty table. The pane
	 * is inset 3 px at the sides, 5 px below and 10 px above, and scrolls only vertically.
	 */
	public Table initScollPanel() {
		if (this.rootScroll != null) {
			this.rootScroll.clear();
		}
		this.getDialogContainer().removeActor(this.rootScroll);

		this.rootTable = new Table();
		this.rootTable.align(Align.center | Align.top);
		this.rootScroll = new TPScrollPane(this.rootTable, AssetHelper.getInstance().commonAss.defaultSPS);

		this.getDialogContainer().addActor(this.rootScroll);

		this.rootScroll.setSize(this.getDialogContainer().getWidth() - 6, this.getDialogContainer().getHeight() - 15);
		this.rootScroll.setPosition(3, 5);
		this.rootScroll.setScrollingDisabled(true, false);

		return this.rootTable;
	}

	public void updateMailList(Array<MailData> eventList) {
		this.rootTable = initScollPanel();
		// An empty list shows a placeholder label filling the pane and adds no rows.
		if (eventList.size == 0) {
			this.rootTable.add(Util.getLargeLabel("Bạn chưa có mail nào!")).size(rootScroll.getWidth(),
					rootScroll.getHeight());
		}
		eventDataList = eventList;
		eventObjects.clear();
		for (MailData eventData : eventList) {
			// Order numbers are 1-based positions found by identity, so the third mail is numbered
			// 3.
			this.eventObject = new EventObject(eventList.indexOf(eventData, true) + 1, eventData);
			eventObject.addListener(eventObject.listener);
			this.rootTable.add(eventObject).size(eventObject.getWidth(), eventObject.getHeight());
			// eventObjects is cleared before the loop, so it holds only the rows of the current
			// list.
			eventObjects.add(eventObject);
			this.rootTable.row();
		}
		// The cast needs the controller's screen to be a UserHomeScreen.
		this.show(((UserHomeScreen) controler.getScreen()).stage, TabDialogTransition.FAST);
		((UserHomeScreen) controler.getScreen()).hideLoading();
	}

	/**
	 * Reuses the row objects kept by updateMailList, so whichever row is not collapsed gets the
	 * body.
	 */
	public void updateEventList(String eventDetailInfo, int eventID) {
		this.rootTable = initScollPanel();
		int dem = 0;
		for (EventObject eventObject : eventObjects) {
			eventObject.addListener(eventObject.listener);
			this.rootTable.add(eventObject).size(eventObject.getWidth(), eventObject.getHeight());
			if (!eventObject.isCollapse) {
				// move is the row index of the expanded mail, used for the later scroll; if no row
				// is expanded, it keeps its previous value.
				move = dem;
				Table tempTable = new Table();
				eventObject.expand();
				this.rootTable.row();
				eventObject.contentLabel = new Label("\n" + eventDetailInfo + "\n",
						AssetHelper.getInstance().commonAss.smallLS);
				eventObject.contentLabel.setWidth(this.getDialogContainer().getWidth() - 30);

				eventObject.contentLabel.setWrap(true);
				eventObject.contentLabel.setAlignment(Align.left);
				tempTable.setBackground(new NinePatchDrawable(AssetHelper.getInstance().userHomeAss.tabDownNP));
				GlyphLayout gly = new GlyphLayout();

				// Measures the wrapped text at the row width minus 15 to size the panel. The panel
				// is 20 px taller than the text to cover the 10 px top and bottom pads, so 60 px
				// of text gives an 80 px panel.
				gly.setText(eventObject.contentLabel.getStyle().font, eventObject.contentLabel.getText(),
						eventObject.getColor(), eventObject.getWidth() - 15, Align.left, true);
				this.rootTable.add(tempTable).size(eventObject.getWidth(), gly.height + 20).padTop(0);
				tempTable.setZIndex(0);
				tempTable.add(eventObject.contentLabel).size(this.getDialogContainer().getWidth() - 30, gly.height)
						.padTop(10).align(Align.center | Align.left).padBottom(10);
			}

			this.rootTable.row();
			dem++;
		}
		// scroll to the expanded mail once the layout has been rebuilt
		TPTimer.schedule(new TPTimer.Task() {

			@Override
			public void run() {
				// Each row counts as 21.5 px, so the fourth row (move 3) scrolls to 64.5.
				rootScroll.setScrollY(move * 21.5f);
			}
		}, 0.1f);
	}

	public void updateTextEventDetail(String eventDetailInfo, int eventID) {
		this.updateEventList(eventDetailInfo, eventID);
	}

	public class EventObject extends Group {

		MailData eventData;
		private Table headerTable;
		private Label titleLb;
		private Image iconImg;
		private Image expandIconImg;
		private Label orderLB;
		private boolean isCollapse = true;
		private Label date;
		private Label contentLabel;

		/**
		 * The row's state changes in whenClickMe before the default ClickListener handling runs.
		 */
		public EventListener listener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				whenClickMe();
				super.clicked(event, x, y);
			}
		};

		public EventObject(int order, MailData eventData) {
			date = new Label(eventData.date, AssetHelper.getInstance().commonAss.smallLS);
			orderLB = new Label("" + order, AssetHelper.getInstance().commonAss.smallLS);

			orderLB.setAlignment(Align.center);
			this.eventData = eventData;
			this.headerTable = new Table();

			this.headerTable.setSize(MailDialog.this.getDialogContainer().getWidth() - 20, 22);
			addActor(this.headerTable);
			this.headerTable.setBackground(AssetHelper.getInstance().userHomeAss.eventBgTR);
			this.headerTable.align(Align.center | Align.left);
			this.headerTable.padLeft(3);
			verticalLine = new Image(AssetHelper.getInstance().tableListAss.verticalSeperatorTR);

			this.iconImg = new Image(AssetHelper.getInstance().commonAss.mailCloseRG);
			this.iconImg.setSize(18, 18);
			this.headerTable.add(orderLB).pad(6);
			this.headerTable.add(verticalLine).size(1, 14);

			this.headerTable.add(this.iconImg).size(18, 18).padLeft(3).padRight(5);

			this.titleLb = new Label(eventData.title, AssetHelper.getInstance().commonAss.smallLS);
			this.titleLb.setAlignment(Align.center | Align.left | Align.right);
			this.headerTable.add(this.titleLb);
			this.headerTable.addActor(date);
			date.setSize(18, 18);
			this.expandIconImg = new Image(AssetHelper.getInstance().commonAss.sortIconTR);
			this.expandIconImg.setSize(15, 15);
			this.expandIconImg.setOrigin(this.expandIconImg.getWidth() / 2, this.expandIconImg.getHeight() / 2);
			this.headerTable.addActor(this.expandIconImg);
			// The expand icon and the date are placed by hand rather than in cells. With a 400 px
			// header, the icon sits at x 382, y 2.5, and a 60 px wide date ends 5 px to its left
			// at x 317.
			this.expandIconImg.setPosition(
					this.headerTable.getWidth() - this.expandIconImg.getWidth() - 3,
					this.headerTable.getHeight() / 2 - this.expandIconImg.getHeight() / 2 - 1);
			GlyphLayout gly = new GlyphLayout();
			gly.setText(date.getStyle().font, date.getText(), date.getColor(), headerTable.getWidth() - 15, Align.left,
					true);
			date.setPosition(this.expandIconImg.getX() - 5 - gly.width, this.expandIconImg.getY() - 2);
			this.setSize(this.headerTable.getWidth(), this.headerTable.getHeight());

			// mails already read are shown with the open icon
			if (PreferenceManager.getInstance().get("mail" + eventData.id,
					String.class) != null) {
				// The key is mail plus the id, so id 42 is stored as mail42; whenClickMe saves it
				// when the row expands.
				iconImg.setDrawable(new TextureRegionDrawable(AssetHelper.getInstance().commonAss.mailOpenRG));

			}

		}

		public void expand() {
			this.expandIconImg.setRotation(90);
			this.isCollapse = false;

		}

		/**
		 * Every row is collapsed first, so the clicked row then takes the expand branch. The
		 * request for the body is sent on every click, and the reply's rebuild decides what is
		 * shown.
		 */
		public void whenClickMe() {
			for (EventObject eventObject : eventObjects) {
				eventObject.collapse();
			}
			if (this.isCollapse) {
				this.expand();
				
				PreferenceManager.getInstance().save("mail" + eventData.id, "true",
						String.class);
				iconImg.setDrawable(new TextureRegionDrawable(AssetHelper.getInstance().commonAss.mailOpenRG));
			} else {
				this.collapse();
			}
			// Clicking the mail recorded in idMailNow again collapses all rows and clears
			// idMailNow, so the rebuilt list shows no body; any other click records the new id.
			if (idMailNow == eventData.id) {
				for (EventObject object : eventObjects) {
					object.isCollapse = true;
					object.expandIconImg.setRotation(0);
					idMailNow = "";
				}
			} else {
				idMailNow = eventData.id;
			}
			controler.getMailDetail(Util.toIntegerNotNull(eventData.id));

		}

		public void collapse() {
			this.expandIconImg.setRotation(0);
			this.isCollapse = true;
		}
	}
}
