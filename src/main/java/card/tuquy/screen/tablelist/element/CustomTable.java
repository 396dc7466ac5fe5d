/*
 * Untransformed Group base carrying a width budget. The three constants are column width fractions
 * that sum to 1.0 of maxWidth.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.scenes.scene2d.Group;

public class CustomTable extends Group {
    public final static float TABLE_NUM = 0.3f;
    public final static float MONEY = 0.2f;
    public final static float NUM_PLAYER = 0.5f;

    protected float maxWidth;

    public CustomTable(float maxWidth) {
        setTransform(false);
        this.maxWidth = maxWidth;
    }
}
