/*
 * Holds process-wide state for the app. On creation it publishes itself as the static instance
 * that getContext and getInstance return, creates a single SelectionEngine, and parses keys.xml
 * from the assets into a Document of keys. The selected key is cached in a field and loaded lazily
 * from shared preferences, using id 1 if none was saved. initKey writes it back and also resets
 * and reinitialises the engine. Feature checks combine AppConfig flags with flags on the selected
 * key, and key lookups require the document to have loaded.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import analytics.EventLogger;
import app.keys.SelectionEngine;
import app.keyparse.SaxParser;
import expansion.ExpansionFileInfo;
import logging.Logger;
import model.Document;
import model.Key;
import prefs.Preferences;
import app.session.KeySession;
import logtree.DebugLogTree;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;

import java.io.IOException;
import java.util.List;

public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    private SelectionEngine playerState;

    private Document keyStore;

    private String language;

    private int mode;

    private Key selectedKey;

    private boolean paused;

    private int currentPage;

    /**
     * Returns null rather than throwing when the asset cannot be read, so onCreate completes and
     * the failure appears later as the IllegalStateException from checkKeys.
     */
    private Document loadKeys() {
        Logger.log("loadKeysFromAssets...");

        try {
            final Document d = new SaxParser().parse2(getAssets().open("keys.xml"));
            Logger.logFormatted("keys: %s", d);
            return d;
        }
        catch (IOException e) {
            Logger.logException(e, "Exception parsing keys: %s", e.getMessage());
        }
        return null;
    }

    private Key loadSelectedKey() {
        final SharedPreferences s = getKeyPreferences();
        // Falls back to 1 when no id has been saved yet. keyStore must already be loaded, since
        // this method does not call checkKeys.
        final int key = s.getInt("selected_key", 1);
        return keyStore.getKey(key);
    }

    private void saveSelectedKey(Key key) {
        final SharedPreferences.Editor e = getKeyPreferences().edit();
        e.putInt("selected_key", key.getId());
        // commit writes synchronously, and its boolean result is not checked.
        e.commit();
    }

    private static void checkInstance() {
        if (instance == null) {
            throw new IllegalStateException("null instance");
        }
    }

    private void checkKeys() {
        if (keyStore == null) {
            throw new IllegalStateException("null keys, keys.xml not found?");
        }
    }

    public abstract EventLogger getComponent();

    public static Context getContext() {
        checkInstance();
        return instance.getApplicationContext();
    }

    private DatabaseHelper buildDatabaseHelper(Context context) {
        // Passes the selected key's name and version to DatabaseManager, which triggers the lazy
        // key load if needed.
        return DatabaseManager.getHelper(context, getSelectedKey().getName(),
                getSelectedKey().getVersion());
    }

    public static BaseApplication getInstance() {
        checkInstance();
        return instance;
    }

    private SharedPreferences getKeyPreferences() {
        return getSharedPreferences("LucidPrefs", 0);
    }

    public boolean isFeature01() {
        // Pattern shared by the gated isFeatureNN methods: the AppConfig option is checked first,
        // and the selected key, with its possible lazy load, is consulted only when that option is
        // on.
        if (AppConfig.isOption46()) {
            return getSelectedKey().hasFeature01();
        }
        return false;
    }

    public boolean isFeature02() {
        // Depends on the config option alone, with no key flag, as isFeature09 does.
        return AppConfig.isOption48();
    }

    public boolean isFeature03() {
        // Either option enables the key check; with both false the result is false.
        if (AppConfig.isOption50() || AppConfig.isOption45()) {
            return getSelectedKey().hasFeature03();
        }
        return false;
    }

    public boolean isFeature04() {
        if (AppConfig.isOption56()) {
            return getSelectedKey().hasFeature04();
        }
        return false;
    }

    public boolean isFeature05() {
        if (AppConfig.isOption58()) {
            return getSelectedKey().hasFeature05();
        }
        return false;
    }

    public boolean isFeature06() {
        if (AppConfig.isOption30())
            return getSelectedKey().hasFeature06();
        return false;
    }

    public boolean isFeature07() {
        if (AppConfig.isOption32())
            return getSelectedKey().hasFeature07();
        return false;
    }

    public boolean isFeature08() {
        if (AppConfig.isOption34())
            return getSelectedKey().hasFeature08();
        return false;
    }

    public boolean isFeature09() {
        return AppConfig.isOption36();
    }

    public boolean isFeature10() {
        if (AppConfig.isOption40()) {
            return getSelectedKey().hasFeature10();
        }
        return false;
    }

    public boolean isFeature11() {
        if (AppConfig.isOption41()) {
            return getSelectedKey().hasFeature11();
        }
        return false;
    }

    public boolean isFeature12() {
        if (AppConfig.isOption43()) {
            return getSelectedKey().hasFeature12();
        }
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public DatabaseHelper getDatabaseHelper() {
        return buildDatabaseHelper(getContext());
    }

    public Key getKeyById(int id) {
        checkKeys();
        return keyStore.getKey(id);
    }

    public Key getKeyByName(String id) {
        checkKeys();
        // Case-insensitive match that returns the first key whose name equals id, or null when
        // none matches. A null id throws NullPointerException on the first iteration if any keys
        // exist.
        for (Key key : (List<Key>) keyStore.getKeys()) {
            if (id.equalsIgnoreCase(key.getName()))
                return key;
        }
        return null;
    }

    public int getKeyCount() {
        checkKeys();
        return keyStore.getKeyCount();
    }

    public List getKeys() {
        checkKeys();
        return keyStore.getKeys();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public SelectionEngine getPlayerState() {
        // playerState is assigned only in onCreate, so this throws if called before onCreate has
        // run.
        if (playerState != null) {
            return playerState;
        }
        throw new IllegalStateException("null playerKey");
    }

    public Key getSelectedKey() {
        // Loaded once and then cached; initKey replaces the cached value.
        if (selectedKey == null) {
            selectedKey = loadSelectedKey();
        }
        return selectedKey;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        language = newConfig.locale.getLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getContext, including AppConfig's class
        // initialisation.
        instance = this;
        Logger.addTree(new DebugLogTree());
        // Keeps an engine that already exists rather than replacing it.
        if (playerState == null) {
            Logger.log("Initialising playerKey...");
            playerState = new SelectionEngine();
        }
        // Loaded last; on failure keyStore stays null and the key accessors throw.
        keyStore = loadKeys();
    }

    public String getSelectedKeyName() {
        return getSelectedKey().getName();
    }

    public ExpansionFileInfo[] getModules() {
        // Always returns an empty array here; a subclass may override this.
        return new ExpansionFileInfo[0];
    }

    /**
     * Initialise the currently selected key, or the only key if there is just one.
     */
    public void initDefaultKey() {
        Logger.log("initKey, entered..");
        Key key;
        // With three keys, the saved id (or 1) is looked up. With one key, that key is used
        // whatever was saved. With zero keys, get(0) throws IndexOutOfBoundsException.
        if (getKeyCount() > 1) {
            key = loadSelectedKey();
        } else {
            key = (Key) getKeys().get(0);
        }
        initKey(key);
    }

    public void initKey(Key key) {
        Logger.log("initKey, key: " + key);
        // Set before the engine work, so getSelectedKey reports the new key even if the
        // initialisation below throws.
        selectedKey = key;
        try {
            SelectionEngine ps = getPlayerState();
            // An active engine is cleared first so that state from the previous key does not carry
            // into the new one.
            if (ps.isKeyActive()) {
                ps.clearAll();
            }
            ps.initKey(key);
        } finally {
            // In finally, so the choice is persisted even when the engine throws; a null key fails
            // here on getId.
            saveSelectedKey(key);
        }
    }

    // Members that callers use by these names.

    public EventLogger getAnalytics() {
        return getComponent();
    }

    public KeySession getSession() {
        // Builds a new KeySession around the shared engine on each call.
        return new KeySession(getPlayerState());
    }

    public Preferences getPreferences() {
        return Preferences.getInstance();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Key getKey(int id) {
        return getKeyById(id);
    }

    public void initialiseKey(Key key) {
        initKey(key);
    }

    public void initialiseDefaultKey() {
        initDefaultKey();
    }

    public boolean isAboutEnabled() {
        // These per-key checks read the selected key's own flags, not AppConfig. isFindBestEnabled
        // and isHistoryEnabled here therefore differ from AppConfig's methods of the same names.
        return getSelectedKey().isEnableAbout();
    }

    public boolean isFindBestEnabled() {
        return getSelectedKey().isEnableBest();
    }

    public boolean isDifferencesEnabled() {
        return getSelectedKey().isEnableDifferences();
    }

    public boolean isGlossaryEnabled() {
        return getSelectedKey().isEnableGlossary();
    }

    public boolean isHistoryEnabled() {
        return getSelectedKey().isEnableHistory();
    }

    public boolean isHowToEnabled() {
        return getSelectedKey().isEnableHowTo();
    }

    public boolean isSearchEnabled() {
        return getSelectedKey().isEnableSearch();
    }

    public boolean isTermsEnabled() {
        return getSelectedKey().isEnableTerms();
    }

    public boolean isTutorialEnabled() {
        return getSelectedKey().isEnableTutorial();
    }

    // keys.xml has no flags for these; the app's options decide.

    public boolean isFactSheetsEnabled() {
        return AppConfig.isFactSheetEnabled();
    }

    public boolean isPruneEnabled() {
        return AppConfig.isPruneEnabled();
    }

    public boolean isDiscardedEnabled() {
        // Always true; no config or key flag turns it off.
        return true;
    }
}
