/*
 * Declares in-app purchase hooks: buying a product by id, and requesting info for a list of
 * products, with a callback on completion.
 */
package card.tuquy.extend;

import card.tuquy.config.model.IAPProduct;

import com.badlogic.gdx.utils.Array;

public interface IIAPAction {
	void purchaseProduct(String productId);
	void getInfo(Array<IAPProduct> list, GetProductInfoCallback callback);
	
	public interface GetProductInfoCallback {
		void onGetProductInfoComplete();
	}
}
