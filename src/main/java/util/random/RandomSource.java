/*
 * Abstract int source whose shared default comes from xc.b_2.a.b(), evaluated once when the class
 * is initialized. getDefault always returns that same instance.
 */
package util.random;

import java.io.Serializable;

/**
 * Abstract source of random numbers with a shared default instance.
 */
public abstract class RandomSource {
    /**
     * Companion holds no fields and forwards every call to getDefault(), so any copy of it still
     * draws from the shared default.
     */
    public static final SerializableRandomSource Companion = new SerializableRandomSource(null);
    private static final RandomSource defaultSource;

    public RandomSource() {
    }

    public abstract int nextInt();

    public abstract int nextInt(int until);

    public static final RandomSource getDefault() {
        return defaultSource;
    }

    static {
        defaultSource = xc.b_2.a.b();
    }

    public static final class SerializableRandomSource extends RandomSource implements Serializable {
        private SerializableRandomSource() {
        }

        @Override
        public int nextInt() {
            return getDefault().nextInt();
        }

        @Override
        public int nextInt(int until) {
            return getDefault().nextInt(until);
        }

        public SerializableRandomSource(dd.g_2 $constructor_marker) {
            this();
        }
    }
}
