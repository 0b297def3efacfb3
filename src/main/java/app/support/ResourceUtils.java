/*
 * Wraps Android resource lookups that all go through the application-wide context from
 * BaseApplication.getContext(), so they work without an Activity. Named string lookups go through
 * findStringId. It tries a key-specific prefixed name first and then the bare name. A result of 0
 * means no resource was found, and the public callers then log a warning and return the fallback
 * string instead. getTintedBitmap renders a drawable with the icon tint color into a new bitmap.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.ColorIds;
import app.core.StringIds;
import logging.Logger;
import mobile.util.StringUtils;

/**
 * Utility class to access resources of the application.
 */
public abstract class ResourceUtils
{
    public static boolean getBoolean2(final int id)
    {
        return BaseApplication.getContext().getResources().getBoolean(id);
    }

    public static int getColor(final int id)
    {
        return ContextCompat.getColor(BaseApplication.getContext(), id);
    }

    public static int getDimensionPixelSize2(final int id)
    {
        return BaseApplication.getContext().getResources().getDimensionPixelSize(id);
    }

    public static float getFloat(final int id)
    {
        return ResourcesCompat.getFloat(BaseApplication.getContext().getResources(), id);
    }

    public static Bitmap getTintedBitmap(final int drawableId)
    {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), drawableId);
        // The tint is applied to the drawable before drawing, so the rendered bitmap carries the
        // icon tint color.
        drawable.setTint(getColor(ColorIds.iconTint));

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The current bounds are copied before they are overwritten, so they can be restored after
        // rendering.
        Rect originalRect = new Rect(drawable.getBounds());

        // The drawable must report a positive intrinsic size, because createBitmap rejects a width
        // or height of zero or less, such as the -1 a drawable without an intrinsic size reports.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // Puts back the saved bounds, so the drawable's own bounds are unchanged by this
        // rendering.
        drawable.setBounds(originalRect);

        return bitmap;
    }

    public static int getInteger2(final int id)
    {
        return BaseApplication.getContext().getResources().getInteger(id);
    }

    public static String getQuantityString2(int id, int quantity, Object... params)
    {
        return BaseApplication.getContext().getResources().getQuantityString(id, quantity, params);
    }

    public static int getResourceId(final String id, final String defType)
    {
        Context context = BaseApplication.getContext();

        String packageId = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, and that 0 is the not-found value checked by the callers below.
        return context.getResources().getIdentifier(id, defType, packageId);
    }

    /**
     * For a selected key named "alpha", this looks up a string resource named "alpha_prefix" and
     * returns its text, or an empty string when there is no key or no such resource.
     */
    private static String getStringPrefix()
    {
        String prefix = "";
        int prefixId = 0;

        if (BaseApplication.getInstance().getSelectedKey() != null)
        {
            String keyName = BaseApplication.getInstance().getSelectedKey().getName();
            String name = keyName.concat("_prefix");
            prefixId = getResourceId(name, "string");
        }

        // prefixId stays 0 when no key is selected or the prefix resource is absent, which leaves
        // the prefix empty.
        if (prefixId != 0)
        {
            prefix = getString2(prefixId);
        }

        return prefix;
    }

    public static String getString2(final int id)
    {
        return BaseApplication.getContext().getString(id);
    }

    public static String getFormattedString(final int id, final Object... params)
    {
        final Context context = BaseApplication.getContext();
        return context.getString(id, params);
    }

    /**
     * Returns a String from a named resource.
     * If no resource is found, a default String will be returned.
     *
     * @param resName name of the String resource
     *
     * @return the named String resource, or a default String
     */
    public static String getStringByName(final String resName)
    {
        String result;
        final int id = findStringId(resName);

        // An id of 0 means neither the prefixed name nor the bare name matched a string resource.
        if (id == 0)
        {
            Logger.warn("string not found: %s", resName);
            result = getString2(StringIds.fallbackString);
        }
        else
        {
            result = getString2(id);
        }

        return result;
    }

    /**
     * Returns a formatted String from a named resource using the provided parameters.
     * If no resource is found, a default String will be returned.
     *
     * @param resName name of the String resource
     * @param params  parameters to insert into the String resource
     *
     * @return the named String resource, or a default String
     */
    public static String getFormattedStringByName(final String resName, final Object... params)
    {
        String result;
        final int id = findStringId(resName);

        if (id == 0)
        {
            Logger.warn("string not found: %s", resName);
            result = getString2(StringIds.fallbackString);
        }
        else
        {
            result = getFormattedString(id, params);
        }

        return result;
    }

    /**
     * With prefixes enabled and a prefix "x_", a lookup of "title" tries "x_title" first and only
     * falls back to "title" if that is not found.
     */
    private static int findStringId(String resName)
    {
        int id = 0;

        if (AppConfig.isStringPrefixEnabled())
        {
            String prefix = getStringPrefix();

            // An empty prefix skips the prefixed lookup, so that it cannot resolve to the bare
            // name twice.
            if (StringUtils.hasContent(prefix))
            {
                id = getResourceId(prefix.concat(resName), "string");
            }
        }

        // The bare name is used when prefixes are disabled or when the prefixed resource is
        // missing, and the result stays 0 if that is absent too.
        if (id == 0)
        {
            id = getResourceId(resName, "string");
        }

        return id;
    }
}
