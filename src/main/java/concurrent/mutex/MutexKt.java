/*
 * Factory for MutexImpl instances and holder of the NO_OWNER marker symbol.
 */
package concurrent.mutex;

import segments.Symbol;

public abstract class MutexKt {
    private static final Symbol NO_OWNER = new Symbol("NO_OWNER");
    private static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol getNoOwner() {
        return NO_OWNER;
    }

    public static Mutex createMutexDefault(boolean z, int i, Object obj) {
        // Bit 0 of i means the locked argument was omitted, so the mutex starts unlocked.
        if ((i & 1) != 0) {
            z = false;
        }
        return createMutex(z);
    }

    public static final Mutex createMutex(boolean locked) {
        return new MutexImpl(locked);
    }
}
