/*
 * Mutable record for one table entry: position, id, minimum money, player counts, visibility, name
 * id and status.
 */
package card.tuquy.screen.tablelist.datamodel;

public class TableData {
    public int index;
    public long tableId;
    public long minMoney;
    public int currentNumPlayer = 0;
    public int maxNumPlayer;
    public boolean isShow;
    public int nameId;
    public TableStatus status;

    public enum TableStatus{
        EMPTY, WAIT, PLAY, FULL
    }

    public TableData() {

    }

    public TableData(int index, long tableId, long minMoney, int currentNumPlayer, int maxNumPlayer, String name) {
        this.index = index;
        this.tableId = tableId;
        this.minMoney = minMoney;
        this.currentNumPlayer = currentNumPlayer;
        this.maxNumPlayer = maxNumPlayer;
    }

    /**
     * Builds a placeholder entry. Index and tableId are -1 and status is EMPTY, so it carries only
     * the money and capacity.
     */
    public TableData(long minMoney, int maxNumPlayer) {
        this.index = -1;
        this.minMoney = minMoney;
        this.maxNumPlayer = maxNumPlayer;
        this.status = TableStatus.EMPTY;
        this.tableId = -1;
    }
}
