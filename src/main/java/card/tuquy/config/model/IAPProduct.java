/*
 * Describes one in-app product. The constructor sets only id and type, and value, product details
 * and price are left for callers to fill.
 */
package card.tuquy.config.model;

public class IAPProduct {
    //vd: goi1
    public String id;
    //android/ios
    public String type;
    //1000,2000
    public long value;
    //interface product detail
    public Object product;
    //1$
    public String price;

    public IAPProduct(String id, String type) {
        this.id = id;
        this.type = type;
    }

}
