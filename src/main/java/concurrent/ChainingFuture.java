/*
 * Chains an asynchronous step onto a future. Once the input future completes, run applies the
 * function to its result and waits on the follow-on future it returns, while the inherited
 * delegate is the future callers see. cancel and run share state: nextFuture is volatile,
 * doneLatch opens when run ends, and a one-slot queue hands cancel's interrupt flag to run. Both
 * get methods wait on the input, then the latch, then the follow-on future before reading the
 * delegate.
 */
package concurrent;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import futures.ObservableFuture;

import completion.Completer;

import androidx.viewbinding.ViewBindings;

public final class ChainingFuture extends ForwardingFuture implements Runnable {
    public final CountDownLatch doneLatch;
    public FutureFunction function;
    public ObservableFuture inputFuture;
    public volatile ObservableFuture nextFuture;
    public final LinkedBlockingQueue resultQueue;

    /**
     * The implicit super() builds delegate through ForwardingFuture's no-argument constructor.
     * getClass() throws NullPointerException at once on a null input.
     */
    public ChainingFuture(FutureFunction function, ObservableFuture input) {
        // Capacity 1 is enough because only the one cancel call that succeeds on the delegate puts
        // a flag here.
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue(1);
        this.resultQueue = linkedBlockingQueue;
        this.doneLatch = new CountDownLatch(1);
        this.function = function;
        input.getClass();
        this.inputFuture = input;
    }

    /**
     * Blocks until an element arrives and retries after each interrupt. It restores the thread's
     * interrupt flag on return or on any other throwable, so callers never see
     * InterruptedException but the interrupt is not lost.
     */
    public static Object takeUninterruptibly(LinkedBlockingQueue linkedBlockingQueue) {
        boolean z = false;
        while (true) {
            try {
                Object take = linkedBlockingQueue.take();
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return take;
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
     * Only the call that actually cancels the delegate goes on. It queues the flag for run,
     * cancels the input and any follow-on future with the same flag, and returns true.
     */
    @Override // concurrent.ForwardingFuture
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancel = super.cancel(mayInterruptIfRunning);
        if (!cancel) {
            return false;
        }
        boolean z = false;
        LinkedBlockingQueue linkedBlockingQueue = this.resultQueue;
        Boolean bool = Boolean.valueOf(mayInterruptIfRunning);
        while (true) {
            try {
                // The flag is queued before nextFuture is read, while run stores nextFuture before
                // checking isCancelled. So at least one side sees the other and the follow-on
                // future is cancelled either way.
                linkedBlockingQueue.put(bool);
                if (z) {
                    Thread.currentThread().interrupt();
                }
                ObservableFuture input = this.inputFuture;
                if (input != null) {
                    input.cancel(mayInterruptIfRunning);
                }
                ObservableFuture next = this.nextFuture;
                if (next != null) {
                    next.cancel(mayInterruptIfRunning);
                    return true;
                }
                return true;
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
     * Waits in turn for the input, for run to finish and for the follow-on future, so the delegate
     * is settled by the final get. An exception from any wait, such as the input's
     * ExecutionException, propagates unchanged through sneakyThrow.
     */
    @Override // concurrent.ForwardingFuture, java.util.concurrent.Future
    public final Object get() {
        try {
            if (!this.delegate.isDone()) {
                ObservableFuture input = this.inputFuture;
                if (input != null) {
                    input.get();
                }
                this.doneLatch.await();
                ObservableFuture next = this.nextFuture;
                if (next != null) {
                    next.get();
                }
            }
            return this.delegate.get();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs as the input's listener, so the input is normally done and getUninterruptibly does not
     * block. Every path, early returns included, passes through the finally block.
     */
    @Override // java.lang.Runnable
    public final void run() {
        try {
            Object input;
            try {
                input = Futures.getUninterruptibly(this.inputFuture);
            } catch (CancellationException unused) {
                cancel(false);
                return;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                Completer callback = this.completer;
                if (callback != null) {
                    callback.setException(cause);
                }
                return;
            }
            ObservableFuture next = this.function.apply(input);
            this.nextFuture = next;
            // If cancel succeeded while the function ran, the flag it queued decides how to cancel
            // the new future. take waits until cancel has put that flag, since the delegate is
            // cancelled just before the put.
            if (this.delegate.isCancelled()) {
                next.cancel(((Boolean) takeUninterruptibly(this.resultQueue)).booleanValue());
                this.nextFuture = null;
            } else {
                next.addListener(new ListenerTask(2, this, next, false), ViewBindings.defaultExecutor());
            }
        } catch (UndeclaredThrowableException e3) {
            Throwable cause2 = e3.getCause();
            Completer callback = this.completer;
            if (callback != null) {
                callback.setException(cause2);
            }
        } catch (Exception e5) {
            Completer callback = this.completer;
            if (callback != null) {
                callback.setException(e5);
            }
        } catch (Error e4) {
            Completer callback = this.completer;
            if (callback != null) {
                callback.setException(e4);
            }
        } finally {
            // Clearing function and inputFuture lets them be collected and makes get and cancel
            // skip the input from then on. Counting down last releases waiting get calls only
            // after nextFuture is settled.
            this.function = null;
            this.inputFuture = null;
            this.doneLatch.countDown();
        }
    }

    /**
     * Uses the same order of waits as get(), sharing one budget converted to nanoseconds, with
     * each wait's elapsed time subtracted. For 2 s, an input taking 0.5 s and run 0.2 s more, the
     * latch gets 1.5e9 ns and the follow-on future 1.3e9 ns.
     */
    @Override // concurrent.ForwardingFuture, java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!this.delegate.isDone()) {
            TimeUnit timeUnit = TimeUnit.NANOSECONDS;
            if (unit != timeUnit) {
                timeout = timeUnit.convert(timeout, unit);
                unit = timeUnit;
            }
            ObservableFuture input = this.inputFuture;
            if (input != null) {
                long nanoTime = System.nanoTime();
                input.get(timeout, unit);
                timeout -= Math.max(0L, System.nanoTime() - nanoTime);
            }
            long nanoTime2 = System.nanoTime();
            if (!this.doneLatch.await(timeout, unit)) {
                throw new TimeoutException();
            }
            timeout -= Math.max(0L, System.nanoTime() - nanoTime2);
            ObservableFuture next = this.nextFuture;
            if (next != null) {
                next.get(timeout, unit);
            }
        }
        return this.delegate.get(timeout, unit);
    }

    // Rethrows checked exceptions from get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts a checked
        // throwable. The method never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
