package app.support;

import android.text.Html;
import android.text.Spanned;

import app.core.ArrayIds;
import app.core.BoolResIds;
import app.core.BaseApplication;
import mobile.util.StringUtils;
import resources.ResourceReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helps to convert text, optionally with basic HTML, to Spanned text.
 */
public abstract class HtmlText
{
    /**
     * These lists are filled once by the static initializer and are only read afterward.
     */
    private static List articles = new ArrayList<String>();
    private static List prepositions = new ArrayList<String>();
    private static List conjunctions = new ArrayList<String>();
    /**
     * Keys are weakly held, so a cached result may be dropped once no caller still references that
     * text String.
     */
    private static Map spannedCache = new WeakHashMap();
    private static final boolean quoteAware = ResourceReader.getBoolean(BaseApplication.getContext(), BoolResIds.quoteAwareRes);
    private static final boolean bracketAware = ResourceReader.getBoolean(BaseApplication.getContext(), BoolResIds.bracketAwareRes);
    private static final boolean capitalizeAware = ResourceReader.getBoolean(BaseApplication.getContext(), BoolResIds.capitalizeAwareRes);
    private static final boolean conjunctionBreak = ResourceReader.getBoolean(BaseApplication.getContext(), BoolResIds.conjunctionBreakRes);

    /**
     * Matching ignores case, accents, brackets and typographic quotes; straight ASCII quotes are
     * not stripped by these patterns.
     */
    private static boolean isListedWord(List list, String word)
    {
        String rawWord = word.toLowerCase();
        rawWord = StringUtils.stripAccents(rawWord);
        // remove opening/closing brackets and initial/final quotes
        rawWord = rawWord.replaceAll("[\\p{Ps}\\p{Pe}]", "");
        rawWord = rawWord.replaceAll("[\\p{Pi}\\p{Pf}]", "");

        return list.contains(rawWord);
    }

    /**
     * Converts a message to Spanned text.
     * Message text can optionally have HTML. Before conversion, italic tags are added
     * by {@link #addItalics(String)}. Results are cached.
     *
     * @param text the text to convert
     */
    public static Spanned toSpanned(String text)
    {
        Spanned spanned;

        // The cache key is the raw text, so the cached result already includes the italics from
        // addItalics.
        if (spannedCache.containsKey(text))
        {
            spanned = (Spanned) spannedCache.get(text);
        }
        else
        {
            String italicText = addItalics(text);
            spanned = Html.fromHtml(italicText);
            spannedCache.put(text, spanned);
        }

        return spanned;
    }

    /**
     * Adds italic tags to words other than prepositions, articles and conjunctions.
     *
     * @param text the text to process
     *
     * @return the input text, with italic tags added
     */
    public static String addItalics(String text)
    {
        StringBuilder sb = new StringBuilder();

        // Splitting on single spaces leaves empty words between repeated spaces; these are
        // skipped, so repeated spaces collapse to one in the output.
        String[] words = text.split(" ");
        boolean italicizeCurrent;
        boolean italicizeRemaining = false;
        int quoteJustStarted = 0;

        for (int i = 0; i < words.length; i++)
        {
            String word = words[i];

            if (StringUtils.isBlankOrNull(word))
            {
                continue;
            }

            // Counts the quote or bracket opened by this word. Words inside an open quote are
            // never wrapped in italic tags.
            if (isOpeningMark(word, 0))
            {
                quoteJustStarted++;
            }

            if (italicizeRemaining)
            {
                italicizeCurrent = true;
            }
            else
            {
                if (isListedWord(prepositions, word) || isListedWord(articles, word))
                {
                    italicizeCurrent = false;
                }
                else if (isListedWord(conjunctions, word))
                {
                    italicizeCurrent = false;

                    if (conjunctionBreak)
                    {
                        // After a conjunction, italicizeRemaining turns italics off for every
                        // later word, because of the check below.
                        italicizeRemaining = true;
                    }
                }
                else
                {
                    String lastWord = "";
                    italicizeCurrent = true;

                    // The i > 1 test skips the second word, so a preposition that is the first
                    // word never affects the word after it.
                    if (i > 1)
                    {
                        // This looks at the raw previous entry, which can be the empty piece left
                        // by a double space.
                        lastWord = words[i - 1];

                        if (isListedWord(prepositions, lastWord))
                        {
                            if (capitalizeAware && Character.isUpperCase(word.charAt(0)))
                            {
                                // no italics from here to the end of the text
                                italicizeRemaining = true;
                            }
                            else if (Character.isDigit(word.charAt(0)))
                            {
                                italicizeCurrent = false;
                            }
                        }
                    }
                }
            }

            // When italicizeRemaining is set, this word and all later words stay plain.
            italicizeCurrent = !italicizeRemaining && italicizeCurrent;

            if (sb.length() > 0)
            {
                sb.append(" ");
            }

            if ((quoteJustStarted > 0) || !italicizeCurrent)
            {
                sb.append(word);
            }
            else
            {
                sb.append("<i>");
                sb.append(word);
                sb.append("</i>");
            }

            // The count only decreases while it is above zero, so a closing mark with no opener
            // has no effect.
            if (isClosingMark(word, word.length() - 1))
            {
                if (quoteJustStarted > 0)
                {
                    quoteJustStarted--;
                }
            }
        }

        return sb.toString();
    }

    private static void loadWordList(List list, final int resIds)
    {
        for (String word : ResourceReader.getStringArray(BaseApplication.getContext(), resIds))
        {
            list.add(word);

            // Listed words ending in "." are also added without the dot, so both forms match.
            if (word.endsWith("."))
            {
                list.add(word.substring(0, word.length() - 1));
            }
        }
    }

    private static boolean isClosingMark(String word, int i)
    {
        final char charAt = word.charAt(i);

        return (((charAt == '\'') || (charAt == '"')) && quoteAware) ||
                (((charAt == ')') || (charAt == ']')) && bracketAware);
    }

    private static boolean isOpeningMark(String word, int i)
    {
        final char charAt = word.charAt(i);

        return (((charAt == '\'') || (charAt == '"')) && quoteAware) ||
                (((charAt == '(') || (charAt == '[')) && bracketAware);
    }

    static
    {
        loadWordList(articles, ArrayIds.articles);
        loadWordList(prepositions, ArrayIds.prepositions);
        loadWordList(conjunctions, ArrayIds.conjunctions);
    }
}
