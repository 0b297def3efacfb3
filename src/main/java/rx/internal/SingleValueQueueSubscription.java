/*
 * Delivers one value to a downstream observer, either directly or, once fusion is negotiated, as a
 * one-item queue that the downstream polls. All state is one flag value in the inherited
 * AtomicInteger. complete calls onNext and then onComplete unless disposed in between. In fused
 * mode it also stores the value for poll, which hands it over once and moves to the taken state.
 */
package rx.internal;

import rx.core.StreamObserver;

// state values: 2 done, 4 disposed, 8 fusion requested, 16 value ready, 32 value taken
public class SingleValueQueueSubscription extends AtomicIntegerQueue {
    protected Object value;
    protected final StreamObserver downstream;

    public SingleValueQueueSubscription(StreamObserver downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void clear() {
        lazySet(32);
        this.value = null;
    }

    public final void complete(Object value) {
        int state = get();
        // 0x36 is 2|4|16|32, so only state 0 or 8 gets past; e.g. after dispose, 4 & 0x36 = 4 and
        // this returns.
        if ((state & 0x36) != 0) {
            return;
        }
        if (state == 8) {
            this.value = value;
            lazySet(16);
        } else {
            lazySet(2);
        }
        StreamObserver observer = downstream;
        observer.onNext(value);
        // A dispose during onNext sets 4, which suppresses onComplete.
        if (get() != 4) {
            observer.onComplete();
        }
    }

    public final boolean isCancelled() {
        return get() == 4;
    }

    @Override
    public void dispose() {
        set(4);
        value = null;
    }

    @Override
    public final Object poll() {
        if (get() != 16) {
            return null;
        }
        Object current = value;
        value = null;
        lazySet(32);
        return current;
    }

    @Override
    public final boolean isEmpty() {
        return get() != 16;
    }

    @Override
    public final int negotiateFusion(int mode) {
        // Only a request with bit 2 is fused; e.g. 3 gives 2, 1 gives 0.
        if ((mode & 2) == 0) {
            return 0;
        }
        lazySet(8);
        return 2;
    }
}
