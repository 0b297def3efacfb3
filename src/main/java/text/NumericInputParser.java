package text;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

/** Reads the value entered for a numeric feature: handed on to the app's input parser. */
public final class NumericInputParser {

    private NumericInputParser() {
    }

    public static boolean isValid(String input) {
        return mobile.util.NumericInputParser.isValidInput(input);
    }

    public static NumericInputHolder parse(String input) {
        return mobile.util.NumericInputParser.parseInput(input);
    }
}
