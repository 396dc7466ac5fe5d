/*
 * Splits the profile view into two columns. The left column is an InfoTable at 39% of this table's
 * width and the right is a WinLoseTable at 60%, both at full height. The ratio getters report the
 * same constants used to size the columns.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class AboutMeTable extends TableLR {
    private static final float tableL_RatioWidth = 0.39f;
    private static final float tableR_RatioWidth = 0.6f;

    public AboutMeTable(float width, float height) {
        super(width, height);
    }
    public AboutMeTable(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    @Override
    public Table initTableL() {
        tableL = new InfoTable(getWidth() * tableL_RatioWidth, getHeight());
        return tableL;
    }

    @Override
    public Table initTableR() {
        tableR = new WinLoseTable(getWidth() * tableR_RatioWidth, getHeight());

        return tableR;
    }

    @Override
    public float getTableL_RatioWidth() {
        return tableL_RatioWidth;
    }

    @Override
    public float getTableR_RatioWidth() {
        return tableR_RatioWidth;
    }



}
