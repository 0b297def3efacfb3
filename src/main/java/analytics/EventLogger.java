package analytics;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sink for analytics events, dialogs and screen views.
 */
public interface EventLogger
{
	void logEvent(String name, Bundle bundle);

	void showDialog(Activity activity, String name);

	void trackScreen(String name);

	// The other forms that callers use, handed on to the methods above.

	default void logEvent(String name) {
		logEvent(name, null);
	}

	default void logAction(String name) {
		logEvent(name, null);
	}

	default void trackEvent(String name, Bundle bundle) {
		logEvent(name, bundle);
	}

	default void trackScreen(Activity activity, String name) {
		trackScreen(name);
	}
}
