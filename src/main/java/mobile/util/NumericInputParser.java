/*
 * Validates and parses short numeric conditions such as 5, <=4, > 2.5 or 3 - 6 into a
 * NumericInputHolder. One pattern captures an optional leading number and a one- or two-character
 * operator, then a required trailing number. parseMethod maps the operator to a code, and
 * parseInput uses that code to pick the holder factory. Numbers are unsigned digits with an
 * optional fraction, and at most one whitespace character may sit on each side of the operator.
 */
package mobile.util;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

public abstract class NumericInputParser {

    /**
     * Groups: 1 is the whole optional prefix, 2 its leading number, 3 the operator and 4 the final
     * number; \d*\.?\d+ accepts 5, 0.5 and .5 but rejects a trailing-dot form such as 5.
     */
    private static Pattern pattern = Pattern.compile("((\\d*\\.?\\d+)?\\s{0,1}([<>\\-=]{1,2})\\s{0,1})?(\\d*\\.?\\d+)");

    public static boolean isValidInput(String str) {
        Logger.debug("isValidInput: %s", str);
        if (StringUtils.hasContent(str)) {

            // Invalid if made up only of characters other than whitespace, digits, '.', '-', '<', '>' and '='
            if (str.matches("[^\\s\\d\\.\\-<>=]+")) {
                return false;
            }
            // matches runs on the untrimmed text, so leading or trailing whitespace makes the
            // input invalid here even though parseInput trims before matching.
            return pattern.matcher(str).matches();
        }
        return false;
    }

    public static NumericInputHolder parseInput(String str) {
        Logger.debug("parseInput: %s", str);

        NumericInputHolder input = null;
        if (StringUtils.hasContent(str)) {
            String text = str.trim();
            Matcher match = pattern.matcher(text);

            if ( match.matches() ) {
                // [4] of regex holds the numerical value (whether include or exclude)
                String n = match.group(4);

                // Method 0 means plain equality and stays when there is no operator or parseMethod
                // does not recognise it, so =5 or <> 5 become eq.
                byte method = 0;
                String n2 = "";
                if ( match.group(1) != null ) {
                    // [1] of regex covers whether the optional inequality phrase is present
                    // e.g. "<=4" or "3 - 6". [1] will be null if not there
                    method = NumericInputParser.parseMethod( match.group(3) );
                    // [2] of regex holds the yielded number if there is one
                    n2 = match.group(2);
                }

                // For the one-sided operators a leading number is dropped, so 3<5 becomes lt("5");
                // only the range case uses n2, which is null when nothing comes before the
                // operator, so -5 gives range(null, "5").
                switch (method) {
                    case 1:
                        input = NumericInputHolder.lt(n);
                        break;
                    case 2:
                        input = NumericInputHolder.lte(n);
                        break;
                    case 3:
                        input = NumericInputHolder.gt(n);
                        break;
                    case 4:
                        input = NumericInputHolder.gte(n);
                        break;
                    case 5:
                        input = NumericInputHolder.range(n2, n);
                        break;
                    default:
                        input = NumericInputHolder.eq(n);
                        break;
                }
            }
        }

        return input;
    }

    /**
     * Codes: 1 <, 2 <=, 3 >, 4 >=, 5 -, and 0 for null, blank or anything else; parseInput and
     * NumericInputMatcher.compareInput switch on this same numbering.
     */
    public static byte parseMethod(String method) {
        byte result = 0;
        Logger.debug("parseMethod: %s", method);
        if (StringUtils.hasContent(method)) {

            String str = method.trim();
            if ("<".equals(str)) {
                result = 1;
            } else if ("<=".equals(str)) {
                result = 2;
            } else if (">".equals(str)) {
                result = 3;
            } else if (">=".equals(str)) {
                result = 4;
            } else if ("-".equalsIgnoreCase(str)) {
                result = 5;
            } else {
                Logger.warn("unrecognised: %s", str);
            }
        }
        return result;
    }
}
