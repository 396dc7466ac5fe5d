/*
 * Shop screen that only forwards its constructor arguments to ShopScreen. It adds no members, so
 * the three listener interfaces it declares are satisfied by what it inherits.
 */
package card.tuquy.screen.charging;

import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.extend.IIAPAction;
import card.tuquy.response.userhome.ChargingSMSListRespone;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ShopIAP extends ShopScreen implements ShopItemSprite.ShopItemSpriteListener, IIAPAction.GetProductInfoCallback, ConfirmDialog.DialogListener
{

	public ShopIAP(long time, Stage stage, ChargingSMSListRespone res, NinePatch np)
	{
		super( time, stage, res, np );
	}

}
