/*
 * Holds a room's type, bet type, capacity, id and minimum money. The four-argument constructor
 * sets minMoney to 100.
 */
package card.tuquy.screen.tablelist.datamodel;

public class Room {
    public int roomType;
    public int betType;
    public int maxCapacity;
    public int id;
    public long minMoney;

    public Room() {

    }
    public Room(int roomType, int betType, int maxCapacity, int id) {
        this.roomType = roomType;
        this.betType = betType;
        this.maxCapacity = maxCapacity;
        this.id = id;
        this.minMoney = 100;
    }

}
