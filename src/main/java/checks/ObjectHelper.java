package checks;

/** Argument checks. */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /** The value, or a NullPointerException with the message when it is null. */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
