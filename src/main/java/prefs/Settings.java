package prefs;

/**
 * The user's key and player settings, saved over the key's own values until removed.
 */
public abstract class Settings {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return Preferences.getInstance().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        Preferences.getInstance().putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        Preferences.getInstance().putInt(key, value);
    }

    public static void remove(String key) {
        Preferences.getInstance().remove(key);
    }
}
