package jc;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NewThreadWorker extends ub.j_2.b_2 implements xb.b_2 {

  private final ScheduledExecutorService executor;

  volatile boolean disposed;

  public NewThreadWorker(ThreadFactory threadFactory) {
    super();
    executor = i_2.a(threadFactory);
  } // end constructor

  @Override
  public xb.b_2 b(Runnable run) {
    return c(run, 0L, null);
  } // end method

  @Override
  public xb.b_2 c(Runnable run, long delay, TimeUnit unit) {
    // Once disposed, nothing is scheduled, and ac.c_2.INSTANCE is returned in place of a task.
    if (disposed) {
      return ac.c_2.INSTANCE;
    }
    return scheduleTracked(run, delay, unit, null);
  } // end method

  /**
   * Wraps the given action into a task and schedules it on
   * the underlying ScheduledExecutorService.
   * <p>If the {@code parent} is not null, the task is added to the
   * parent first; if the parent refuses it, the task is not scheduled.</p>
   *
   * @param action the original Runnable instance to schedule
   * @param delayTime the delay to wait before executing the runnable
   * @param unit the unit of measure the delay is expressed in
   * @param parent the optional tracker parent to add the created task to
   *
   * @return the task that wraps the original runnable
   */
  public h_2 scheduleTracked(Runnable action, long delayTime,
               TimeUnit unit, ac.a_2 parent) {

    Runnable decoratedAction = mc.a_2.r(action);

    h_2 run = new h_2(decoratedAction, parent);

    if (parent != null) {
      if (!parent.c(run)) {
        return run;
      }
    }

    Future f;
    try {
      // A zero or negative delay is submitted at once instead of scheduled.
      if (delayTime <= 0) {
        f = executor.submit((Callable) run);
      } else {
        f = executor.schedule((Callable) run, delayTime, unit);
      }
      run.a(f);
    } catch (RejectedExecutionException ex) {
      if (parent != null) {
        parent.a(run);
      }
      mc.a_2.p(ex);
    }

    return run;
  } // end method

  /**
   * Schedules the given action directly on the underlying executor,
   * without a tracker parent.
   *
   * @param action the runnable to submit
   * @param delayTime the initial delay before running
   * @param unit the initial delay unit of measure
   *
   * @return the Disposable that controls the lifecycle of this direct
   *          task
   */
  public xb.b_2 scheduleDirect(Runnable action, long delayTime, TimeUnit unit) {
    DirectTask task = new DirectTask(mc.a_2.r(action));

    Future f;

    try {
      if (delayTime <= 0) {
        f = executor.submit(task);
      } else {
        f = executor.schedule(task, delayTime, unit);
      }
      task.setFuture(f);
    } catch (RejectedExecutionException ex) {
      mc.a_2.p(ex);
      return ac.c_2.INSTANCE;
    }

    return task;
  } // end method

  @Override
  public void f() {
    if (!disposed) {
      disposed = true;
      executor.shutdownNow();
    }
  } // end method

  public void shutdown() {
    if (!disposed) {
      disposed = true;
      executor.shutdown();
    }
  } // end method

} // end class def
