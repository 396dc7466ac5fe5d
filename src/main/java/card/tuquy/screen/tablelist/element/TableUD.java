/*
 * Stacks two child tables vertically. Each spans the full width and gets a subclass-chosen
 * fraction of the height.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class TableUD extends Table{
	Table tableU = new Table(), tableD = new Table();
	public TableUD(float width, float height){
		setSize(width, height);
		tableU.setSize(getWidth(), getTableU_RatioHeight()*getHeight());
		tableD.setSize(getWidth(), getTableD_RatioHeight()*getHeight());
		// The tables returned here replace the ones sized just above. These calls run during
		// construction, before subclass field initialisers.
		tableU = initTableU();
		tableD = initTableD();
		// For height 100 with ratios 0.3 and 0.7, the upper cell is 30 and the lower 70, with no
		// gap between them.
		add(tableU).size(getWidth(), getTableU_RatioHeight()*getHeight());
		row();
		add(tableD).size(getWidth(), getTableD_RatioHeight()*getHeight());
	}
	public TableUD(float x, float y, float width, float height){
		this(width, height);
		setPosition(x,y);
	}
	
	public abstract Table initTableU();
	public abstract Table initTableD();
	
	public abstract float getTableU_RatioHeight();
	public abstract float getTableD_RatioHeight();
}
