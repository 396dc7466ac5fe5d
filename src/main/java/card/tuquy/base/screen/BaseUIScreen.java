package card.tuquy.base.screen;

import card.tuquy.base.controller.IController;

/**
 * Base screen for creating UI screen
 */
public abstract class BaseUIScreen<T extends IController> extends BaseScreen<T> {
    /**
     * Adds nothing to BaseScreen. It only passes the controller through to the BaseScreen
     * constructor.
     */
    public BaseUIScreen(IController controller) {
        super(controller);
    }
}
