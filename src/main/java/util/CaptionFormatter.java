package util;

import android.text.Html;
import android.text.Spanned;

/** Shows a caption that may hold HTML markup. */
public final class CaptionFormatter {

    private CaptionFormatter() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned format(String caption) {
        return Html.fromHtml(caption == null ? "" : caption);
    }
}
