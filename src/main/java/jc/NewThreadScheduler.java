/*
 * Scheduler whose a() returns a new NewThreadWorker on every call, each built on this scheduler's
 * thread factory.
 */
package jc;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends ub.j_2 {

  private static final NamedThreadFactory DEFAULT_FACTORY;

  static {
    // Priority comes from the rx2.newthread-priority system property, defaulting to normal and
    // clamped to 1 through 10; a value of 15 becomes 10.
    int priority = Math.max(Thread.MIN_PRIORITY,
        Math.min(Thread.MAX_PRIORITY,
            Integer.getInteger("rx2.newthread-priority",
                Thread.NORM_PRIORITY)));
    DEFAULT_FACTORY = new NamedThreadFactory("RxNewThreadScheduler", priority);
  } // end static

  final ThreadFactory threadFactory;

  public NewThreadScheduler() {
    this(DEFAULT_FACTORY);
  } // end constructor

  public NewThreadScheduler(ThreadFactory threadFactory) {
    this.threadFactory = threadFactory;
  } // end constructor

  @Override
  public ub.j_2.b_2 a() {
    return new NewThreadWorker(threadFactory);
  } // end method

} // end class def
