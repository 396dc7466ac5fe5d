package card.tuquy.base.controller;

import card.tuquy.base.screen.BaseUIScreen;

/**
 * Controller of a plain UI screen, the counterpart of BaseUIScreen. Adds nothing to
 * BaseController.
 */
public abstract class BaseUIController<T extends BaseUIScreen<?>> extends BaseController<T> {
}
