/*
 * Opens the subsets screen for a given subset type when the static configuration enables it,
 * passing the type as an intent extra.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import app.core.AppConfig;

import navigation.ActivityLauncher;

public class SubsetsAction extends AsyncAction {

    /**
     * Fixed at construction and sent unchanged as the "_subset_type" byte extra.
     */
    private final byte subsetType;

    public SubsetsAction(Context context, byte subsetType) {
        super(context);
        this.subsetType = subsetType;
    }

    @Override
    public Boolean runInBackground() {

        // When subsets are disabled, no intent is built and FALSE is returned.
        boolean isFeatureOn = AppConfig.isSubsetsEnabled();

        if (!isFeatureOn) {
            return Boolean.FALSE;
        }

        Intent intent = new Intent((Context) context.get(), SubsetsActivity.class);
        intent.putExtra("_subset_type", subsetType);

        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }
}
