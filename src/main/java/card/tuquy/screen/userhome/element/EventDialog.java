/*
 * Shows a single-tab dialog listing events as numbered, clickable header rows inside a vertical
 * scroll pane. updateEventList(Array) builds one EventObject per event, keeps them in
 * eventObjects, shows the dialog and hides the loading indicator. Clicking a row updates the
 * expanded state and idEventNow, stores a "seen" flag per event id, and asks the controller for
 * that event's detail. The detail text then comes back through updateTextEventDetail, which
 * rebuilds the scroll pane from the same row objects and inserts a wrapped detail panel under each
 * expanded row. The static INSTANCE always points to the most recently constructed dialog.
 */
package card.tuquy.screen.userhome.element;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPScrollPane;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.screen.userhome.UserHomeScreen;
import card.tuquy.screen.userhome.datamodel.EventData;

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
import java.util.Iterator;

/**
 * Dialog listing events
 *
 */
public class EventDialog extends BaseTabDialog {

	/**
	 * Set in the constructor, so it refers to the last dialog created.
	 */
	public static EventDialog INSTANCE;
	/**
	 * list event
	 */
	public Array<EventData> listEvent;

	/**
	 * Replaced by reference (not copied) on each updateEventList(Array) call.
	 */
	public Array<EventData> eventDataList = new Array<EventData>();

	/**
	 * background of event
	 */
	public Image background;
	/**
	 * event type icon
	 */
	public Image eventIcon;
	/**
	 * event click image
	 */
	public Image clickEvent;
	/**
	 * event name label
	 */
	public Label textEvent;
	/**
	 * text which contain detail for event label
	 */
	public Label textEventDetail;
	/**
	 * separator for event item
	 */
	public Image verticalLine;
	/**
	 * table for events
	 */
	public Table commonTables;
	private Table rootTable;
	private TPScrollPane rootScroll;

	public interface EventScreenDialogListener {

		public void getEventDetail(int eventID);
	}

	/**
	 * Id of the event last clicked open, or -1 when none is open. whenClickMe uses it to tell a
	 * repeat click on the same event from a click on another.
	 */
	public int idEventNow = -1;

	/**
	 * Cleared and refilled by each call to updateEventList(Array), so only items of the latest
	 * list are kept.
	 */
	ArrayList<EventObject> eventObjects = new ArrayList<EventObject>();
	private EventObject eventObject;
	UserHomeController controler;

	/**
	 * Registers itself as INSTANCE, keeps the controller used for screen access and detail
	 * requests, and sets up one tab.
	 */
	public EventDialog(NinePatch dialogBgNP, UserHomeController mController) {
		super(dialogBgNP);

		this.INSTANCE = this;
		this.controler = mController;

		TabItem[] items = { new TabItem("SỰ KIỆN", AssetHelper
				.getInstance().commonAss.tab1BtnStyle) };

		setTabItems(items);

		Tracker.getInstance().self.chkEvent = false;
	}

	/**
	 * Discards any previous scroll pane and its content, then creates a fresh top-aligned table
	 * inside a new scroll pane inset 3 left and 5 from the bottom. Each call returns that new
	 * table, so rows added before are dropped.
	 */
	public Table initScollPanel() {

		if (rootScroll != null) {
			rootScroll.clear();
		}
		// Removes the old pane from the container before adding the new one, so panes don't stack.
		getDialogContainer().removeActor(rootScroll);
		rootTable = new Table();
		rootTable.align(Align.top | Align.center);
		rootScroll = new TPScrollPane(rootTable,
				AssetHelper.getInstance().commonAss.defaultSPS);

		getDialogContainer().addActor(rootScroll);
		rootScroll.setSize(getDialogContainer().getWidth() - 6,
				getDialogContainer().getHeight() - 15);
		rootScroll.setPosition(3, 5);
		// Only vertical scrolling is allowed; rows are sized to the container width minus 20.
		rootScroll.setScrollingDisabled(true, false);
		return rootTable;
	}

