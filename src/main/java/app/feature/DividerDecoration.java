/*
 * Draws a thin divider drawable along the top edge of each visible row whose holder is an
 * ItemViewHolder. The divider spans the parent's inner padding, narrowed further by the two insets
 * given at construction. The row at adapter position 0 gets no divider while drawAllItems is
 * false, so lines appear between rows but not above the first one.
 */
package app.feature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.IconResIds;

import recycler.ItemViewHolder;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel offsets added to the parent's left and right padding, because the divider's bounds are
     * set directly in canvas pixels.
     */
    private final int leftInset;
    private final int rightInset;
    private final Drawable divider;
    private boolean drawAllItems = false;

    public DividerDecoration(Context context, int leftInset, int rightInset) {
        divider = ContextCompat.getDrawable(context, IconResIds.listDivider);
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + leftInset;
        final int right = parent.getWidth() - parent.getPaddingRight() - rightInset;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is being
            // removed or is not yet bound; isFirstItem treats that as not first, so such a row
            // still gets a divider.
            if ((holder instanceof ItemViewHolder) && (drawAllItems || !isFirstItem(parent, holder.getAdapterPosition()))) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop();
                // The divider sits inside the row's top edge and reaches down by the drawable's
                // intrinsic height.
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private boolean isFirstItem(RecyclerView parent, int position) {
        return (position == 0);
    }
}
