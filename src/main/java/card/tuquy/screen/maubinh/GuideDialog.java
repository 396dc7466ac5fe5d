/*
 * Builds a scene2d help panel for Mau Binh with two tabs. One tab lists five-card hand types
 * (chi), each with example cards. The other lists special thirteen-card hands (binh). The
 * constructor builds the background, the tab buttons, two tables and one shared scroll pane, then
 * calls initData. initData fills two GuideData lists and hands them to the set methods, and each
 * notify method rebuilds its table by choosing a renderer from each entry's renderClass. show
 * opens the chi tab and adds the group to a stage, and a click to the right of the panel removes
 * it.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.actor.TPTextButton;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * The group spans the full virtual width so it can catch clicks outside the visible panel, while
 * dialogGroup holds the visible 200 by 240 content.
 */
public class GuideDialog extends Group {

	/**
	 * Width of the visible panel and of every table row, and the left edge of the click-to-close
	 * area.
	 */
	public static final int WIDTH = 200;
	public static final int HEIGHT = 240;

	private Group dialogGroup;
	/**
	 * Kept in this group's local coordinates, which match the x and y the click listener receives.
	 */
	private Rectangle touchToExitArea;

	private Image bgImg;
	private TPTextButton chiTabBtn;
	private TPTextButton maubinhTabBtn;
	private Table maubinhTable;
	private Table chiTable;
	private ScrollPane scrollPane;

	/**
	 * Both lists start null, so the first call to each set method always sees a different array
	 * and triggers a rebuild.
	 */
	private Array<GuideData> items;
	private Array<GuideData> binhItems;

	/**
	 * Card sprite size shared by both detail sprite classes; their spacing and row offsets are
	 * worked out from these values.
	 */
	final static float CARD_WIDTH = 20f;
	final static float CARD_HEIGHT = 26f;

	/**
	 * One row of the guide: renderClass picks how the notify methods draw it, and renderObj keeps
	 * the actor they created for it.
	 */
	static public class GuideData {
		public String title;
		public LabelStyle style;
		public Color color;
		public Class<?> renderClass;
		public String subTitle;
		public Array<Card> cardList;
		public Object renderObj;

		/**
		 * Used for text rows drawn with a Label; cardList stays null.
		 */
		public GuideData(String title, LabelStyle style, Color color, Class<?> redrawClass) {
			this.title = title;
			this.style = style;
			this.color = color;
			this.renderClass = redrawClass;
		}

		/**
		 * Used for card rows; style and color stay null, so these entries must not have
		 * Label.class as their renderClass.
		 */
		public GuideData(String title, String subTitle, Array<Card> cardList,
				Class<?> redrawClass) {
			this.title = title;
			this.subTitle = subTitle;
			this.cardList = cardList;
			this.renderClass = redrawClass;
		}

	}

