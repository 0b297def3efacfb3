package navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.history.HistoryActivity;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

/**
 * Starts the screens that app/actions open. History, settings and subsets are started for a
 * result under the request codes that MainActivity.onActivityResult reads (2002, 2003, 2004).
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        int requestCode = requestCodeFor(intent.getComponent());
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Actions run off the main thread; the start goes back to it.
            activity.runOnUiThread(() -> {
                if (requestCode != -1) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            });
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static int requestCodeFor(ComponentName component) {
        String name = component != null ? component.getClassName() : "";
        if (HistoryActivity.class.getName().equals(name)) {
            return 2002;
        }
        if (SettingsActivity.class.getName().equals(name)) {
            return 2003;
        }
        if (SubsetsActivity.class.getName().equals(name)) {
            return 2004;
        }
        return -1;
    }
}
