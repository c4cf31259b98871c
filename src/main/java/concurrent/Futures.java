/*
 * Static helpers that build and read ObservableFuture chains. transform and nonCancellable return
 * new futures wired up through listeners, while the get helpers block without surfacing
 * interrupts.
 */
package concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import futures.ObservableFuture;

import completion.Completer;
import completion.CompleterFuture;

import notifications.NotificationPayload;

import common.FragmentFactory;

import androidx.viewbinding.ViewBindings;

import app.util.FutureRunnable;
import app.util.TaskExecutor;

public abstract class Futures {
    /**
     * The ChainingFuture is registered as the input's listener, so its run executes on executor
     * only once the input completes.
     */
    public static ChainingFuture transform(ObservableFuture future, FutureFunction futureFunction, Executor executor) {
        ChainingFuture chainingFuture = new ChainingFuture(futureFunction, future);
        future.addListener(chainingFuture, executor);
        return chainingFuture;
    }

    /**
     * checkState fails when the future is not done, so the read that follows never has to wait.
     */
    public static Object getDoneFuture(ObservableFuture future) throws ExecutionException {
        FragmentFactory.checkState("Future was expected to be done, " + future, future.isDone());
        return getUninterruptibly(future);
    }

    /**
     * null maps to the shared ImmediateFuture.NULL instance instead of a new object.
     */
    public static ImmediateFuture immediateFuture(Object value) {
        if (value == null) {
            return ImmediateFuture.NULL;
        }
        return new ImmediateFuture(value, 0);
    }

    /**
     * A future that is already done is returned itself. Otherwise a new future follows it through
     * addCallback with cancel propagation off, so that helper does not forward a cancel of the
     * result to the source.
     */
    public static ObservableFuture nonCancellable(ObservableFuture future) {
        future.getClass();
        if (future.isDone()) {
            return future;
        }
        return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new PropagationListener(future, 1));
    }

    /**
     * Retries get after each interrupt and restores the interrupt flag before returning or
     * throwing. ExecutionException and CancellationException pass through.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean z = false;
        while (true) {
            try {
                Object obj = future.get();
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            } catch (InterruptedException e) {
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
        }
    }

    /**
     * Attaches completer to future through a ListenerTask run on executor. With propagateCancel, a
     * FutureRunnable for the source is also attached to the completer's own future, when it has
     * one, on the default executor.
     */
    public static void addCallback(boolean propagateCancel, ObservableFuture future, Completer completer, TaskExecutor executor) {
        future.getClass();
        completer.getClass();
        executor.getClass();
        NotificationPayload notificationPayload = new NotificationPayload(completer, 10);
        future.addListener(new ListenerTask(0, future, notificationPayload), executor);
        if (propagateCancel) {
            FutureRunnable cancelTask = new FutureRunnable(future, 2);
            TaskExecutor cancelExecutor = ViewBindings.defaultExecutor();
            CompleterFuture completerFuture = completer.future;
            if (completerFuture != null) {
                completerFuture.addListener(cancelTask, cancelExecutor);
            }
        }
    }
}
