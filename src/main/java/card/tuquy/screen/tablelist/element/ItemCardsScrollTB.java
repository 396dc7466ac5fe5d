/*
 * Lays out one 95x154 ItemCardTB per ItemInfo in a single row of a scroll table, in list order; an
 * empty list gives an empty content table.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.response.userhome.ItemInfo;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class ItemCardsScrollTB extends ScrollTable {
    ArrayList<ItemInfo> itemCards = new ArrayList<>();
    public ItemCardsScrollTB(float width,float height,ArrayList<ItemInfo> itemCards) {
        this.itemCards = itemCards;
        init(true,false,width,height);
    }

    @Override
    public void initContentTB() {
        contentTB = new Table();
        int count = 0;
        for(ItemInfo itemInfo : itemCards){
            ItemCardTB itemCardTB = new ItemCardTB(95,154,itemInfo);
            // Cards are 20 apart: the first gets only right padding, the last only left padding. A
            // one-item list takes the first branch.
            if(count == 0){
                contentTB.add(itemCardTB).size(95,154).padRight(10);
            }else if(count == itemCards.size()-1) {
                contentTB.add(itemCardTB).size(95,154).padLeft(10);
            }else{
                contentTB.add(itemCardTB).size(95,154).padRight(10).padLeft(10);
            }
            count++;
        }
    }
}
