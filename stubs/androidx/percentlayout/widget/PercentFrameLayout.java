// Stand-in for androidx.percentlayout's PercentFrameLayout (percentlayout:1.0.0 is not served): a plain
// FrameLayout, so layouts that name it inflate; children are laid out by their ordinary sizes.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
