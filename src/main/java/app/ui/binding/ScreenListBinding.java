/*
 * Data-binding subclass of MainListBinding for a screen rooted in a CoordinatorLayout with an app
 * bar, toolbar, RecyclerView and floating action button. The public constructor maps the layout's
 * views into an array, and the private one casts its slots into the superclass fields. The binding
 * has no variables, so the dirty flag only records whether a rebind was requested.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ViewIds;

public class ScreenListBinding extends MainListBinding {
    /**
     * Maps view ids to slots in the array mapBindings returns; slot 0 is the root, so appBarLayout
     * goes to 1, materialToolbar to 2, recyclerView to 3 and fab to 4.
     */
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags;

    private final CoordinatorLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.appBarLayout, 1);
        sViewsWithIds.put(ViewIds.materialToolbar, 2);
        sViewsWithIds.put(ViewIds.recyclerView, 3);
        sViewsWithIds.put(ViewIds.fab, 4);
    }

    public ScreenListBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array size: the root slot plus the four ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ScreenListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialToolbar) bindings[2], (AppBarLayout) bindings[1], (FloatingActionButton) bindings[4], (RecyclerView) bindings[3]);
        // Starts at -1 and is narrowed to 1 by markAllDirty at the end of the constructor, which
        // also requests a rebind.
        this.dirtyFlags = -1L;
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // The root's tag is cleared after mapping; setRootTag then stores this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Only one bit exists, since there are no variables to track separately.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only clears the flag, and
        // hasPendingBindings stays false until markAllDirty runs again.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