	/**
	 * Update (replacing) content of event screen dialog.
	 *
	 * @param eventList
	 *            list of events that want to update
	 * */
	public void updateEventList(Array<EventData> eventList) {
		rootTable = initScollPanel();
		eventDataList = eventList;
		eventObjects.clear();
		// Row numbers come from the identity index plus one, so a list of three events is numbered
		// 1, 2 and 3.
		for (EventData eventData : eventList) {
			eventObject = new EventObject(
					eventList.indexOf(eventData, true) + 1, eventData);
			eventObject.addListener(eventObject.listener);
			rootTable.add(eventObject).size(
					eventObject.getWidth(),
					eventObject.getHeight());
			eventObjects.add(eventObject);
			rootTable.row();
		}

		// The controller's screen is cast to UserHomeScreen, so this method only works while that
		// screen is current.
		show(((UserHomeScreen) controler.getScreen()).stage, TabDialogTransition.FAST);
		((UserHomeScreen) controler.getScreen()).hideLoading();
	}

	/**
	 * Rebuilds the pane from the existing eventObjects and adds eventDetailInfo under every row
	 * whose isCollapse is false. eventID is not read here.
	 */
	public void updateEventList(String eventDetailInfo, int eventID) {
		rootTable = initScollPanel();
		for (EventObject eventObject : eventObjects) {
			eventObject.addListener(eventObject.listener);
			rootTable.add(eventObject).size(
					eventObject.getWidth(),
					eventObject.getHeight());
			// An expanded row gets an extra row holding a nine-patch panel with the wrapped detail
			// label.
			if (!eventObject.isCollapse) {
				Table temp_table = new Table();
				eventObject.expand();
				rootTable.row();
				eventObject.contentLabel = new Label("\n"
						+ eventDetailInfo + "\n", AssetHelper
						.getInstance().commonAss.smallLS);
				eventObject.contentLabel
						.setWidth(getDialogContainer()
								.getWidth() - 30);
				eventObject.contentLabel.setWrap(true);
				eventObject.contentLabel.setAlignment(Align.left);
				temp_table.setBackground(new NinePatchDrawable(AssetHelper.getInstance().userHomeAss.tabDownNP));

				// Measures the wrapped text height at the row width minus 15, so the panel is
				// sized to the text plus 20. For example, text measured at 60 gives a panel 80
				// high.
				GlyphLayout gly = new GlyphLayout();
				gly.setText(eventObject.contentLabel.getStyle().font,
						eventDetailInfo,
						eventObject.getColor(),
						eventObject.getWidth() - 15,
						Align.left, true);

				rootTable.add(temp_table)
						.size(eventObject.getWidth(), gly.height + 20)
						.padTop(0);

				// The label gets 20 padding above and 10 below, inside the panel sized from the
				// measured height.
				temp_table.setZIndex(0);
				temp_table.add(eventObject.contentLabel)
						.size(getDialogContainer().getWidth() - 30,	gly.height).padTop(20).align(Align.left | Align.center)
						.padBottom(10);
			}
			rootTable.row();
		}
	}

	/**
	 * Delegates to updateEventList(String, int), which rebuilds the whole list rather than
	 * changing one label.
	 */
	public void updateTextEventDetail(String eventDetailInfo, int eventID) {
		updateEventList(eventDetailInfo, eventID);
	}

	/**
	 * One clickable event row: order number, separator, event icon, title and a rotating expand
	 * arrow. It reads the enclosing dialog's eventObjects, idEventNow and controller.
	 */
	public class EventObject extends Group {
		private Table headerTable;
		private Image iconImg;
		private Image expandIconImg;
		private Label orderLB;
		private Label titleLb;
		private Label contentLabel;

