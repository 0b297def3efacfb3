/*
 * Static guards that fail with a message naming the null value: parameters throw
 * NullPointerException and expressions throw IllegalStateException. areEqual compares two values,
 * either of which may be null.
 */
package checks;

/** Null checks that name what was null. */
public final class NullChecks {

    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal. A null first value against a non-null second is unequal
        // without calling equals.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
