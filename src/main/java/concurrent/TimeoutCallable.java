/*
 * Fails a completer with a TimeoutException that names the future and the limit.
 */
package concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import futures.ObservableFuture;

import completion.Completer;

public final class TimeoutCallable implements Callable {
    public final Completer completer;
    public final ObservableFuture future;
    public final long timeoutMillis;

    public TimeoutCallable(Completer completer, ObservableFuture future, long timeoutMillis) {
        this.completer = completer;
        this.future = future;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Does no timing and no done check of its own, so whoever schedules it decides when the limit
     * has passed. For example, a timeoutMillis of 500 ends the message with "within 500 ms.", and
     * call returns setException's result.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        TimeoutException timeoutException = new TimeoutException("Future[" + this.future + "] is not done within " + this.timeoutMillis + " ms.");
        return this.completer.setException(timeoutException);
    }
}
