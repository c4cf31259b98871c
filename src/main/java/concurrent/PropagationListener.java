/*
 * Resolver that ties a new CallbackToFutureAdapter future to an existing one, with kind choosing
 * how. The returned string labels the new future.
 */
package concurrent;

import futures.ObservableFuture;

import completion.Completer;
import completion.Resolver;

import app.work.ActionTask;

import androidx.viewbinding.ViewBindings;

import app.util.TaskExecutor;

public final class PropagationListener implements Resolver {
    public final int kind;
    public final ObservableFuture future;

    public PropagationListener(ObservableFuture future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    /**
     * Kind 0 runs an ActionTask for the completer once future completes. Any other kind calls
     * addCallback with cancel propagation off, which is how nonCancellable uses kind 1.
     */
    @Override
    public final Object attachCompleter(Completer completer) {
        switch (this.kind) {
            case 0:
                {
                    ActionTask task = new ActionTask(completer, 13);
                    TaskExecutor executor = ViewBindings.defaultExecutor();
                    this.future.addListener(task, executor);
                    return "transformVoidFuture [" + this.future + "]";
                }
            default:
                {
                    TaskExecutor executor = ViewBindings.defaultExecutor();
                    Futures.addCallback(false, this.future, completer, executor);
                    return "nonCancellationPropagating[" + this.future + "]";
                }
        }
    }
}
