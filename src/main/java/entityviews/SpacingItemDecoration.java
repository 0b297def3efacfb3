/*
 * RecyclerView calls getItemOffsets for each item view. Every item gets the horizontal spacing on
 * both sides and the vertical spacing below it. Only the item at adapter position 0 gets the top
 * offset.
 */
package entityviews;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items: the given spacing around each item, and a larger top offset above the
 * first row (pixels).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int topOffset;
    private final int vertical;

    public SpacingItemDecoration(Context context, int horizontal, int vertical) {
        // The three-argument form uses the vertical spacing as the top offset too.
        this(context, horizontal, vertical, vertical);
    }

    public SpacingItemDecoration(Context context, int horizontal, int topOffset, int vertical) {
        this.horizontal = horizontal;
        this.topOffset = topOffset;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter position, so
        // such a view gets no top space.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.top = position == 0 ? topOffset : 0;
        outRect.bottom = vertical;
    }
}
