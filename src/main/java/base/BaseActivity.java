package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.BaseApplication;
import app.dialogs.MessageDialogFragment;
import app.keys.SelectionEngine;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

/**
 * The base of the app's activities: the key's database, the player's state, and the message
 * dialogs a screen shows.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The open key's database. */
    public static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /** The selections made in the open key and the entities they leave. */
    public SelectionEngine getKeyState() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /** Same as {@link #getKeyState()}. */
    public SelectionEngine getEntityRepository() {
        return getKeyState();
    }

    /** The counts of the entities the selections leave. */
    public EntityCounts getEntityCounts() {
        return new EntityCounts(getKeyState().countRetainedEntities());
    }

    /** True when a fragment is added under the tag. */
    public boolean hasFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Shows a message with an OK button. */
    public void showMessage(String title, String message) {
        showDetailedMessage(title, message, null);
    }

    /** Shows a message and a second paragraph with an OK button. */
    public void showDetailedMessage(String title, String message, String details) {
        Bundle args = new Bundle();
        args.putString("_title", title);
        args.putString("_message", message);
        args.putString("_message_2", details);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "_message_dialog");
    }

    /** The number of entities the selections leave. */
    public static class EntityCounts {

        private final int total;

        public EntityCounts(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }
    }
}