		/**
		 * Sizes the row from the header table, which is 20 narrower than the dialog container and
		 * 22 high. The dialog container must already be laid out when a row is built.
		 */
		public EventObject(int order, final EventData eventData) {
			orderLB = new Label("" + order,
					AssetHelper.getInstance().commonAss.smallLS);
			orderLB.setAlignment(Align.center);
			this.eventData = eventData;

			headerTable = new Table();
			headerTable.setSize(
					getDialogContainer().getWidth() - 20, 22);
			addActor(headerTable);
			headerTable.setBackground(AssetHelper.getInstance().userHomeAss.eventBgTR);
			headerTable.align(Align.left | Align.center);
			headerTable.padLeft(3);

			// The separator is stored in the dialog's shared verticalLine field, so that field
			// ends up pointing to the last row's separator.
			verticalLine = new Image(AssetHelper
					.getInstance().tableListAss.verticalSeperatorTR);

			iconImg = new Image(
					AssetHelper.getInstance().commonAss.iconEventRg);
			iconImg.setSize(18, 18);

			headerTable.add(orderLB).pad(6);
			headerTable.add(verticalLine).size(1, 14);
			headerTable.add(iconImg).size(18, 18).padLeft(3).padRight(5);

			titleLb = new Label(eventData.title, AssetHelper
					.getInstance().commonAss.smallLS);
			titleLb.setAlignment(Align.left | Align.right | Align.center);
			headerTable.add(titleLb);

			expandIconImg = new Image(AssetHelper
					.getInstance().commonAss.sortIconTR);

			expandIconImg.setSize(15, 15);
			expandIconImg.setOrigin(expandIconImg.getWidth() / 2f,
					expandIconImg.getHeight() / 2f);
			headerTable.addActor(expandIconImg);
			// Adds the arrow as a plain child rather than a table cell, pinned 3 from the header's
			// right edge and vertically centred, moved 1 lower.
			expandIconImg.setPosition(
					headerTable.getWidth()
							- expandIconImg.getWidth() - 3,
					headerTable.getHeight()
							/ 2 - expandIconImg.getHeight() / 2 - 1);

			// The group takes the header's size, which updateEventList uses as the cell size.
			setSize(headerTable.getWidth(),
					headerTable.getHeight());
			// an event already opened once shows the "seen" icon
			if (PreferenceManager.getInstance().get(eventData.eventID + "",
					String.class) != null) {
				iconImg.setDrawable(new TextureRegionDrawable(
						AssetHelper.getInstance().commonAss.icon2EventRG));
			}

		}

		/**
		 * True while the row is closed; only rows with false get a detail panel on rebuild.
		 */
		private boolean isCollapse = true;
		EventData eventData;

		/**
		 * Marks this item as expanded.
		 * */
		public void expand() {
			// Turns the arrow 90 degrees around its centre, set as its origin in the constructor,
			// to show the open state.
			expandIconImg.setRotation(90);
			isCollapse = false;
		}

		public void collapse() {
			expandIconImg.setRotation(0);
			isCollapse = true;
		}

		public EventListener listener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				whenClickMe();
				super.clicked(event, x, y);
			}
		};

		/**
		 * Collapses every row first, so at most one row is open. Because that also collapses this
		 * row, the first branch runs: the row is expanded and marked as seen in preferences.
		 */
		public void whenClickMe() {
			for (EventObject eventObject : eventObjects) {
				eventObject.collapse();
			}
			if (isCollapse) {
				expand();
				PreferenceManager.getInstance().save(eventData.eventID + "",
						"true", String.class);
				iconImg.setDrawable(new TextureRegionDrawable(
						AssetHelper.getInstance().commonAss.icon2EventRG));
			} else {
				collapse();
			}
			// A second click on the already-open event marks every row collapsed, resets this
			// arrow and sets idEventNow back to -1. A click on any other event records that
			// event's id instead.
			if (idEventNow == eventData.eventID) {
				Iterator<EventObject> iterator = eventObjects.iterator();
				while (iterator.hasNext()) {
					iterator.next().isCollapse = true;
					expandIconImg.setRotation(0);
					idEventNow = -1;
				}
			} else {
				idEventNow = eventData.eventID;
			}
			// Asks the controller for the detail on every click, including the one that closes the
			// event.
			controler.getEventDetail(eventData.eventID);
		}
	}
}
