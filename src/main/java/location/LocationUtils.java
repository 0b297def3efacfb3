package location;

import android.location.Location;

public abstract class LocationUtils {

	/**
	 * Determines whether one Location reading is better than the current Location fix based on the
	 * following selection criteria:
	 * 1. A new data point is better if it is more than [2 minutes] newer than the current fix.
	 * 2. A new data point is worse if it is more than [2 minutes] older than the current fix.
	 * 3. A new data point is better if it is newer (but not more than [2 minutes]) and has equal or
	 *    better accuracy than the current fix.
	 * 4. If the new data point has the same provider then it is better if it is newer and it is
	 *    not more than [200 meters] less accurate than the current fix.
	 *
	 * @param location The new Location that you want to evaluate
	 * @param currentBestLocation The current Location fix, to which you want to compare the new
	 *                            one
	 */
	public static boolean isBetterLocation(final Location location,
			final Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location.
			return true;
		}

		// 1 & 2 ----- Check whether the new location fix is newer or older.
		final long timeDelta = location.getTime() - currentBestLocation.getTime();
		// The thresholds are 2 minutes in milliseconds (120000). For example, a delta of 150000 ms
		// counts as significantly newer.
		final boolean isSignificantlyNewer = timeDelta > (2 * 60 * 1000);
		final boolean isSignificantlyOlder = timeDelta < -(2 * 60 * 1000);
		final boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) { // more than [2 minutes] newer
			return true;
		}

		if (isSignificantlyOlder) { // more than [2 minutes] older
			return false;
		}

		// 3 ----- Check whether the new location fix is more or less accurate.
		final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// 4 ----- Check if the locations come from the same provider.
		final boolean isFromSameProvider =
				isSameProvider(location.getProvider(), currentBestLocation.getProvider());

		// A more accurate fix wins even when it is up to 2 minutes older.
		if (isMoreAccurate) {
			return true;
		}

		if (isNewer && !isLessAccurate) {
			return true;
		}

		// For example, if the new fix is 150 m worse but newer and from the same provider, it is
		// accepted. At 201 m worse it is rejected.
		if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether two providers are the same
	 */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
