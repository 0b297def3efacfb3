/*
 * Terminal Single observer that passes the value or the error to one of two consumers and holds
 * the upstream disposable in its AtomicReference. Each terminal signal first swaps in the DISPOSED
 * marker, then runs its consumer. An exception from a consumer is reported to the global handler,
 * combined with the original error when it comes from onError.
 */
package rx.internal;

import app.rx.disposables.DisposableUtils;

import java.util.concurrent.atomic.AtomicReference;

import rx.core.SingleResultObserver;
import rx.disposables.Disposable;
import rx.exceptions.CombinedException;
import rx.exceptions.ExceptionUtils;
import rx.functions.ValueConsumer;
import rx.plugins.GlobalErrorHandler;

public final class CallbackSingleObserver extends AtomicReference implements SingleResultObserver, Disposable {
    final ValueConsumer onSuccessConsumer;
    final ValueConsumer onErrorConsumer;

    public CallbackSingleObserver(ValueConsumer onSuccessConsumer, ValueConsumer onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void onSuccess(Object obj) {
        // The upstream is replaced by the marker rather than disposed, since it has already
        // signalled.
        lazySet(DisposableUtils.DISPOSED);
        try {
            this.onSuccessConsumer.accept(obj);
        } catch (Throwable th) {
            ExceptionUtils.throwIfFatal(th);
            GlobalErrorHandler.report(th);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableUtils.setOnce(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableUtils.dispose(this);
    }

    @Override
    public void onError(Throwable th) {
        lazySet(DisposableUtils.DISPOSED);
        try {
            this.onErrorConsumer.accept(th);
        } catch (Throwable th2) {
            ExceptionUtils.throwIfFatal(th2);
            GlobalErrorHandler.report(new CombinedException(th, th2));
        }
    }
}
