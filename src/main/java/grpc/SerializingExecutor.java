/*
 * Executor that is itself the task queue. execute enqueues a task and wakes any thread parked in
 * drain. drain blocks until a task appears, then runs tasks on the calling thread until the queue
 * is empty. shutdown marks the executor closed and runs whatever is left. runner holds the parked
 * thread, null, or shutdownToken, and execute reads it to decide whether to wake a thread or
 * reject the task.
 */
package grpc;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

// Queues tasks and runs them on the thread that drains the queue.
public final class SerializingExecutor extends ConcurrentLinkedQueue<Runnable> implements Executor
{
  public static final Logger log = Logger.getLogger(SerializingExecutor.class.getName());
  public static final Object shutdownToken = new Object();
  public volatile Object runner;

  // Waits until a task is queued, then runs queued tasks until the queue is empty.
  public final void drain() throws InterruptedException
  {
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    Runnable parse = poll();
    if (parse == null) {
      // Published before polling again, so an execute that runs after this store unparks this
      // thread. A task added just before the store is caught by the next poll.
      this.runner = Thread.currentThread();
      try {
        while (true) {
          parse = poll();
          if (parse != null) {
            break;
          }
          // Parking can return spuriously, so the loop polls again rather than assuming a task
          // arrived.
          LockSupport.park(this);
          if (Thread.interrupted()) {
            throw new InterruptedException();
          }
        }
      } finally {
        this.runner = null;
      }
    }
    do {
      try {
        parse.run();
      } catch (Throwable th2) {
        // A failing task is only logged, and draining moves on to the next one.
        log.log(Level.WARNING, "Runnable threw exception", th2);
      }
      parse = poll();
    } while (parse != null);
  }

  @Override
  public final void execute(Runnable task)
  {
    add(task);
    Object localRunner = this.runner;
    if (localRunner != shutdownToken) {
      // When runner is null, unpark does nothing and the task simply waits for the next drain.
      LockSupport.unpark((Thread)localRunner);
      return;
    }

    // After shutdown the task is withdrawn. It throws only if the removal succeeded and rejection
    // is enabled; otherwise it returns quietly.
    if (remove(task) && CallUtils.rejectRunnableOnExecutor)
      throw new RejectedExecutionException();
  }

  public final void shutdown()
  {
    // Set before draining, so any execute from here on takes the shutdown path.
    this.runner = shutdownToken;

      Runnable localRunnable = poll();
      while (localRunnable != null)
      {
        try
        {
          localRunnable.run();
        }
        catch (Throwable throwable)
        {
          log.log(Level.WARNING, "Runnable threw exception", throwable);
        }
        localRunnable = poll();
      }
  }
}
