/*
 * Stand-in for the app store's in-app billing: not the real store. It lists the bundled products
 * at their configured value, and answers every purchase unpaid; only a test's own call to
 * setPaid(true) makes a purchase go through, which then ends, as a real one would, in the
 * IAPRequest the client defines, carrying the product id as its receipt.
 */
package standin.platform;

import card.tuquy.GameMain;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.IAPProduct;
import card.tuquy.extend.IIAPAction;
import card.tuquy.request.common.IAPRequest;
import card.tuquy.socket.SocketController;
import card.tuquy.util.TextContent;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class BillingStandIn implements IIAPAction {
	private static boolean paid;

	public static void setPaid(boolean paid) {
		BillingStandIn.paid = paid;
	}

	@Override
	public void getInfo(final Array<IAPProduct> list, final GetProductInfoCallback callback) {
		for (IAPProduct product : list) {
			product.product = product.id;
			if (product.price == null) {
				product.price = Util.formMoney(product.value, false) + " VND";
			}
			GameMain.MProduction.add(product);
		}
		ConfigManager.getInstance().getIapProducts().setProductDetailLoaded(true);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				callback.onGetProductInfoComplete();
			}
		});
	}

	/**
	 * productId is the product's index in the bundled list.
	 */
	@Override
	public void purchaseProduct(String productId) {
		if (paid) {
			IAPProduct product = ConfigManager.getInstance().getIapProducts().getList().get(Integer.parseInt(productId));
			SocketController.getInstance().send(new IAPRequest(product.id));
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				GameMain.getInstance().showMessage(TextContent.IAP_NOT_AVAILABLE);
			}
		});
	}
}
