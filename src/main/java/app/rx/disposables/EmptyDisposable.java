package app.rx.disposables;

import app.rx.fuseable.QueueDisposable;

import app.rx.observers.CompletableObserver;
import app.rx.observers.MaybeObserver;
import app.rx.observers.SingleObserver;

/**
 * Empty disposable.
 */
public enum EmptyDisposable implements QueueDisposable {

    /**
     * Empty disposable.
     */
    INSTANCE,
    /**
     * NEVER behaves exactly like INSTANCE, since no method depends on the constant.
     */
    NEVER;

    @Override
    public void dispose() {
        // deliberately no op
    }

    @Override
    public boolean offer(Object value) {
        // This is never a producer queue, so offering to it is a usage error.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // deliberately no op
    }

    @Override
    public int requestFusion(int mode) {
        // Grants only the 2 bit of the requested mode. A result of 0 means fusion is refused.
        return mode & 2;
    }

    /**
     * Signal a complete for the given completable observer.
     */
    public static void complete(CompletableObserver observer) {
        // onSubscribe comes before the terminal event, as observers expect.
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    /**
     * Signal a complete for the given maybe observer.
     *
     * @param observer the observer to signal completion to
     */
    public static void complete(MaybeObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    /**
     * Signal an error for the given maybe observer.
     *
     * @param e        the error to signal
     * @param observer the observer to signal the error to
     */
    public static void error(Throwable e, MaybeObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    /**
     * Signal an error for the given single observer.
     *
     * @param e        the exception
     * @param observer the observer to signal the error to
     */
    public static void error(Throwable e, SingleObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }
}
