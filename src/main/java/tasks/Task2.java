package tasks;

import app.ui3.ResponseHandler;

import app.util.LimitedLock;

import app.util.ThreadLocalExecutor;

import bolts.ExecutorException;

import N5.ContinuationRunnable;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Represents an asynchronous operation.
 *
 */
public final class Task2 {

    // Executors shared by all tasks
    public static final ExecutorService BACKGROUND_EXECUTOR;
    public static final ThreadLocalExecutor THREAD_LOCAL_HOLDER;
    public static final LimitedLock POOL_LOCK;

    static {
        BoltsExecutors boltsExecutors = BoltsExecutors.INSTANCE;
        BACKGROUND_EXECUTOR = boltsExecutors.background;
        THREAD_LOCAL_HOLDER = boltsExecutors.threadLocal;
        POOL_LOCK = ExecutorConfig.INSTANCE.lock;

        new Task2(null);
        new Task2(Boolean.TRUE);
        new Task2(Boolean.FALSE);

        // an already cancelled task
        new Task2(0);
    }

    // Backing fields


    public final Object lock = new Object();

    /**
     * Written once, by trySetResult; stays null after cancellation.
     */
    public Object result;


    /**
     * Once true it never goes back, and both try-set methods then refuse further writes.
     */
    public boolean completed;

    public boolean cancelled;


    // list of continuations
    public ArrayList continuations = new ArrayList();

    public Task2() {}

    public Task2(Boolean result) {
        trySetResult(result);
    }

    /**
     * The argument is ignored; any int builds an already cancelled task.
     */
    public Task2(int marker) {
        trySetCancelled();
    }

    /**
     * Returns a task that is given a {@code null} result after a 200 ms delay.
     */
    public static Task2 delay() {
        ScheduledExecutorService scheduler = BoltsExecutors.INSTANCE.scheduler;
        ResponseHandler completion = new ResponseHandler(2);
        // The runnable completes the returned task with null after 200 ms on the single scheduler
        // thread.
        scheduler.schedule(new CompletionRunnable(completion), 200, TimeUnit.MILLISECONDS);
        return (Task2) completion.target;
    }

    /**
     * Adds a continuation to be run on the given executor once this task has completed.
     */
    public Task2  continueWith(final Continuation2 continuation, final Executor executor) {
        final ResponseHandler completion = new ResponseHandler(2);
        boolean completed;
        // Check and registration share the lock, so a completion cannot slip between them and lose
        // the continuation.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ContinuationTask(completion, continuation, executor, 0));
            }
        }
        if (completed) {
            // Already complete: dispatch right away, outside the lock.
            try {
                executor.execute(new ContinuationRunnable(completion, continuation, this));
            } catch (Exception e) {
                completion.setException(new ExecutorException(e));
            }
        }
        return (Task2) completion.target;
    }


    /**
     * Checks if this task has completed, including by cancellation.
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Checks if this task has an error.
     */
    public boolean isFaulted() {
        // Java monitors are reentrant, so calling getError while holding lock does not block.
        synchronized (lock) {
            Exception error = getError();
            return error != null;
        }
    }

    /**
     * Gets the error for a failed task.
     */
    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }
    /**
     * If there was an error, this will contain the exception.
     */
    public Exception error;

    /**
     * Gets the result of a successful task.  If the task has been cancelled or faulted, this property
     * will return {@code null}.
     */
    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Runs all continuations, rethrowing checked exceptions as runtime exceptions.
     */
    public void runContinuations() {
        synchronized (lock) {
            ArrayList continuations = this.continuations;
            // Size is read once; nothing is added meanwhile, since completed is already true and
            // continueWith adds only before that.
            int size = continuations.size();
            int i = 0;
            while(i < size) {
                int i2 = i + 1;
                // A throwing continuation stops the rest and leaves the list in place.
                try {
                    ((Continuation2) continuations.get(i)).apply(this);
                    i = i2;
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
            }
            // Nulling the list relies on continueWith never adding after completion.
            this.continuations = null;
        }
    }

    /**
     * Sets the cancelled flag on the task if it has not already been completed.
     *
     * @return {@code True} if the task was successfully cancelled, {@code false}
     * if the task was already completed.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            boolean isCompleted;
            if (completed) {
                return false;
            }
            isCompleted = true;
            // Set before continuations run, so a continuation calling a try-set method gets false.
            completed = true;
            cancelled = true;
            // Wakes threads waiting on lock.
            lock.notifyAll();
            runContinuations();
            return isCompleted;
        }
    }

    /**
     * Sets the result of a successful task, if it is not already completed. This
     * result will be sent to any continuations which will be run immediately.
     * <p>
     *
     * @return {@code True} if the result was successfully set, {@code false}
     * if the task was already completed.
     */
    public boolean trySetResult(Object result) {
        synchronized (lock) {
            boolean completed;
            if (this.completed) {
                return false;
            }
            completed = true;
            // Set before runContinuations, so re-entrant completion attempts from continuations
            // return false.
            this.completed = true;
            this.result = result;
            lock.notifyAll();
            // Continuations run in registration order while lock is held.
            runContinuations();

            return completed;
        }
    }
}
