/*
 * Holds one order-history row. Every field, including price and date, is kept as the string passed
 * to the constructor, with no parsing or checks.
 */
package card.tuquy.response.userhome;

public class OrderHistoryData {
    public String orderId;
    public String itemId;
    public String name;
    public String price;
    public String status;
    public String statusComment;
    public String date;

    public OrderHistoryData(String orderId, String itemId, String name, String price, String status, String statusComment, String date) {
        this.orderId = orderId;
        this.itemId = itemId;
        this.name = name;
        this.price = price;
        this.status = status;
        this.statusComment = statusComment;
        this.date = date;
    }
}
