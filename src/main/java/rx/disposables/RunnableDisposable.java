/*
 * Runs the wrapped Runnable once, on the first dispose; toString reports the disposed state and
 * the Runnable, which reads null after disposal.
 */
package rx.disposables;

final class RunnableDisposable extends ReferenceDisposable {
    RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    protected void onDisposed(Object obj) {
        executeRunnable((Runnable) obj);
    }

    protected void executeRunnable(Runnable runnable) {
        runnable.run();
    }

    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + ((Object) get()) + ")";
    }
}
