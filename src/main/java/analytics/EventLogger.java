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
}
