/*
 * Lays out two child tables side by side. Each gets a subclass-chosen fraction of the width and
 * the full height, and any leftover fraction becomes a gap between them.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class TableLR extends Table{
	Table tableL, tableR;
	
	public TableLR(float width, float height){
		setSize(width, height);
		// The abstract methods run inside this constructor, before subclass field initialisers, so
		// implementations cannot rely on their own instance fields.
		tableL = initTableL();
		tableR = initTableR();
		// For width 200 with ratios 0.4 and 0.5, the left cell is 80, the gap 20 and the right
		// cell 100.
		add(tableL).size(getTableL_RatioWidth()*getWidth(), getHeight()).padRight((1-getTableL_RatioWidth()-getTableR_RatioWidth())*getWidth());
		add(tableR).size(getTableR_RatioWidth()*getWidth(), getHeight());
	}
	
	public TableLR(float x, float y, float width, float height){
		this(width, height);
		setPosition(x,y);
	}
	
	public abstract Table initTableL();
	public abstract Table initTableR();
	
	public abstract float getTableL_RatioWidth();
	public abstract float getTableR_RatioWidth();
}
