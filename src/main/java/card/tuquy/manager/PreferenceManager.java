/*
 * Wraps one libGDX Preferences store, opened under the "topplay" name, in a single shared
 * instance. Callers go through save and get, which pick a private helper by the Class token passed
 * in. Only String and Boolean are handled: any other type is skipped on save and gives null on
 * get. Every write and removal flushes straight away, so each call is persisted on its own.
 */
package card.tuquy.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferenceManager {

    /**
     * Built when the class loads, and the constructor calls Gdx.app, so the class must not be
     * touched before the libGDX application exists.
     */
    private static PreferenceManager instance = new PreferenceManager();

    public static final String SOUND = "sound";
    public static final String VIBRATE = "vibrate";
    public static final String USERNAME = "username";
    public static final String PASS = "pass";
    public static final String ENABLE = "enable";
    public static final String LASTLOGIN = "lastlogin";
    public static final String FB_LOGIN = "fblogin";
    public static final String GP_LOGIN = "googlelogin";
    public static final String TP_LOGIN = "toplayglogin";
    public static final String FAST_LOGIN = "";


    public static final String TOP_PLAY_PREF = "topplay";
    public static final String LOAD_CONFIG = "config";
    public static final String NOT_READY = "ready";
    public static final String ZERO_LOGIN = "";


    private Preferences mPreferences;

    private PreferenceManager() {
        mPreferences = Gdx.app.getPreferences(TOP_PLAY_PREF);
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    /**
     * valueCls must match the runtime type of value, or the cast in the chosen branch throws
     * ClassCastException; a null Boolean value also throws when unboxed.
     */
    public void save(String key, Object value, Class<?> valueCls) {
        if (valueCls == String.class) {
            saveString(key, (String) value);
        } else if (valueCls == Boolean.class) {
            saveBoolean(key, ((Boolean) value).booleanValue());
        }
    }

    /**
     * The cast is unchecked. A missing String key comes back as null, while a missing Boolean key
     * comes back as true from getBoolean, so callers that unbox Booleans never get null.
     */
    public <T> T get(String key, Class<T> valueCls) {
        T result = null;
        if (valueCls == String.class) {
            result = (T) getString(key);
        } else if (valueCls == Boolean.class) {
            result = (T) getBoolean(key);
        }
        return result;
    }

    /**
     * Removing a key that is absent still flushes.
     */
    public void remove(String key) {
        mPreferences.remove(key);
        mPreferences.flush();
    }

    // private

    private void saveString(String key, String value) {
        mPreferences.putString(key, value);
        mPreferences.flush();
    }

    private void saveBoolean(String key, boolean value) {
        mPreferences.putBoolean(key, value);
        mPreferences.flush();
    }

    private String getString(String key) {
        return mPreferences.contains(key) ? mPreferences.getString(key) : null;
    }

    // Missing boolean keys default to enabled
    private Boolean getBoolean(String key) {
        return mPreferences.contains(key) ? mPreferences.getBoolean(key) : true;
    }

}
