/*
 * Routes log lines to Gdx.app only while debug is set. Messages are tagged with the caller's
 * simple class name when an object is given, or with the fully qualified name when a Class is
 * given. The object overloads drop the message when obj is null.
 */
package card.tuquy.manager;

import com.badlogic.gdx.Gdx;

public class SmartLogger {

    private static SmartLogger instance = new SmartLogger();

    private boolean debug = true;

    private SmartLogger() {
    }

    public static SmartLogger getInstance() {
        if (instance == null) {
            instance = new SmartLogger();
        }
        return instance;
    }

    // public methods

    public void info(Object obj, String message) {
        if (debug && obj != null) {
            Gdx.app.log(obj.getClass().getSimpleName(), message);
        }
    }

    public void info(Class<?> classDef, String message) {
        if (debug) {
            Gdx.app.log(classDef.getName(), message);
        }
    }

    public void error(Object obj, String message) {
        if (debug && obj != null) {
            Gdx.app.error(obj.getClass().getSimpleName(), message);
        }
    }

    public void error(Class<?> classDef, String message) {
        if (debug) {
            Gdx.app.error(classDef.getName(), message);
        }
    }

    public boolean isDebug() {
        return debug;
    }
}
