/*
 * Game screen that moves the table info to (5, 5) and rearranges the function layer's buttons.
 */
package card.tuquy.base.screen;

import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;

public class BaseChessGameScreen<T extends BaseGameController<?>> extends BaseGameScreen<T> {
	public static final int MIN_PLAYER_AREA_WIDTH = 70;
	public static final int PERFECT_PLAYER_AREA_WIDTH = 80;
	public static final int BOARD_WITH = 240;
	public static final int BOARD_HEIGHT = 240;
	
	public BaseChessGameScreen(IController controller) {
		super(controller);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		tableInfo.setPosition(5, 5);
	}

	@Override
	public void initFunctionLayer() {
		super.initFunctionLayer();
		// Must run before the next line, which overwrites the chat x being copied.
		functionLayer.getChargingBtn().setX(functionLayer.getChatBtn().getX());
		functionLayer.getChatBtn().setX(functionLayer.getBackBtn().getX() + functionLayer.getBackBtn().getWidth() + 3);
	}

}
