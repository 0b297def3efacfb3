package util;

import android.widget.TextView;

import app.support.TextUtils2;

/** Sets a text that may be HTML or plain. */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setText(TextView view, String text) {
        TextUtils2.setHtmlOrPlainText(view, text);
    }
}
