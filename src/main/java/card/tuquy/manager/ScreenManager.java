/*
 * Switches the game between screens through one lazily created instance. show builds the requested
 * controller class through its no-argument constructor, hands it the data, and passes its screen
 * and a transition to the game. initialize must run before the first show, because show calls into
 * the stored game. dispose disposes every screen held in screenMap and then clears the singleton,
 * so the next getInstance call builds a fresh manager.
 */
package card.tuquy.manager;

import card.tuquy.GameMain;
import card.tuquy.base.controller.IController;
import card.tuquy.base.transition.IScreenTransition;

import java.util.HashMap;
import java.util.Map;

public class ScreenManager {

    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    private GameMain game;
    private Map<Class<?>, IController> screenMap;
    private IController currentController;


    private ScreenManager() {
        screenMap = new HashMap<Class<?>, IController>();
    }

    public void initialize(GameMain game) {
        this.game = game;
    }

    public void dispose() {
        for (IController ctrl : screenMap.values()) {
            ctrl.getScreen().dispose();
        }
        screenMap = null;
        // After this, getInstance builds a new manager, and initialize must be called on it again.
        instance = null;
    }

    /**
     * Classes with no entry in the map are skipped. A matching screen is disposed before its entry
     * is removed.
     */
    public void unloadScreen(Class<?>... classes) {
        for (Class<?> cls : classes) {
            IController controller = screenMap.get(cls);
            if (controller != null) {
                controller.getScreen().dispose();
                screenMap.remove(cls);
            }
        }
    }

    public IController getCurrentController() {
        return currentController;
    }

    public void showScreen(Class<?> controllerDes, IScreenTransition transition) {
        show(controllerDes, transition, null);
    }

    /**
     * The current controller is replaced without disposing the previous one. Any screen cleanup is
     * left to the transition, or to unloadScreen and dispose.
     */
    public void show(Class<?> controllerDes, IScreenTransition transition, Object data) {
        SmartLogger.getInstance().info(this, "Show screen for class "+ controllerDes.toString());
        try {
            // controllerDes needs an accessible no-argument constructor. If creation fails, the
            // stack trace is printed and currentController keeps its earlier value, or stays null
            // on the very first call, which then throws at the check below.
            currentController = (IController) controllerDes.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // The controller must create its screen while it is being constructed; a screen still null
        // at this point stops the switch.
        if (currentController.getScreen() == null) {
            throw (new IllegalStateException("Need instance screen at onCreate() method in class " +
                    currentController.getClass().toString()));
        }

        // Data is set before the screen is handed to the game, so the controller can read it when
        // its screen is shown.
        currentController.setData(data);
        game.setScreen(currentController.getScreen(), transition);
        GameMain.isNoNeedFix = true;
    }

}
