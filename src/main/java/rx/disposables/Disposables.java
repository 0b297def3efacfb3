/*
 * Factory for Disposables: a shared empty instance, or one that runs a non-null Runnable when
 * first disposed.
 */
package rx.disposables;

import checks.ObjectHelper;

import app.rx.disposables.EmptyDisposable;

public abstract class Disposables {
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable fromRunnable(Runnable runnable) {
        ObjectHelper.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }
}
