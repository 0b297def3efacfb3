/*
 * Holds the Future of a scheduled task in an atomic reference so that attaching the Future,
 * finishing the task and calling f() can race without losing a cancellation. Two sentinel tasks
 * mark the end states; once either is set, setFuture stores nothing more.
 */
package jc;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

abstract class AbstractFutureDisposable extends AtomicReference implements xb.b_2 {

  protected final Runnable runnable;

  protected Thread runner;

  protected static final FutureTask FINISHED = new FutureTask(bc.a_2.b, null);

  protected static final FutureTask DISPOSED = new FutureTask(bc.a_2.b, null);

  AbstractFutureDisposable(Runnable runnable) {
    this.runnable = runnable;
  }

  public final void setFuture(Future future) {
    for (; ; ) {
      Future current = (Future) get();
      if (current == FINISHED) {
        return;
      }
      if (current == DISPOSED) {
        // f() ran before the Future arrived, so the Future is cancelled now, interrupting only
        // when the caller is not the running thread.
        future.cancel(runner != Thread.currentThread());
        return;
      }
      if (compareAndSet(current, future)) {
        return;
      }
    }
  }

  @Override
  public final void f() {
    Future current = (Future) get();
    if (current != FINISHED && current != DISPOSED) {
      if (compareAndSet(current, DISPOSED)) {
        // Null means no Future was attached yet; setFuture will cancel it when it arrives.
        if (current != null) {
          current.cancel(runner != Thread.currentThread());
        }
      }
    }
  }
}
