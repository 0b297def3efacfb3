package subsets;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import navigation.ActivityLauncher;

/** Opens the subsets screen on the feature (1) or entity (2) subsets. */
public class SubsetsLauncher {

    private final Context context;
    private final byte subsetType;

    public SubsetsLauncher(Context context, byte subsetType) {
        this.context = context;
        this.subsetType = subsetType;
    }

    public void open() {
        Intent intent = new Intent(context, SubsetsActivity.class);
        intent.putExtra("_subset_type", subsetType);
        ActivityLauncher.start(context, intent);
    }

    /** Opens the subsets to filter the list by. */
    public void openFilter() {
        open();
    }
}
