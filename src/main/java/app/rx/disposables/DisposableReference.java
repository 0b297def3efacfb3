package app.rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import rx.disposables.Disposable;

/**
 * Helps manage a Disposable reference that supports swapping out the current value.
 */
public final class DisposableReference extends AtomicReference implements Disposable {

    /**
     * No separate flag is kept: the disposed state is what DisposableHelper reports for the held
     * value.
     */
    public boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    /**
     * Replaces the current disposable with the given one.
     *
     * @param disposable the Disposable to set
     */
    public boolean replace(Disposable disposable) {
        // All changes go through DisposableHelper on this reference, so the stored value is the
        // only state.
        return DisposableHelper.replace(this, disposable);
    }

    /**
     * Sets the current disposable to the given disposable.
     *
     * @param disposable the disposable to set
     */
    public boolean set(Disposable disposable) {
        return DisposableHelper.set(this, disposable);
    }
}
