/*
 * Terminal Completable observer that runs a completion action or an error consumer. An exception
 * from either callback goes to the global handler and is not thrown. Its AtomicReference holds the
 * upstream disposable, set once on subscribe and replaced by the DISPOSED marker after a terminal
 * signal. As a ValueConsumer it can serve as an error consumer that reports each error wrapped as
 * undeliverable.
 */
package rx.internal;

import app.rx.disposables.DisposableUtils;

import java.util.concurrent.atomic.AtomicReference;

import rx.core.CompletionObserver;
import rx.disposables.Disposable;
import rx.exceptions.ExceptionUtils;
import rx.exceptions.UnhandledErrorException;
import rx.functions.CallbackAction;
import rx.functions.ValueConsumer;
import rx.plugins.GlobalErrorHandler;

public final class CallbackCompletableObserver extends AtomicReference implements CompletionObserver, Disposable, ValueConsumer {
    final ValueConsumer onErrorConsumer;
    final CallbackAction onCompleteAction;

    public CallbackCompletableObserver(ValueConsumer onErrorConsumer, CallbackAction onCompleteAction) {
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public void accept(Object obj) {
        reportUndeliverable((Throwable) obj);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableUtils.setOnce(this, disposable);
    }

    @Override
    public void onComplete() {
        try {
            this.onCompleteAction.run();
        } catch (Throwable th) {
            ExceptionUtils.throwIfFatal(th);
            GlobalErrorHandler.report(th);
        }
        // lazySet swaps in the marker after the callback has run, without calling dispose on the
        // upstream.
        lazySet(DisposableUtils.DISPOSED);
    }

    public void reportUndeliverable(Throwable th) {
        GlobalErrorHandler.report(new UnhandledErrorException(th));
    }

    @Override
    public void dispose() {
        DisposableUtils.dispose(this);
    }

    @Override
    public void onError(Throwable th) {
        try {
            this.onErrorConsumer.accept(th);
        } catch (Throwable th2) {
            ExceptionUtils.throwIfFatal(th2);
            GlobalErrorHandler.report(th2);
        }
        lazySet(DisposableUtils.DISPOSED);
    }
}
