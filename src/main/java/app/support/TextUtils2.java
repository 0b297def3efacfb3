package app.support;

import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public abstract class TextUtils2
{
    public static String capitalizeFirst(CharSequence text)
    {
        String result = "";

        if ((text != null) && (text.length() != 0))
        {
            final int length = text.length();

            StringBuilder sbText = new StringBuilder(length);
            // Only the first character is title-cased; the rest is copied unchanged.
            sbText.append(Character.toTitleCase(text.charAt(0)));

            if (length > 1)
            {
                sbText.append(text.subSequence(1, length));
            }

            result = sbText.toString();
        }

        return result;
    }

    /**
     * Determines if the String is wrapped in a paragraph tag.
     *
     * @param text the text to examine
     *
     * @return true if the text starts with {@code <p>} and ends with {@code </p>}; otherwise, false
     */
    public static boolean isParagraphHtml(String text)
    {
        boolean hasParagraph = false;

        if (text != null)
        {
            // The check ignores case and surrounding whitespace, so " <P>x</P> " counts as a
            // paragraph.
            text = text.toLowerCase().trim();
            boolean beginsWithP = text.startsWith("<p>");
            boolean endsWithP = text.endsWith("</p>");
            hasParagraph = (beginsWithP && endsWithP);
        }

        return hasParagraph;
    }

    /**
     * Sets the text of a TextView with HTML text, if applicable, or plain text.
     * The HTML text is converted using {@link HtmlUtils#fromHtml(String)}.
     *
     * @param tv   the target text view
     * @param html the HTML or plain text to use
     */
    public static void setHtmlOrPlainText(TextView tv, String html)
    {
        CharSequence text;

        if (HtmlUtils.containsHtml(html))
        {
            text = HtmlUtils.fromHtml(html);
        }
        else
        {
            text = html;
        }

        tv.setText(text);
    }

    /**
     * Converts HTML text to plain text.
     * The text of the first paragraph element is returned.
     *
     * @param text the text to parse
     *
     * @return the text of the first paragraph, the whole text if there is no paragraph, or null if
     * the text is null
     */
    public static String htmlToPlainText(String text)
    {
        final String result;

        if (text != null)
        {
            // If the text contains no p element, the text of the whole document is used.
            text = text.trim();

            final Document document = Jsoup.parse(text);
            final Element paragraph = document.select("p").first();
            result = (paragraph != null) ? paragraph.text() : document.text();
        }
        else
        {
            result = text;
        }

        return result;
    }
}
