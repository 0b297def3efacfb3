package mobile.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils
{

    public static String abbreviate(String s, int maxWidth) {
        // Results are abbreviated to maxWidth characters.
        return abbreviateMiddle(s, "...", maxWidth);
    }

    /**
     * Shortens the string to {@code length} characters by replacing its middle
     * with {@code middle}. The string is returned unchanged if any argument is
     * blank, if it already fits, or if {@code length} is shorter than
     * {@code middle} plus two characters.
     */
    public static String abbreviateMiddle(String str, String middle, int length)
    {
        // A minimum of middle plus two guarantees at least one character kept at each end.
        if (isAnyBlank(str, middle) || length >= str.length() || length < middle.length() + 2) {
            return str;
        }

        int target = length - middle.length();
        // The odd leftover character goes to the front. Example: length 8 with "..." gives target
        // 5, three leading and two trailing characters.
        int startOffset = target / 2 + target % 2;
        int endOffset = str.length() - target / 2;

        return str.substring(0, startOffset) + middle + str.substring(endOffset);
    }

    public static List splitNonBlank(String s) {
        List<String> list = new ArrayList<String>();
        if (hasContent(s)) {
            // Splits on ';' and drops blank tokens, but kept tokens are not trimmed.
            String[] tokens = s.split(";");
            for (String token : tokens) {
                if (isNotBlank(token)) {
                    list.add(token);
                }
            }
        }
        return list;
    }

    /**
     * Returns true if any one of the given strings are null or "blank" (empty or whitespace only).
     */
    public static boolean isAnyBlank(CharSequence... values)
    {
        boolean result = false;
        // No arguments, or a null array, gives false rather than true.
        if (!ArrayUtils.isEmpty(values))
        {
            for (CharSequence value : values)
            {
                if (isBlankOrNull(value))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is null, empty or whitespace only
     */
    public static boolean isBlank(final CharSequence cs) {
        final int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the given string is null or "blank" (empty or whitespace only)
     */
    public static boolean isBlankOrNull(CharSequence str) {
        return StringUtils.isBlank(str);
    }

    /**
     * Returns true if the given string is neither null nor "blank" (empty or whitespace only).
     */
    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean hasContent(CharSequence str)
    {
        return !isBlankOrNull(str);
    }

    /**
     * Remove Unicode combining diacritical marks (accents)
     */
    public static String stripAccents(String s)
    {
        String decomposed = (s != null) ? Normalizer.normalize(s, Normalizer.Form.NFD) : s;
        // Decomposing first splits accented letters into base plus combining mark, so removing the
        // marks leaves the base letter, e.g. "é" becomes "e"; null passes through.
        String normalized = (decomposed != null) ? decomposed.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "") : decomposed;
        return normalized;
    }

    /**
     * -1 is returned for blank or unparsable text, so it cannot be told apart from a genuine "-1";
     * surrounding spaces make parsing fail.
     */
    public static int parseIntOrMinusOne(String s)
    {
        int n = -1;
        if (StringUtils.isNotBlank(s))
        {
            try
            {
                n = Integer.valueOf(s);
            } catch (NumberFormatException nfe)
            {
                n = -1;
            }
        }
        return n;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean hasText(CharSequence str) {
        return hasContent(str);
    }

    /** True when the text holds an HTML tag, such as a formatted name with <i>...</i>. */
    public static boolean isHtml(CharSequence str) {
        return str != null && java.util.regex.Pattern.compile("<[a-zA-Z/][^>]*>").matcher(str).find();
    }
}
