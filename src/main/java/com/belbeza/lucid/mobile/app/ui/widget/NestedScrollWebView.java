/*
 * Makes a WebView act as a child in AndroidX nested scrolling. Every NestedScrollingChild method
 * forwards to a NestedScrollingChildHelper created in the constructor. onTouchEvent drives the
 * protocol: on down it starts a vertical nested scroll; on each move it offers the drag to the
 * parent before and after the WebView scrolls; on up or cancel it stops. The window offset caused
 * by the parent moving is summed across a gesture and applied to a copy of each event, so the
 * WebView's own scrolling sees steady coordinates.
 */
package com.belbeza.lucid.mobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * A WebView that supports NestedScrolling.
 */
public class NestedScrollWebView extends WebView
                                 implements NestedScrollingChild
{
    private NestedScrollingChildHelper  nestedScrollHelper;
    /**
     * Out-parameters reused on every move; index 1 holds the vertical value the helper fills in.
     */
    private final int    scrollConsumed[] = new int[2];
    private final int    scrollOffset[] = new int[2];
    /**
     * Raw y of the previous event, adjusted by parent movement, used to work out each move's dy.
     */
    private       int    lastMotionY;
    /**
     * Total vertical shift applied to events in the current gesture; reset on each down.
     */
    private       int    nestedYOffset;


    private void initNestedScrolling()
    {
        // The helper must exist before setNestedScrollingEnabled, because that override forwards
        // to it.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }



    public NestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initNestedScrolling();
    }



    /**
     * This and the other dispatch, start, stop and query overrides only forward to the helper,
     * which tracks the current nested-scrolling parent.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }



    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }



    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }



    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }



    @Override
    public boolean hasNestedScrollingParent()
    {
        return nestedScrollHelper.hasNestedScrollingParent();
    }



    @Override
    public boolean isNestedScrollingEnabled()
    {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Works on a copy so the offsets applied below never alter the caller's event.
        final MotionEvent event = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(event);

        // Reset Y offset...
        if (action == MotionEvent.ACTION_DOWN)
        {
            // A new gesture starts with no accumulated shift from the previous one.
            nestedYOffset = 0;
        }

        // y is read before the shift, so lastMotionY tracks the finger's own position in the view.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedYOffset);

        boolean handled = false;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                handled = super.onTouchEvent(event);
                lastMotionY = eventY;
                // Asks ancestors to join vertical scrolling for this gesture; without a parent,
                // later dispatches report nothing consumed.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastMotionY 500 and eventY 480 give dy
                // 20; if the parent then consumes 12, dy drops to 8.
                int dy = lastMotionY - eventY;

                // Start by letting the parent scroll, if it wants to...
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset))
                {
                    // Adjust the distance to account for what the parent consumed...
                    dy -= scrollConsumed[1];
                    // Adjust the last Y position to reflect what the parent scrolled...
                    lastMotionY = eventY - scrollOffset[1];
                    // Moves the event copy by the same amount the view moved in the window, so the
                    // WebView does not also scroll that distance.
                    event.offsetLocation(0, -scrollOffset[1]);
                    // Keep track of any adjustments to calculate the total scroll offset...
                    nestedYOffset += scrollOffset[1];
                }

                // Now let the WebView scroll (if it needs it).
                handled = super.onTouchEvent(event);

                // Offers the remaining dy to the parent as unconsumed; if the view moved again,
                // the event, total offset and last y are corrected the same way.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, dy, scrollOffset))
                {   // Nested scrolling parent consumed something so we have to adjust...
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handled = super.onTouchEvent(event);
                // Both up and cancel end the nested scroll so the parent is released.
                stopNestedScroll();
                break;
        }

        // Actions other than down, move, up and cancel are not passed to the WebView and return
        // false.
        return handled;
    }



    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }



    @Override
    public boolean startNestedScroll(int axes)
    {
        return nestedScrollHelper.startNestedScroll(axes);
    }



    @Override
    public void stopNestedScroll()
    {
        nestedScrollHelper.stopNestedScroll();
    }
}
