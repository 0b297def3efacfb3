package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.belbeza.lucid.mobile.app.ui.InitActivity;
import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import app.core.BaseApplication;
import app.core.ViewIds;

/**
 * The start command's runner (README): Robolectric stands in for the device. It launches the
 * launcher activity with the app's own Application and assets, lets time pass (the splash
 * screen's timer runs on real time), follows each screen the app starts, and prints the parsed
 * keys.xml and what each screen shows (a web view by the page it loaded). Where a screen waits
 * for the user (the disclaimer's OK, the welcome's Continue), it taps that screen's one button,
 * as the user would. Run it by name only:
 * mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("== keys.xml: " + BaseApplication.getInstance().getKeys());
        Activity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        print(activity);
        for (int i = 0; i < 8; i++) {
            Intent next = waitForNext();
            Button button = waitingButton(activity);
            if (next == null && button != null) {
                System.out.println("== tap: \"" + button.getText() + "\"");
                button.performClick();
                next = waitForNext();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            print(activity);
        }
    }

    /** The next screen started, letting up to seven seconds pass on the looper's and real time. */
    private static Intent waitForNext() throws InterruptedException {
        Intent next = null;
        for (int t = 0; t < 70 && next == null; t++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The button a screen waits on: the disclaimer's OK and the welcome's Continue. */
    private static Button waitingButton(Activity activity) {
        if (activity instanceof DisclaimerActivity) {
            return activity.findViewById(ViewIds.actionButton);
        }
        return activity instanceof WelcomeActivity ? activity.findViewById(ViewIds.continueButton) : null;
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // a view id made at run time
            }
        }
        if (view instanceof WebView) {
            line += " page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
