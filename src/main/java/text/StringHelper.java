/*
 * Text checks that all accept null; isNotEmpty is worked out here, the other two defer to
 * mobile.util.StringUtils.
 */
package text;

import mobile.util.StringUtils;

/** Text checks. */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        // Null or zero length gives false; a single space gives true.
        return text != null && text.length() > 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return StringUtils.isNotBlank(text);
    }

    public static boolean hasText(CharSequence text) {
        return StringUtils.hasContent(text);
    }
}
