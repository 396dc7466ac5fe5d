/*
 * Shows a 200x240 guide panel at the left of a strip as wide as the virtual screen, holding a
 * vertically scrolling table built from a list of GuideData entries. setItem replaces the list and
 * rebuilds the table, adding a wrapped Label row or a DetailSprite row for each entry according to
 * its renderClass. Each created actor is stored back into its entry. A click on the strip to the
 * right of the panel removes the whole dialog from its parent.
 */
package card.tuquy.screen.newPoker;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.Card;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GuideDialog extends Group {
	public static final int WIDTH = 200;
	public static final int HEIGHT = 240;

	private Image bgImg;
	private Rectangle touchToExitArea;
	private Group dialogGroup;
	private ScrollPane scrollPane;
	private Table table;
	private Array<GuideData> items;

	public GuideDialog() {
		setTransform(false);
		setSize(ResolutionHelper.getVirtualWidth(), HEIGHT);

		dialogGroup = new Group();
		dialogGroup.setTransform(false);
		dialogGroup.setSize(WIDTH, HEIGHT);
		addActor(dialogGroup);

		// In this group's local coordinates the exit area covers everything from x=200 to the full
		// width. On a 480-wide screen that makes it 280 wide.
		touchToExitArea = new Rectangle(WIDTH, 0, getWidth() - WIDTH, HEIGHT);

		bgImg = new Image(AssetHelper.getInstance().commonAss.onePixel);
		bgImg.setColor(0, 0, 0, 0.8f);
		bgImg.setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		dialogGroup.addActor(bgImg);

		// Touches on the panel land at x below 200, outside the exit area, so they never close the
		// dialog.
		bgImg.setTouchable(Touchable.enabled);

		// Close the dialog when touching outside of it
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (touchToExitArea.contains(x, y))
					remove();
			}
		});

		table = new Table();
		table.defaults().padTop(5);
		table.defaults().padLeft(3);
		table.align(Align.topLeft);

		scrollPane = new ScrollPane(table, AssetHelper.getInstance().commonAss.defaultSPS);
		scrollPane.setFillParent(true);
		// Only vertical scrolling is allowed, which keeps rows inside the 200-wide panel.
		scrollPane.setScrollingDisabled(true, false);
		dialogGroup.addActor(scrollPane);
	}

	private DetailSprite createDetail(Array<Card> cardDataList, String title, String subtitle) {
		DetailSprite result = new DetailSprite(cardDataList, title);
		// Each card row spans the panel width and ends its table row, so entries stack one per
		// line.
		table.add(result).width(WIDTH);
		table.row();
		return result;
	}

	private Label createLabel(String title, LabelStyle style, Color color) {
		Label result = new Label(title, style);
		result.setWrap(true);
		result.setAlignment(Align.left);
		// A fixed cell width is what lets the wrapped label break into lines instead of growing
		// wider.
		table.add(result).width(dialogGroup.getWidth());
		table.row();
		return result;
	}

	public void setItem(Array<GuideData> items) {
		// The check compares references only. Passing the same Array again, even with changed
		// contents, does not rebuild the table.
		if (items != this.items) {
			this.items = items;
			notifyDataChanged();
		}
	}

	private void notifyDataChanged() {
		// Clearing first drops the rows of the previous list, so a rebuild never duplicates them.
		table.clear();
		for (GuideData item : items) {
			// An entry whose renderClass is neither Label nor DetailSprite adds no row and keeps
			// its earlier renderObj.
			if (item.renderClass == Label.class) {
				item.renderObj = createLabel(item.title, item.style, item.color);
			} else if (item.renderClass == DetailSprite.class) {
				item.renderObj = createDetail(item.cardList, item.title, item.subTitle);
			}
		}
		// Packing sizes the table to its rows, which gives the scroll pane its scroll range.
		table.pack();
	}

	/**
	 * Describes one guide row. The first constructor fills the card-row fields, the second fills
	 * the label fields, and renderClass picks which kind of row is built.
	 */
	public static class GuideData {
		public String title;
		public String subTitle;
		public Array<Card> cardList;
		public LabelStyle style;
		public Color color;
		public Class<?> renderClass;
		public Object renderObj;

		public GuideData(String title, String subtitle, Array<Card> cardList, Class<?> renderClass) {
			this.title = title;
			subTitle = subtitle;
			this.cardList = cardList;
			this.renderClass = renderClass;
		}

		public GuideData(String title, LabelStyle style, Color color, Class<?> renderClass) {
			this.title = title;
			this.style = style;
			this.color = color;
			this.renderClass = renderClass;
		}
	}

	public static class DetailSprite extends Group {
		static final float CARD_WIDTH = 24;
		static final float CARD_HEIGHT = 31.2f;
		Array<Card> cardDataList;
		Array<CardSprite> cardSpriteList;
		Label titleLb;
		Label subTitleLb;

		/**
		 * Cards are laid left to right, each overlapping the previous one by half a card. Centres
		 * start at x=22 and step by 12, so after three cards x is 58 and the title starts at 68.
		 */
		DetailSprite(Array<Card> cardList, String desc) {
			this.setTransform(false);
			setSize(WIDTH, 40);

			cardDataList = cardList;
			cardSpriteList = new Array<CardSprite>();
			float x = 22;
			for (Card data : cardDataList) {
				CardSprite cs = new CardSprite();
				cs.setData(data);
				cs.show();
				cs.setSize(CARD_WIDTH, CARD_HEIGHT);
				cs.setPosition(x, getHeight() / 2, Align.center);
				cardSpriteList.add(cs);
				addActor(cs);
				x += CARD_WIDTH / 2;
			}

			titleLb = new Label(desc, AssetHelper.getInstance().commonAss.smallLS);
			addActor(titleLb);
			// The title is centred vertically in the 40-high row, level with the card centres at
			// y=20.
			titleLb.setPosition(10 + x, getHeight() / 2 - titleLb.getHeight() / 2);
		}
	}
}
