/*
 * Collects in-app products in an insertion-ordered list and an id-keyed map, and reports whether
 * the running platform has a usable product. add keeps both views in step, and
 * isProductDetailLoaded is a flag that callers set and read.
 */
package card.tuquy.config.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class IAPProductCollection {
    public static final String ANDROID_TYPE = "android";
    public static final String IOS_TYPE = "ios";

    private Array<IAPProduct> list;
    private Map<String, IAPProduct> map;
    private boolean isProductDetailLoaded;

    public IAPProductCollection() {
        list = new Array<>();
        map = new HashMap<>();
    }

    /**
     * A repeated id keeps both entries in the list, but the map holds only the latest one.
     */
    public void add(IAPProduct product) {
        list.add(product);
        map.put(product.id, product);
    }

    public Array<IAPProduct> getList() {
        return list;
    }

    public Map<String, IAPProduct> getMap() {
        return map;
    }

    public boolean isProductDetailLoaded() {
        return isProductDetailLoaded;
    }

    public void setProductDetailLoaded(boolean isProductDetailLoaded) {
        this.isProductDetailLoaded = isProductDetailLoaded;
    }

    /**
     * Android needs at least one product whose type is android, compared ignoring case. iOS and
     * Desktop accept any product. Any other application type, or an empty list, gives false.
     */
    public boolean isPlatformSupport() {
        boolean result = false;
        switch (Gdx.app.getType()) {
            case Android:
                for (IAPProduct product : list) {
                    if (product.type.equalsIgnoreCase(ANDROID_TYPE)) {
                        result = true;
                        break;
                    }
                }
                break;
            case iOS:
                // any product is enough
                for (IAPProduct product : list) {
                    result = true;
                    break;
                }
                break;

            case Desktop:
                // any product is enough
                for (IAPProduct product : list) {
                    result = true;
                    break;
                }
                break;
        }

        return result;
    }
}
