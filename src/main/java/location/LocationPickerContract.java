package location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.belbeza.lucid.mobile.app.views.location.LocationActivity;

/**
 * Activity result contract that takes an initial position and returns the selected position.
 */
public class LocationPickerContract extends androidx.activity.result.contract.ActivityResultContract<LatLng, LatLng> {

	@Override
	public Intent createIntent(Context context, LatLng input) {
		return createPickerIntent(context, input);
	}

	@Override
	public LatLng parseResult(int resultCode, Intent intent) {
		// A cancelled result or missing data yields null.
		return intent == null || resultCode != Activity.RESULT_OK
				? null : intent.getParcelableExtra("_latLng");
	}

	/** Returns an intent that opens the location screen in select mode. */
	public Intent createPickerIntent(Context context, LatLng latLng) {
		// Callers read the result back under the same "_latLng" key.
		return new Intent(context, LocationActivity.class)
				.putExtra("_latLng", latLng)
				.putExtra("_select_mode", true);
	}
}
