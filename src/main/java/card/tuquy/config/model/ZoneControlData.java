/*
 * One parsed zone entry: id, sort order, lock flag, size and an optional message that the
 * constructor leaves null.
 */
package card.tuquy.config.model;

public class ZoneControlData {

    public int id;

    public int order;

    public boolean isLock;

    public int size;

    //show zone start
    public String message;

    public ZoneControlData(int idZone, int order, boolean isLock, int size) {
        this.id = idZone;
        this.order = order;
        this.isLock = isLock;
        this.size = size;
    }

}
