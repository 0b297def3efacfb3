/*
 * Disposable holding a non-null value and treating null as disposed; dispose swaps in null
 * atomically, so onDisposed runs at most once even under concurrent calls.
 */
package rx.disposables;

import checks.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class ReferenceDisposable extends AtomicReference implements Disposable {
    protected abstract void onDisposed(Object obj);

    ReferenceDisposable(Object obj) {
        super(ObjectHelper.requireNonNull(obj, "value is null"));
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            Object andSet = getAndSet(null);
            if (andSet != null) {
                onDisposed(andSet);
            }
        }
    }
}