	public GuideDialog() {

		this.setTransform(false);
		this.setSize(ResolutionHelper.getVirtualWidth(), HEIGHT);

		dialogGroup = new Group();
		dialogGroup.setTransform(false);
		dialogGroup.setSize(WIDTH, HEIGHT);
		addActor(dialogGroup);

		// Must follow setSize, because getWidth() is the virtual width here; with a virtual width
		// of 800 the area covers x from 200 to 800 over the full 240 height.
		touchToExitArea = new Rectangle(WIDTH, 0, getWidth() - WIDTH, HEIGHT);

		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		bgImg.setColor(0, 0, 0, 0.8f);
		bgImg.setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		dialogGroup.addActor(bgImg);

		// click to exit
		bgImg.setTouchable(Touchable.enabled);
		// The listener sits on the whole group, so clicks inside the panel also reach it; they
		// fall left of the rectangle and are ignored.
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (touchToExitArea.contains(x, y))
					remove();
			}
		});

		chiTabBtn = new TPTextButton("Cước", AssetHelper.getInstance().commonAss.inGameFoldTBS);
		chiTabBtn.setSize(65, 30);
		dialogGroup.addActor(chiTabBtn);
		// Centres the pair of 65-wide buttons: (200 - 130) / 2 = 35, and y = 240 - 30 - 5 = 205,
		// which leaves a 5-pixel top margin.
		chiTabBtn.setPosition((WIDTH - 2 * chiTabBtn.getWidth()) / 2, HEIGHT
				- chiTabBtn.getHeight() - 5);
		chiTabBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tabBtnPressed(chiTabBtn);
			}

		});

		maubinhTabBtn = new TPTextButton("Mậu binh", AssetHelper.getInstance().commonAss.inGameFoldTBS);
		maubinhTabBtn.setSize(65, 30);
		dialogGroup.addActor(maubinhTabBtn);
		// Placed directly right of the chi button at x 100, so the two buttons meet edge to edge.
		maubinhTabBtn.setPosition(chiTabBtn.getX() + chiTabBtn.getWidth(), chiTabBtn.getY());
		maubinhTabBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				tabBtnPressed(maubinhTabBtn);
			}

		});

		maubinhTable = new Table();
		// Row padding shared by every cell in both tables, so labels and card rows get the same
		// spacing.
		maubinhTable.defaults().padTop(5);
		maubinhTable.defaults().padBottom(5);
		maubinhTable.defaults().padLeft(3);
		maubinhTable.align(Align.topLeft);

		chiTable = new Table();
		chiTable.defaults().padTop(5);
		chiTable.defaults().padBottom(5);
		chiTable.defaults().padLeft(3);
		chiTable.align(Align.topLeft);

		scrollPane = new ScrollPane(chiTable, AssetHelper.getInstance().commonAss.defaultSPS);
		// Fills the panel below the tab buttons: 240 - 30 - 5 = 205 high from y 0, so the content
		// never overlaps the tabs.
		scrollPane.setSize(WIDTH, HEIGHT - chiTabBtn.getHeight() - 5);
		// Only vertical scrolling is allowed, because every row is pinned to the panel width.
		scrollPane.setScrollingDisabled(true, false);
		dialogGroup.addActor(scrollPane);

		// Must run last, because the set methods write straight into chiTable and maubinhTable,
		// which are created above.
		initData();
	}

	/**
	 * Builds both guide lists in display order, strongest first, each headed by a text row. Every
	 * binh entry holds exactly 13 cards, because DetailBinhSprite reads indexes 0 to 12.
	 */
	private void initData() {

		// CHI ITEMS
		Array<GuideData> items = new Array<GuideData>();
		items.add(new GuideData("Các cước trong mậu binh được sắp xếp theo thứ tự độ mạnh giảm dần", AssetHelper.getInstance().commonAss.smallLS, Color.WHITE, Label.class));

		Array<Card> cardList = new Array<Card>();
		cardList.add(new Card(8, 3));
		cardList.add(new Card(9, 3));
		cardList.add(new Card(10, 3));
		cardList.add(new Card(11, 3));
		cardList.add(new Card(12, 3));
		items.add(new
				GuideData(Chi.ROYAL_FLUSH.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(0, 3));
		cardList.add(new Card(0, 2));
		cardList.add(new Card(0, 1));
		cardList.add(new Card(0, 0));
		cardList.add(new Card(1, 3));
		items.add(new GuideData(Chi.FOUR_OF_KIND.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(12, 3));
		cardList.add(new Card(12, 2));
		cardList.add(new Card(12, 1));
		cardList.add(new Card(9, 1));
		cardList.add(new Card(9, 0));
		items.add(new GuideData(Chi.FULL_HOUSE.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(12, 2));
		cardList.add(new Card(10, 2));
		cardList.add(new Card(8, 2));
		cardList.add(new Card(7, 2));
		cardList.add(new Card(3, 2));
		items.add(new GuideData(Chi.FLUSH.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(8, 1));
		cardList.add(new Card(9, 2));
		cardList.add(new Card(10, 1));
		cardList.add(new Card(11, 3));
		cardList.add(new Card(12, 3));
		items.add(new GuideData(Chi.STRAIGHT.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(9, 3));
		cardList.add(new Card(9, 2));
		cardList.add(new Card(9, 1));
		cardList.add(new Card(2, 2));
		cardList.add(new Card(1, 0));
		items.add(new GuideData(Chi.THREE_OF_KIND.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(6, 3));
		cardList.add(new Card(6, 2));
		cardList.add(new Card(2, 1));
		cardList.add(new Card(2, 3));
		cardList.add(new Card(7, 0));
		items.add(new GuideData(Chi.TWO_OF_PAIR.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(8, 3));
		cardList.add(new Card(8, 2));
		cardList.add(new Card(6, 1));
		cardList.add(new Card(2, 3));
		cardList.add(new Card(0, 0));
		items.add(new GuideData(Chi.A_PAIR.toString(), null, cardList, DetailChiSprite.class));
		cardList = new Array<Card>();
		cardList.add(new Card(9, 3));
		cardList.add(new Card(8, 2));
		cardList.add(new Card(6, 1));
		cardList.add(new Card(2, 3));
		cardList.add(new Card(0, 0));
		items.add(new GuideData(Chi.HIGH_CARD.toString(), null, cardList, DetailChiSprite.class));

		// The local list is always a new array, so this always rebuilds chiTable.
		setChiItems(items);

		// BINH ITEMS
		Array<GuideData> binhItems = new Array<GuideData>();
		binhItems.add(new GuideData("Các binh đặc biệt được sắp xếp theo thứ tự độ mạnh giảm dần", AssetHelper.getInstance().commonAss.smallLS, Color.WHITE, Label.class));

		cardList = new Array<Card>();
		cardList.add(new Card(9, 3));
		cardList.add(new Card(10, 3));
		cardList.add(new Card(11, 3));
		cardList.add(new Card(12, 3));
		cardList.add(new Card(0, 3));
		cardList.add(new Card(4, 3));
		cardList.add(new Card(5, 3));
		cardList.add(new Card(6, 3));
		cardList.add(new Card(7, 3));
		cardList.add(new Card(8, 3));
		cardList.add(new Card(1, 3));
		cardList.add(new Card(2, 3));
		cardList.add(new Card(3, 3));
		binhItems.add(new GuideData("Sảnh rồng cuốn", null, cardList, DetailBinhSprite.class));

		cardList = new Array<Card>();
		cardList.add(new Card(9, 1));
		cardList.add(new Card(10, 0));
		cardList.add(new Card(11, 1));
		cardList.add(new Card(12, 3));
		cardList.add(new Card(0, 3));
		cardList.add(new Card(4, 1));
		cardList.add(new Card(5, 0));
		cardList.add(new Card(6, 2));
		cardList.add(new Card(7, 2));
		cardList.add(new Card(8, 0));
		cardList.add(new Card(1, 3));
		cardList.add(new Card(2, 2));
		cardList.add(new Card(3, 3));
		binhItems.add(new GuideData("Sảnh rồng", null, cardList, DetailBinhSprite.class));

		cardList = new Array<Card>();
		cardList.add(new Card(12, 1));
		cardList.add(new Card(12, 2));
		cardList.add(new Card(12, 3));
		cardList.add(new Card(11, 2));
		cardList.add(new Card(11, 3));
		cardList.add(new Card(4, 3));
		cardList.add(new Card(8, 3));
		cardList.add(new Card(8, 2));
		cardList.add(new Card(6, 2));
		cardList.add(new Card(6, 1));
		cardList.add(new Card(4, 0));
		cardList.add(new Card(10, 3));
		cardList.add(new Card(10, 1));
		binhItems.add(new GuideData("Năm đôi một xám", null, cardList, DetailBinhSprite.class));

		cardList = new Array<Card>();
		cardList.add(new Card(12, 2));
		cardList.add(new Card(12, 3));
		cardList.add(new Card(0, 1));
		cardList.add(new Card(0, 2));
		cardList.add(new Card(6, 2));
		cardList.add(new Card(10, 0));
		cardList.add(new Card(10, 1));
		cardList.add(new Card(11, 2));
		cardList.add(new Card(11, 3));
		cardList.add(new Card(6, 0));
		cardList.add(new Card(2, 1));
		cardList.add(new Card(2, 3));
		cardList.add(new Card(4, 3));
		binhItems.add(new GuideData("Lục phé bôn", null, cardList, DetailBinhSprite.class));

		cardList = new Array<Card>();
		cardList.add(new Card(4, 2));
		cardList.add(new Card(8, 2));
		cardList.add(new Card(9, 2));
		cardList.add(new Card(12, 2));
		cardList.add(new Card(0, 2));
		cardList.add(new Card(2, 0));
		cardList.add(new Card(5, 0));
		cardList.add(new Card(7, 0));
		cardList.add(new Card(9, 0));
		cardList.add(new Card(12, 0));
		cardList.add(new Card(3, 3));
		cardList.add(new Card(6, 3));
		cardList.add(new Card(10, 3));
		binhItems.add(new GuideData("Ba thùng", null, cardList, DetailBinhSprite.class));

		cardList = new Array<Card>();
		cardList.add(new Card(9, 2));
		cardList.add(new Card(10, 3));
		cardList.add(new Card(11, 0));
		cardList.add(new Card(12, 2));
		cardList.add(new Card(0, 2));
		cardList.add(new Card(4, 0));
		cardList.add(new Card(5, 1));
		cardList.add(new Card(6, 2));
		cardList.add(new Card(7, 3));
		cardList.add(new Card(8, 0));
		cardList.add(new Card(1, 1));
		cardList.add(new Card(2, 2));
		cardList.add(new Card(3, 3));
		binhItems.add(new GuideData("Ba sảnh", null, cardList, DetailBinhSprite.class));

		setMauBinhItems(binhItems);
	}

	/**
	 * Resets to the chi tab on every call, so reopening the dialog never keeps the last tab or
	 * scroll position.
	 */
	public void show(Stage stage) {
		tabBtnPressed(chiTabBtn);
		stage.addActor(this);
	}

	/**
	 * The chosen tab's button is enabled and the other is disabled, then the single scroll pane is
	 * pointed at the matching table.
	 */
	private void tabBtnPressed(TPTextButton btn) {
		if (btn == chiTabBtn) {
			maubinhTabBtn.setDisabled(true);
			chiTabBtn.setDisabled(false);
			scrollPane.setWidget(chiTable);
		} else {
			maubinhTabBtn.setDisabled(false);
			chiTabBtn.setDisabled(true);
			scrollPane.setWidget(maubinhTable);
		}
		// In ScrollPane a scrollY of 0 is the top, so the new tab always opens at its first row.
		scrollPane.setScrollY(0);
	}

	/**
	 * Appends one full-width card row to chiTable and ends the table row, so the next entry starts
	 * on its own line.
	 */
	private DetailChiSprite createChiDetail(Array<Card> cardList, String title, String subTitle) {
		DetailChiSprite detailSpr = new DetailChiSprite(cardList, title);
		chiTable.add(detailSpr).width(WIDTH);
		chiTable.row();
		return detailSpr;
	}

	/**
	 * Wrapping only takes effect because the cell gets a fixed width, here the 200-pixel panel
	 * width; without it the long header would stay on one line.
	 */
	private Label createLabel(String text, LabelStyle style, Color color, Table table) {
		Label label = new Label(text, style);
		label.setWrap(true);
		label.setAlignment(Align.left);
		table.add(label).width(dialogGroup.getWidth());
		table.row();
		return label;
	}

	private DetailBinhSprite createBinhDetail(Array<Card> cardList, String title, String subTitle) {
		DetailBinhSprite detailSpr = new DetailBinhSprite(cardList, title, subTitle);
		maubinhTable.add(detailSpr).width(WIDTH);
		maubinhTable.row();
		return detailSpr;
	}

	/**
	 * Rebuilds only when handed a different array instance; passing the same array again after
	 * changing its contents does not refresh the table.
	 */
	private void setMauBinhItems(Array<GuideData> items) {
		if (items != binhItems) {
			binhItems = items;
			notifyBinhDataChanged();
		}
	}

	/**
	 * Clears and recreates every row from binhItems. Entries whose renderClass matches neither
	 * branch are skipped and keep their old renderObj.
	 */
	private void notifyBinhDataChanged() {
		maubinhTable.clear();
		for (GuideData data : binhItems) {
			if (data.renderClass == Label.class)
				data.renderObj = createLabel(data.title, data.style, data.color, maubinhTable);
			else if (data.renderClass == DetailBinhSprite.class) {
				data.renderObj = createBinhDetail(data.cardList, data.title, data.subTitle);
			}
		}
		// pack sizes the table to its rows, so the scroll pane knows how far it can scroll.
		maubinhTable.pack();
	}

	private void setChiItems(Array<GuideData> items) {
		if (items != this.items) {
			this.items = items;
			notifyChiDataChanged();
		}
	}

	/**
	 * Same rebuild as the binh table, but it writes to chiTable and uses DetailChiSprite for card
	 * rows.
	 */
	private void notifyChiDataChanged() {
		chiTable.clear();
		for (GuideData data : items) {
			if (data.renderClass == Label.class)
				data.renderObj = createLabel(data.title, data.style, data.color, chiTable);
			else if (data.renderClass == DetailChiSprite.class) {
				data.renderObj = createChiDetail(data.cardList, data.title, data.subTitle);
			}
		}
		chiTable.pack();
	}

	/**
	 * Lays out a hand as a fan of overlapping cards with the hand name to their right, in a 200 by
	 * 40 box.
	 */
	public static class DetailChiSprite extends Group {
		Label titleLb;
		Label subTitleLb;
		Array<CardSprite> cardSpriteList;
		Array<Card> cardDataList;

		DetailChiSprite(Array<Card> cardList, String title) {
			this.setTransform(false);
			this.setSize(200, 40);

			cardDataList = cardList;
			cardSpriteList = new Array<CardSprite>();
			float x = 20f;
			for (Card cardData : cardDataList) {
				CardSprite cardSpr = new CardSprite();
				cardSpr.setData(cardData);
				cardSpr.show();
				cardSpr.setSize(CARD_WIDTH, CARD_HEIGHT);
				// Cards are centred on the row's vertical middle, and each card covers the left
				// half of the one before it.
				cardSpr.setPosition(x, getHeight() / 2f, Align.center);

				cardSpriteList.add(cardSpr);
				addActor(cardSpr);

				// The step is half a card width. With five cards the centres fall at 20, 30, 40,
				// 50 and 60, x ends at 70, and the title starts at 80.
				x += CARD_WIDTH / 2;
			}

			titleLb = new Label(title, AssetHelper.getInstance().commonAss.smallLS);
			addActor(titleLb);
			titleLb.setPosition(x + 10f, getHeight() / 2f - titleLb.getHeight() / 2f);
		}
	}

	/**
	 * Lays out a 13-card hand as three stacked, overlapping rows of 5, 5 and 3 cards, with the
	 * title to their right. A list shorter than 13 makes cardDataList.get throw an
	 * IndexOutOfBoundsException.
	 */
	public static class DetailBinhSprite extends Group {
		Label titleLb;
		Label subtitleLb;
		Array<CardSprite> cardSpriteList;
		Array<Card> cardDataList;

		public DetailBinhSprite(Array<Card> cardList, String title, String subTitle) {
			this.setTransform(false);
			// The height fits the top row exactly: that row starts at about 21.33 and a card is 26
			// high, so it ends at about 47.33.
			this.setSize(200, 47.333336f);

			cardDataList = cardList;
			cardSpriteList = new Array<CardSprite>();

			float y = 0, x = 5;
			CardSprite cardSpr;
			// Indexes 0–4 form the bottom row, 5–9 the middle row and 10–12 the top row, and x
			// goes back to 5 at the start of each row.
			for (int i = 0; i < 13; ++i) {
				if (i == 0) {
					y = 0;
					x = 5;
				}
				if (i == 5) {
					// Rows are 26 / 2.4375, about 10.67 pixels apart, so each row covers most of
					// the row below it.
					y = CARD_HEIGHT / 2.4375f;
					x = 5;
				}
				if (i == 10) {
					y = 2 * CARD_HEIGHT / 2.4375f;
					x = 5;
				}

				cardSpr = new CardSprite();
				cardSpr.setData(cardDataList.get(i));
				cardSpr.show();
				cardSpr.setSize(CARD_WIDTH, CARD_HEIGHT);
				cardSpr.setPosition(x, y);

				cardSpriteList.add(cardSpr);
				// Each card overlaps the previous one. The fifth card of a row starts at 5 + 4 ×
				// 11.67 ≈ 51.67 and ends at about 71.67.
				x += 11.666666f;
			}

			// lower rows are added first so the front row is drawn on top
			for (int i = 10; i < 13; ++i) {
				addActor(cardSpriteList.get(i));
			}
			for (int i = 5; i < 10; ++i) {
				addActor(cardSpriteList.get(i));
			}
			for (int i = 0; i < 5; ++i) {
				addActor(cardSpriteList.get(i));
			}

			titleLb = new Label(title, AssetHelper.getInstance().commonAss.smallLS);
			addActor(titleLb);
			// This x leaves a 5-pixel gap after the widest row's right edge at about 71.67, and
			// the title is centred vertically in the 47.33-high box.
			titleLb.setPosition(76.666664f, getHeight() / 2f - titleLb.getHeight() / 2f);
		}
	}

}
