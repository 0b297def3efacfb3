/*
 * Creates daemon threads at a fixed priority, named prefix-N where N comes from the factory's own
 * atomic counter starting at 1. When wrapThreads is set each thread is a NamedThread subclass
 * instead of a plain Thread.
 */
package jc;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

  final String prefix;

  final int priority;

  final boolean wrapThreads;

  public NamedThreadFactory(String prefix) {
    this(prefix, Thread.NORM_PRIORITY, false);
  }

  public NamedThreadFactory(String prefix, int priority) {
    this(prefix, priority, false);
  }

  public NamedThreadFactory(String prefix, int priority, boolean wrapThreads) {
    this.prefix = prefix;
    this.priority = priority;
    this.wrapThreads = wrapThreads;
  }

  @Override
  public Thread newThread(Runnable r) {
    // incrementAndGet keeps names unique per factory even with concurrent callers; the first
    // thread is RxNewThreadScheduler-1 for the default prefix.
    String name = prefix + '-' + incrementAndGet();
    Thread t;
    if (wrapThreads) {
      t = new NamedThread(r, name);
    } else {
      t = new Thread(r, name);
    }
    t.setPriority(priority);
    t.setDaemon(true);
    return t;
  }

  @Override
  public String toString() {
    return "RxThreadFactory[" + prefix + "]";
  }

  static final class NamedThread extends Thread {
    NamedThread(Runnable run, String name) {
      super(run, name);
    }
  }
}
