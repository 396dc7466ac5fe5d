/*
 * Holds one shop item as strings. The constructor prefixes the image with "item/", so "ring.png"
 * is stored as "item/ring.png".
 */
package card.tuquy.response.userhome;

public class ItemInfo {
    public String itemID;
    public String name;
    public String price;
    public String image;
    public String type;

    public ItemInfo(String itemID, String name, String price, String image, String type) {
        this.itemID = itemID;
        this.name = name;
        this.price = price;
        this.image = "item/"+image;
        this.type = type;

    }
}
