/*
 * Terminal observer that forwards success, error, completion and subscription to four callbacks.
 * Its AtomicReference holds the upstream disposable or the DISPOSED marker. Once marked, onNext
 * and onComplete are dropped and onError goes to the global handler, so the callbacks see at most
 * one terminal signal. An exception from the success or subscribe callback disposes the upstream
 * and goes to onError; one from the complete or error callback is reported globally.
 */
package rx.internal;

import app.rx.disposables.DisposableUtils;

import java.util.concurrent.atomic.AtomicReference;

import rx.core.StreamObserver;
import rx.disposables.Disposable;
import rx.exceptions.CombinedException;
import rx.exceptions.ExceptionUtils;
import rx.functions.CallbackAction;
import rx.functions.ValueConsumer;
import rx.plugins.GlobalErrorHandler;

public final class CallbackMaybeObserver extends AtomicReference implements StreamObserver, Disposable {
    final ValueConsumer onSuccessConsumer;
    final ValueConsumer onErrorConsumer;
    final CallbackAction onCompleteAction;
    final ValueConsumer onSubscribeConsumer;

    public CallbackMaybeObserver(ValueConsumer onSuccessConsumer, ValueConsumer onErrorConsumer, CallbackAction onCompleteAction, ValueConsumer onSubscribeConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    @Override
    public void onNext(Object obj) {
        if (!isDisposed()) {
            try {
                this.onSuccessConsumer.accept(obj);
            } catch (Throwable th) {
                ExceptionUtils.throwIfFatal(th);
                ((Disposable) get()).dispose();
                onError(th);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce accepts only the first disposable; the subscribe callback gets this observer and
        // can dispose it early.
        if (DisposableUtils.setOnce(this, disposable)) {
            try {
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable th) {
                ExceptionUtils.throwIfFatal(th);
                disposable.dispose();
                onError(th);
            }
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Marked before the action runs, so a later terminal signal does not reach the callbacks.
            lazySet(DisposableUtils.DISPOSED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable th) {
                ExceptionUtils.throwIfFatal(th);
                GlobalErrorHandler.report(th);
            }
        }
    }

    public boolean isDisposed() {
        return get() == DisposableUtils.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableUtils.dispose(this);
    }

    @Override
    public void onError(Throwable th) {
        if (!isDisposed()) {
            // Marked before the consumer runs, as in onComplete.
            lazySet(DisposableUtils.DISPOSED);
            try {
                this.onErrorConsumer.accept(th);
            } catch (Throwable ex) {
                ExceptionUtils.throwIfFatal(ex);
                // The original error and the consumer's own exception are reported together.
                GlobalErrorHandler.report(new CombinedException(th, ex));
            }
        } else {
            GlobalErrorHandler.report(th);
        }
    }
}
