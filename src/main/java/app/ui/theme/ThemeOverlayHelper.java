/*
 * Wraps a Context in a ContextThemeWrapper for a style named in view attributes, then layers on
 * top a theme read from android:theme or from a fallback overlay attribute. wrapWithTheme resolves
 * the style first and returns the original context when no style is found or that style is already
 * applied.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import resources.Attr;

public abstract class ThemeOverlayHelper {
  private static final int[] OVERLAY_ATTRS = {
          android.R.attr.theme, Attr.themeOverlay};

  private static final int[] STYLE_ATTRS = {Attr.themeStyle};

  private static int resolveThemeAttr(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS);
    int themeId = ta.getResourceId(0, 0);
    int overlayId = ta.getResourceId(1, 0);
    // Each TypedArray is recycled once its ids are read, as the platform expects.
    ta.recycle();

    // android:theme wins when it is set; 0 means neither attribute was given.
    return (themeId != 0) ? themeId : overlayId;
  }

  private static int resolveStyleId(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
    TypedArray ta = context.obtainStyledAttributes(
            attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);

    int styleId = ta.getResourceId(0, 0);

    ta.recycle();

    return styleId;
  }

  public static Context wrapWithTheme(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
    int styleId = resolveStyleId(context, attrs, defStyleAttr, defStyleRes);
    // When the context is already a wrapper with this exact style, no second identical wrapper is
    // stacked on it.
    boolean styled = (context instanceof ContextThemeWrapper)
            && (((ContextThemeWrapper) context).getThemeResId() == styleId);

    if (styleId != 0 && !styled) {
      Context wrapped = new ContextThemeWrapper(context, styleId);
      int themeId = resolveThemeAttr(context, attrs);

      if (themeId != 0) {
        // Applying with force lets the theme's values override the style's.
        wrapped.getTheme().applyStyle(themeId, true);
      }

      return wrapped;
    }

    return context;
  }
}
