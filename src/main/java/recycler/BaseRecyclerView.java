/*
 * Gives RecyclerView subclasses a shared base whose listener hook, measuring and Listener type add
 * no behavior of their own.
 */
package recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here and keeps no reference to the listener.
     */
    public void setListener(Listener listener) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public interface Listener {
    }
}
