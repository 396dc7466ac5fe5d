/*
 * Builds the poker screen background: a layer group holding a cropped backdrop, a centred table
 * image and, when the zone supplies logo data, a logo sized from that data. All other screen
 * behaviour is inherited from BaseGameScreen.
 */
package card.tuquy.screen.newPoker;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.screen.BaseGameScreen;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class PokerScreen extends BaseGameScreen<PokerController> {

	public PokerScreen(IController controller) {
		super(controller);
	}

	@Override
	protected void onCreateBackground(BaseScreen.OnBackgroundCallBack bgCallBack) {
		Group bgLayer = new Group();
		bgLayer.setTransform(false);
		stage.addActor(bgLayer);

		backgroundActor = new Image(AssetHelper.getInstance().cardAss.bg9slotTR);
		bgLayer.addActor(backgroundActor);

		bgCallBack.setFillMode(BaseScreen.OnBackgroundCallBack.FillMode.CROP);

		tableImg = new Image(AssetHelper.getInstance().cardAss.table9slotTR);
		// The table is 70 narrower than the virtual width, capped at 334. At 480 wide that gives
		// 410, so 334 is used; at 320 wide it is 250.
		float width = ResolutionHelper.getVirtualWidth() - 70;
		float maxWidth = 334;
		tableImg.setSize(width > maxWidth ? maxWidth : width, 205);
		bgLayer.addActor(tableImg);
		// The table's centre sits at 240 - 102.5 - 5 = 132.5, which puts its top edge 5 below
		// y=240.
		tableImg.setPosition(ResolutionHelper.getVirtualWidth() / 2, 240 - tableImg.getHeight() / 2 - 5, Align.center);

		Zone.LogoInGameData data = Tracker.getInstance().zone.logoInGame;
		// The logo is added only when the zone provides logo data, because its size comes from
		// that data.
		if (data != null) {
			logoGameImg = new Image(AssetHelper.getInstance().cardAss.anhLiengTR);
			logoGameImg.setSize(data.width, data.height);
			bgLayer.addActor(logoGameImg);
			logoGameImg.setPosition(stage.getWidth() / 2, 120, Align.center);
		}
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}
}
