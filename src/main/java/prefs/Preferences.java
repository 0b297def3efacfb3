/*
 * Wraps the private "LucidPrefs" store in one shared instance and passes its change events on to
 * listeners, each waiting on a single key.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.BaseApplication;

/**
 * The app's saved preferences ("LucidPrefs"), with listeners told when a key changes.
 */
public class Preferences {

    /**
     * Created on first getInstance and reused afterwards.
     */
    private static Preferences instance;

    private final SharedPreferences preferences;
    /**
     * Maps each listener to one key; adding the same listener again replaces its key, so a
     * listener watches one key at a time.
     */
    private final Map<OnChangeListener, String> listeners = new ConcurrentHashMap<>();
    /**
     * Held in a field because SharedPreferences does not keep a strong reference to registered
     * listeners.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    for (Map.Entry<OnChangeListener, String> entry : listeners.entrySet()) {
                        // Listeners registered for other keys are skipped.
                        if (entry.getValue().equals(key)) {
                            entry.getKey().onPreferenceChanged(key);
                        }
                    }
                }
            };

    private Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    /**
     * Synchronized so two threads cannot each build an instance that registers its own change
     * listener.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences(BaseApplication.getContext().getSharedPreferences("LucidPrefs", 0));
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // A key never saved reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves in the background; reads on this instance see the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // A key never saved reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The page WelcomeActivity opens; null when none is saved.
     */
    public String getWelcomePage() {
        return preferences.getString("welcome_page", null);
    }

    public void addListener(String key, OnChangeListener listener) {
        listeners.put(listener, key);
    }

    public void removeListener(OnChangeListener listener) {
        // A listener never added is ignored.
        listeners.remove(listener);
    }

    public interface OnChangeListener {
        void onPreferenceChanged(String key);
    }
}
