/*
 * Activity result contract that opens the feature picker with a list of feature ids and turns its
 * reply into the chosen id. createIntent puts the list into the "_feature_ids" extra, which
 * FeaturesFragment reads as its arguments. parseResult returns the "_item_id" extra only when the
 * result is RESULT_OK; otherwise it returns null.
 */
package app.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.differences.features.FeaturesActivity;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

public class FeaturesResultContract extends ActivityResultContract<List, Integer> {

    @Override
    public Intent createIntent(Context context, List input) {
        return buildIntent(context, input);
    }

    public Intent buildIntent(Context context, List featureIds) {

        Intent intent = new Intent(context, FeaturesActivity.class);
        // Copied into an ArrayList because putIntegerArrayListExtra requires that type.
        intent.putIntegerArrayListExtra("_feature_ids", new ArrayList<>(featureIds));

        return intent;
    }

    @Override
    public Integer parseResult(int resultCode, Intent intent) {

        // Stays null for a cancelled result or when no intent is returned.
        Integer ui = null;

        if (intent != null && resultCode == Activity.RESULT_OK) {
            // A missing extra yields -1; for example, a tap on the row tagged 12 returns 12.
            ui = intent.getIntExtra("_item_id", -1);
        }

        return ui;
    }

}
