/*
 * Supplies one Random per calling thread. d() reads the thread-local storage, which creates a
 * fresh Random the first time a thread uses it, and passes the result to dd.m_2.e before the cast.
 */
package util.random;

import java.util.Random;

/**
 * A random implementation backed by a per-thread {@code Random} instance.
 */
public final class ThreadLocalRandomProvider extends hd.a_2 {

    private final RandomThreadLocal storage = new RandomThreadLocal();

    @Override
    public Random d() {
        Object object = storage.get();
        dd.m_2.e(object, "implStorage.get()");
        return (Random) object;
    }

}
