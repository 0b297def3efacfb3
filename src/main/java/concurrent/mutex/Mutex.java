/*
 * Declares a mutex locked with an owner and a Continuation, plus unlockDefault for calls that omit
 * the owner.
 */
package concurrent.mutex;

import coroutines.Continuation;

public interface Mutex {
    Object lock(Object obj, Continuation continuation);

    boolean isLocked();

    void unlock(Object obj);

    public static abstract class MutexDefaults {
        public static void unlockDefault(Mutex mutex, Object object, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            // Bit 0 of i marks the owner as omitted, so unlock receives null.
            mutex.unlock((i & 1) != 0 ? null : object);
        }
    }
}
