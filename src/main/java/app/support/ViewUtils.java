/*
 * Helpers for Android views. It collects a view tree breadth-first and reads view tags as byte,
 * int or string values with fixed defaults: -1 for a missing or unparsable number, and an empty
 * string for a missing tag. It also turns the interaction flags of a TextView on or off, and
 * changes visibility only when the current state differs.
 */
package app.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides support for View objects.
 */
public abstract class ViewUtils
{
    /**
     * Returns the parent and every view below it in breadth-first order. For example, parent P
     * with children A and B, where A has child C, yields P, A, B, C.
     */
    public static List getDescendants(View parent)
    {
        List<View> allViews = new ArrayList<>();
        List<View> openViews = new ArrayList<>();

        openViews.add(parent);

        while (!openViews.isEmpty())
        {
            // Taking from the front makes the list act as a FIFO queue, which is what gives the
            // breadth-first order.
            View current = openViews.remove(0);
            allViews.add(current);

            if (current instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) current;
                int childCount = viewGroup.getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    View child = viewGroup.getChildAt(i);
                    openViews.add(child);
                }
            }
        }

        return allViews;
    }

    public static byte getTagByte(View view, final int resId)
    {
        Object tag = view.getTag(resId);
        return parseByteTag(tag);
    }

    private static byte parseByteTag(Object tag)
    {
        // -1 is returned for a null tag and for text that is not a byte, such as "200", which is
        // out of range. A tag that really holds -1 therefore looks the same as a missing tag.
        byte result = -1;

        if (tag != null)
        {
            try
            {
                // The tag is parsed from its string form, so an Integer 5 or a String "5" both
                // yield 5.
                result = Byte.valueOf(tag.toString());
            }
            catch (NumberFormatException e)
            {
                // keep -1
            }
        }

        return result;
    }

    public static int getTagInt(View view, final int resId)
    {
        Object tag = view.getTag(resId);
        return parseIntTag(tag);
    }

    private static int parseIntTag(Object tag)
    {
        // -1 is returned for a null tag or for text that Integer.valueOf cannot parse, such as
        // "abc" or a value beyond the int range.
        int result = -1;

        if (tag != null)
        {
            try
            {
                result = Integer.valueOf(tag.toString());
            }
            catch (NumberFormatException e)
            {
                // keep -1
            }
        }

        return result;
    }

    public static String getDefaultTagString(View view)
    {
        Object tag = view.getTag();
        return toTagString(tag);
    }

    public static String getTagString(View view, int resId)
    {
        Object tag = view.getTag(resId);
        return toTagString(tag);
    }

    private static String toTagString(Object tag)
    {
        // A null tag gives an empty string, so callers never receive null.
        String result = "";

        if (tag != null)
        {
            result = tag.toString();
        }

        return result;
    }

    public static void setReadOnly(TextView view, boolean readOnly)
    {
        // All five flags are set to the inverse of readOnly, so calling this again with false
        // restores normal editing and clicking.
        view.setFocusable(!readOnly);
        view.setFocusableInTouchMode(!readOnly);
        view.setClickable(!readOnly);
        view.setLongClickable(!readOnly);
        view.setCursorVisible(!readOnly);
    }

    /**
     * Sets the visibility of a View, but only if a visibility change is needed.
     * If the visibility is already correct, then setVisibility() will not be called.
     *
     * @param view           the View whose visibility is to be set
     * @param visibleDesired if true, visibility will be VISIBLE; otherwise, it will be GONE
     */
    public static void setVisibleOrGone(View view, boolean visibleDesired)
    {
        if (visibleDesired && (view.getVisibility() != View.VISIBLE))
        {
            view.setVisibility(View.VISIBLE);
        }
        else if (!visibleDesired && (view.getVisibility() != View.GONE))
        {
            // A view that is INVISIBLE is also changed to GONE when visibleDesired is false.
            view.setVisibility(View.GONE);
        }
    }
}
