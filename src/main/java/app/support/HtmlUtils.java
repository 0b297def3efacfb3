/*
 * Converts HTML to styled text and tests whether text looks like it contains a tag.
 */
package app.support;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

import mobile.util.StringUtils;

import java.util.regex.Pattern;

public abstract class HtmlUtils {

    /**
     * Needs a '<' immediately followed by a letter and a later '>'. "a <b>x" matches, while "1 < 2
     * > 0" does not because a space follows '<'.
     */
    private static final Pattern htmlTagPattern = Pattern.compile("<[a-zA-Z][\\s\\S]*>");

    public static SpannableStringBuilder fromHtml(String htmlText) {
        // Uses the compact mode overload from API 24 on and the single-argument form below it.
        return (SpannableStringBuilder) ((Build.VERSION.SDK_INT >= 24) ? Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(htmlText));
    }

    public static boolean containsHtml(CharSequence text) {
        if (!StringUtils.hasContent(text)) return false;
        return htmlTagPattern.matcher(text).find();
    }

}
