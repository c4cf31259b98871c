/*
 * Adapts either a Runnable or a Disposable to the Disposable and CompletionObserver contracts,
 * storing it in the atomic reference this class extends; kind selects the mode. With kind 0 the
 * reference holds the action, and disposing swaps it out for null so the action runs at most once.
 * Other kinds hold an upstream Disposable set through onSubscribe and leave disposal and state
 * checks to DisposalState. onError and onComplete overwrite the reference with
 * DisposalState.DISPOSED.
 */
package app.disposable;

import disposal.DisposalState;

import observers.CompletionObserver;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionDisposable extends AtomicReference implements Disposable, CompletionObserver {

    public final int kind;

    /**
     * Wraps an action in kind 0; the reference starts as the action itself, so a null action reads
     * as already disposed.
     */
    public ActionDisposable(Object action) {
        super(action);
        this.kind = 0;
    }

    /**
     * Starts with an empty reference, filled later through onSubscribe.
     */
    public ActionDisposable(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public void onError(Throwable err) {
        // lazySet overwrites whatever is stored without any check, then the error goes to the
        // RxJava plugin handler wrapped as not implemented.
        lazySet(DisposalState.DISPOSED);
        io.reactivex.plugins.RxJavaPlugins.onError(new OnErrorNotImplementedException(err));
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposalState.setOnce(this, d);
    }

    public boolean isDisposed() {
        switch (kind) {
            // In kind 0 a null reference means the action was taken, either by dispose or because
            // none was given.
            case 0: return get() == null;
            default: return DisposalState.isDisposed((Disposable) get());
        }
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0:
                if (get() != null) {
                    // getAndSet decides which caller wins when two dispose at once: only the one
                    // that gets the non-null value runs the action.
                    Runnable action = (Runnable) getAndSet(null);
                    if (action != null) {
                        action.run();
                    }
                }
                break;
            case 1:
                DisposalState.dispose(this);
                break;
            default:
                DisposalState.dispose(this);
                break;
        }
    }

    @Override
    public void onComplete() {
        lazySet(DisposalState.DISPOSED);
    }

    @Override
    public String toString() {
        switch (kind) {
            // Disposal is read before the stored value is printed, so a disposed action shows as
            // "null".
            case 0: return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf(get()) + ")";
            default: return super.toString();
        }
    }
}
