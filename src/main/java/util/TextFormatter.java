package util;

import android.text.Spanned;

import app.support.HtmlText;

/** Styles a scientific name: italics on its words, as HtmlText does. */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static Spanned format(String name) {
        return HtmlText.toSpanned(name);
    }

    public static Spanned formatName(String name) {
        return format(name);
    }
}
