/*
 * Base for a fixed-size table that holds a single scroll pane. Subclasses fill the content table
 * in initContentTB, and the pane is then built around it.
 */
package card.tuquy.screen.tablelist.element;

import card.tuquy.asset.AssetHelper;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class ScrollTable  extends Table{
	public ScrollPane contentScroll;
	public Table contentTB = new Table();
	
	/**
	 * Chỉ dùng khi muốn init ScrollTable sau
	 */
	public ScrollTable() {
	}
	
	public ScrollTable(boolean scrollX, boolean scrollY, float width, float height) {
		init(scrollX, scrollY, width, height);
	}
	
	public void init(boolean scrollX, boolean scrollY, float width, float height){
		setSize(width, height);
		// Runs before the pane is created, so a subclass may assign a new contentTB here and that
		// table is the one that gets wrapped.
		initContentTB();
		contentScroll = new ScrollPane(contentTB, AssetHelper.getInstance().commonAss.defaultSPS);
		// The flags are crossed: a true scrollY disables horizontal scrolling and a true scrollX
		// disables vertical. So (false, true) gives vertical-only scrolling.
		contentScroll.setScrollingDisabled(scrollY, scrollX);
		add(contentScroll).size(getWidth(), getHeight());
	}
	
	public abstract void initContentTB();
	
}
