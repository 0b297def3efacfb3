/*
 * Base for an intermediate observer that sits between an upstream source and a downstream
 * StreamObserver, and also acts as the downstream's fusable queue. onSubscribe stores the upstream
 * and keeps it as the queue when it is fusable, then hands itself downstream. Subclasses can hold
 * that back with canStartDownstream or act after it in onStart. The done flag lets a terminal
 * signal reach downstream at most once, and a later error goes to the global handler.
 */
package rx.internal;

import app.rx.disposables.DisposableUtils;

import rx.core.StreamObserver;
import rx.disposables.Disposable;
import rx.exceptions.ExceptionUtils;
import rx.fuseable.FusableQueue;
import rx.fuseable.FusableQueueDisposable;
import rx.plugins.GlobalErrorHandler;

public abstract class BasicFuseableSubscriber implements StreamObserver, FusableQueueDisposable {
    protected Disposable upstream;
    protected FusableQueueDisposable queue;
    protected boolean done;
    protected int sourceMode;
    protected final StreamObserver downstream;

    public BasicFuseableSubscriber(StreamObserver downstream) {
        this.downstream = downstream;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableUtils.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            if (disposable instanceof FusableQueueDisposable) {
                this.queue = (FusableQueueDisposable) disposable;
            }
            if (canStartDownstream()) {
                this.downstream.onSubscribe(this);
                onStart();
            }
        }
    }

    protected void onStart() {
    }

    protected boolean canStartDownstream() {
        return true;
    }

    @Override
    public void onError(Throwable th) {
        if (this.done) {
            GlobalErrorHandler.report(th);
            return;
        }
        this.done = true;
        this.downstream.onError(th);
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        this.upstream.dispose();
    }

    /**
     * For failures inside the operator: fatal errors are rethrown, the upstream is cancelled, then
     * the error goes downstream through the done check.
     */
    protected final void fail(Throwable th) {
        ExceptionUtils.throwIfFatal(th);
        this.upstream.dispose();
        onError(th);
    }

    // a requested mode with bit 4 set is never fused
    protected final int requestFusion(int i) {
        FusableQueue fusable = this.queue;
        if (fusable == null || (i & 4) != 0) {
            return 0;
        }
        // A nonzero result is kept in sourceMode for subclasses, and 0 means the upstream refused
        // fusion.
        int mode = fusable.negotiateFusion(i);
        if (mode != 0) {
            this.sourceMode = mode;
            return mode;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Delegates to the upstream queue, so a fusable upstream must be present before this or
        // clear is used.
        return this.queue.isEmpty();
    }

    @Override
    public void clear() {
        this.queue.clear();
    }
}
