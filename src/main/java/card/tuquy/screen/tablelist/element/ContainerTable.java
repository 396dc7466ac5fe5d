/*
 * Table holding one actor in a single cell. actorCell is kept so callers can change that cell
 * later; the second constructor also fixes its size.
 */
package card.tuquy.screen.tablelist.element;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ContainerTable extends Table {
    public Cell<Actor> actorCell;

    public ContainerTable(Actor actor) {
        actorCell = add(actor);
    }

    public ContainerTable(Actor actor, float cellWidth, float cellHeight) {
        actorCell = add(actor);
        actorCell.size(cellWidth, cellHeight);
    }
}
