package tools;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.core.App;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until background work (AsyncTask, Rx, threads) has delivered. */
public final class Waits {

    private Waits() {
    }

    /**
     * Robolectric makes a new App for each test, while the library's LocalBroadcastManager keeps
     * the first application it was given: a test that sends the app's local broadcasts drops it,
     * and this test's App registers its receiver again.
     */
    public static void freshLocalBroadcasts() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ((App) RuntimeEnvironment.getApplication()).registerReportReceiver();
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
