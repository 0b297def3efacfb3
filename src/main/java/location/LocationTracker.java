/*
 * Wraps the system LocationManager to push location fixes to one LocationCallback. startTracking
 * prefers GPS and falls back to the network provider, requesting updates at most every 30 seconds
 * or 10 meters. It then forwards that provider's last known fix at once, if one exists. The
 * tracking flag follows start and stop: stopTracking removes the updates and clears the flag even
 * when removal throws.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import logging.Logger;

public class LocationTracker implements LocationListener {

	private Context context;
	/**
	 * Replaced on each startTracking call; the null checks guard delivery before any listener is
	 * set.
	 */
	private LocationCallback listener;
	private boolean tracking;

	public LocationTracker(Context context) {
		this.context = context;
	}

	private LocationManager getLocationManager(Context c) {
		return (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A SecurityException, such as one raised when location permission is missing, is logged and
	 * no fix is delivered.
	 */
	private void deliverLastKnownLocation(String provider) {
		try {
			LocationManager lm = getLocationManager(context);
			Location location = lm.getLastKnownLocation(provider);
			if (location != null && listener != null) {
				listener.onLocation(location);
			}
		} catch (SecurityException e) {
			Logger.error(e, "exception: %s ", e.getMessage());
		}
	}

	public boolean isTracking() {
		return tracking;
	}

	/**
	 * Returns true as soon as one provider is registered, and false when neither is enabled or
	 * both requests throw SecurityException.
	 */
	public boolean startTracking(LocationCallback listener) {
		this.listener = listener;
		// Minimum time between updates in milliseconds, paired with a minimum move of 10 meters.
		final long timeInterval = 30000;
		final int distance = 10;
		try {
			LocationManager lm = getLocationManager(context);
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				try {
					Logger.debug("requesting gps location updates...");
					lm.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, timeInterval, distance, this);
					deliverLastKnownLocation(LocationManager.GPS_PROVIDER);
					tracking = true;
					return true;

				} catch (SecurityException e) {
					Logger.error(e, "exception: %s ", e.getMessage());
				}

			}
			// Reached when GPS is disabled or its request threw.
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				try {
					Logger.debug("requesting network location updates...");
					lm.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, timeInterval, distance, this);
					deliverLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					tracking = true;
					return true;

				} catch (SecurityException e) {
					Logger.error(e, "exception: %s ", e.getMessage());
				}
			}
		} catch (SecurityException e) {
			Logger.error(e, "exception: %s ", e.getMessage());
		}
		return false;
	}

	public void stopTracking() {
		try {
			LocationManager lm = getLocationManager(context);
			lm.removeUpdates(this);
		} catch (SecurityException e) {
			Logger.error(e, "exception: %s ", e.getMessage());
		} finally {
			// In finally, so the flag is cleared even if removeUpdates fails.
			tracking = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.info("onLocationChanged: %s", location);
		if (listener != null) {
			listener.onLocation(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
}
