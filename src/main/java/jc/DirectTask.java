/*
 * Runs the wrapped Runnable as a Callable and then marks itself FINISHED even on exception, so
 * later setFuture or f() calls do nothing.
 */
package jc;

import java.util.concurrent.Callable;

public final class DirectTask extends AbstractFutureDisposable implements Callable {

  public DirectTask(Runnable runnable) {
    super(runnable);
  }

  @Override
  public Void call() {
    runner = Thread.currentThread();
    try {
      runnable.run();
    } finally {
      lazySet(FINISHED);
      runner = null;
    }
    return null;
  } // end method

}
