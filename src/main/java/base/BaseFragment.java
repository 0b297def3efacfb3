package base;

import androidx.fragment.app.Fragment;

import app.core.BaseApplication;
import app.keys.SelectionEngine;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

/** The base of the app's fragments: the key's database and the player's state. */
public abstract class BaseFragment extends Fragment {

    /** The open key's database. */
    public static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /** Same as {@link #getDatabaseHelper()}. */
    public static DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    /** The selections made in the open key and the entities they leave. */
    public static SelectionEngine getKeyState() {
        return BaseApplication.getInstance().getPlayerState();
    }
}
