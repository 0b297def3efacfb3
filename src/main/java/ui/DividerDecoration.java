/*
 * Draws a horizontal divider along the bottom edge of each visible RecyclerView row, skipping some
 * rows by tag, position or order. The horizontal extent comes from the list padding plus fixed
 * insets. Rows whose indent tag is not -1 get an extra left indent.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.IconResIds;
import app.core.ViewIds;
import app.support.ViewUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private boolean showHeaderDividers = true;
    private boolean showLastDivider = false;
    private final int leftInset;
    private final int rightInset;
    private final int indent;

    public DividerDecoration(Context context, int left, int indent, int right) {
        divider = ContextCompat.getDrawable(context, IconResIds.iconRes14);
        leftInset = left;
        this.indent = indent;
        rightInset = right;
    }

    private boolean isFirstPosition(RecyclerView parent, int position) {
        return position == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + leftInset;
        // Example: width 400, right padding 16 and right inset 8 put the divider's right edge at
        // 376.
        final int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            // rows tagged with view type 2 get no divider
            if (2 == ViewUtils.getTagInt(holder.itemView, ViewIds.viewTypeTag)) {
                continue;
            } else if (!showHeaderDividers && isFirstPosition(parent, holder.getAdapterPosition())) {
                continue;
            } else if (!showLastDivider && i + 1 == childCount) {
                continue;
            }

            // The divider is drawn inside the row: a bottom of 200 and an intrinsic height of 2
            // give bounds from 198 to 200.
            int top = child.getBottom() - divider.getIntrinsicHeight();
            int bottom = child.getBottom();
            int indentValue = ViewUtils.getTagInt(holder.itemView, ViewIds.indentTag) == -1 ? 0 : indent;

            divider.setBounds(left + indentValue, top, right, bottom);
            divider.draw(c);
        }
    }
}
