/*
 * Base for fusable queue-disposables with no state of their own; offer always throws
 * UnsupportedOperationException.
 */
package rx.internal;

import rx.fuseable.FusableQueueDisposable;

public abstract class NoOfferQueue implements FusableQueueDisposable {
    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
