/*
 * Abstract Group for a table-info widget, refreshed with update and cleared with reset.
 */
package card.tuquy.base.element;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class ITableInfo extends Group {
    public abstract void update();

    public abstract void reset();
}
