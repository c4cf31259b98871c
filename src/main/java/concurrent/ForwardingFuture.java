/*
 * Future wrapper that forwards queries, listeners, cancel and get to a delegate. Subclasses such
 * as ChainingFuture override cancel and get and report failures through the completer field.
 */
package concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import futures.ObservableFuture;

import completion.Completer;

import app.loader.MultiTaskHandler;

public class ForwardingFuture implements ObservableFuture {
    public Completer completer;
    public final ObservableFuture delegate;

    public ForwardingFuture(ObservableFuture future) {
        // getClass() throws NullPointerException on a null future before it is stored.
        future.getClass();
        this.delegate = future;
    }

    /**
     * Returns an existing ForwardingFuture as it is, so wrapping twice does not stack wrappers.
     */
    public static ForwardingFuture wrap(ObservableFuture future) {
        return future instanceof ForwardingFuture ? (ForwardingFuture) future : new ForwardingFuture(future);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    public final boolean isDone() {
        return this.delegate.isDone();
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }

    /**
     * Without a given future, delegate is built by CallbackToFutureAdapter from a MultiTaskHandler
     * that holds this instance.
     */
    public ForwardingFuture() {
        this.delegate = androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new MultiTaskHandler(this, 11));
    }
}
