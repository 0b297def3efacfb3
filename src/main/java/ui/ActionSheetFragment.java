/*
 * Presents a bottom sheet whose action views are found by tag and forwards their taps to the
 * hosting context when it implements LoadListener. Views whose tag text begins with action: get a
 * click handler once the layout is created.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.core.LayoutIds2;
import app.support.ViewUtils;
import listeners.LoadListener;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetFragment extends BottomSheetDialogFragment {
    private LoadListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds2.actionSheetLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every descendant of the inflated layout is scanned, so action views can sit at any
        // depth.
        for (View v : (List<View>) filterActionViews(ViewUtils.getDescendants(view))) {
            v.setOnClickListener(this::onViewClicked);
        }
    }

    private static List filterActionViews(List views) {
        List filteredViews = new ArrayList();

        for (View view : (List<View>) views) {
            // Views with a null tag are skipped before toString is called, and a tag of any type
            // qualifies when its text has the prefix.
            if (view.getTag() != null && view.getTag().toString().startsWith("action:")) {
                filteredViews.add(view);
            }
        }

        return filteredViews;
    }

    /**
     * The listener is told first and the sheet then closes through dismiss(), even when no listener is
     * attached.
     */
    private void onViewClicked(View view) {
        if (listener != null) {
            listener.onViewClicked(view);
        }

        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the host does not implement LoadListener the field stays null and taps only close
        // the sheet.
        if (context instanceof LoadListener) {
            listener = (LoadListener) context;
        }
    }
}
