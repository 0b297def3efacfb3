/*
 * Gives each thread its own Random, created lazily the first time that thread calls get.
 */
package util.random;

import java.util.Random;

/**
 * This class is a concrete subclass of `ThreadLocal` that implements ThreadLocal's `initialValue()`.
 */
public final class RandomThreadLocal extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }

    RandomThreadLocal() {
    }
}
