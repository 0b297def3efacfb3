package util;

import android.text.Spanned;

import app.support.HtmlText;

/** Styles a name for a title: italics on its words. */
public final class NameStyler {

    private NameStyler() {
    }

    public static Spanned style(String name) {
        return HtmlText.toSpanned(name);
    }
}
