package base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.core.BaseApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

/** The base of the app's activities: the key's database and the launch of the next screen. */
public abstract class BaseActivity extends AppCompatActivity {

    /** The open key's database. */
    public static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /** Starts the activity the intent names. */
    protected void launchActivity(Intent intent) {
        startActivity(intent);
    }
}
