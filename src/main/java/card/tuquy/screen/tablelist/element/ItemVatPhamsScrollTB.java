/*
 * Places one 95 by 154 ItemVatPhamTB per item in a single row, with 10 px padding on inner edges.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.response.userhome.ItemInfo;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class ItemVatPhamsScrollTB extends ScrollTable {

	ArrayList<ItemInfo> itemCards = new ArrayList<ItemInfo>();

	public ItemVatPhamsScrollTB(float width, float height, ArrayList<ItemInfo> itemVatPhams) {
		this.itemCards = itemVatPhams;
		init(true, false, width, height);
	}

	@Override
	public void initContentTB() {
		contentTB = new Table();

		int count = 0;

		for (ItemInfo itemInfo : itemCards) {
			ItemVatPhamTB itemCardTB = new ItemVatPhamTB(95, 154, itemInfo);

			// The first cell pads only right, the last only left, and the middle cells both sides,
			// so neighbours sit 20 px apart. A single item takes the first branch only.
			if (count == 0) {
				contentTB.add(itemCardTB).size(95, 154).padRight(10);
			} else if (count == itemCards.size() - 1) {
				contentTB.add(itemCardTB).size(95, 154).padLeft(10);
			} else {
				contentTB.add(itemCardTB).size(95, 154).padRight(10).padLeft(10);

			}
			count++;

		}

	}
}
