/*
 * Receives each location fix that LocationTracker forwards to its listener.
 */
package location;

import android.location.Location;

public interface LocationCallback {
	void onLocation(Location location);
}
