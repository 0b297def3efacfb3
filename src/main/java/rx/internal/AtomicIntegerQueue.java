/*
 * Base for fusable queue-disposables whose state lives in the inherited AtomicInteger; offer
 * always throws UnsupportedOperationException.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicInteger;

import rx.fuseable.FusableQueueDisposable;

public abstract class AtomicIntegerQueue extends AtomicInteger implements FusableQueueDisposable {
    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
