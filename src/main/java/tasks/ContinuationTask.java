/*
 * Continuation2 that Task2.continueWith queues while the task is still pending. When
 * runContinuations applies it, it hands the work to an executor instead of running it inline. Mode
 * 0 schedules a ContinuationRunnable for the wrapped continuation on the given executor. Any other
 * mode casts the continuation and executor to ContinuationAction and ThreadLocalExecutor and
 * schedules a CompletionRunnable. Both branches return null as soon as they have scheduled.
 */
package tasks;

import app.ui3.ResponseHandler;

import app.main.ContinuationAction;

import app.util.ThreadLocalExecutor;

import bolts.ExecutorException;

import N5.ContinuationRunnable;

import java.util.concurrent.Executor;

public final class ContinuationTask implements Continuation2 {

    public final int mode;
    public final ResponseHandler completion;
    public final Continuation2 continuation;
    public final Executor executor;

    /**
     * mode picks the branch in apply: 0 for a plain continuation, and any other value for the
     * CompletionRunnable path.
     */
    public ContinuationTask(ResponseHandler completion, Continuation2 continuation, Executor executor, int mode) {
        this.mode = mode;
        this.completion = completion;
        this.continuation = continuation;
        this.executor = executor;
    }


    @Override
    public final Object apply(Task2 task) {
        switch (mode) {

            case 0: {

                Continuation2 continuation = this.continuation;
                Executor executor = this.executor;
                ResponseHandler completion = this.completion;

                try {
                    executor.execute(
                            new ContinuationRunnable(
                                    completion,
                                    continuation,
                                    task
                            )
                    );
                } catch (Exception e) {
                    // If execute throws, the failure is wrapped in ExecutorException and reported
                    // through the handler, instead of being thrown back into runContinuations.
                    completion.setException(
                            new ExecutorException(e)
                    );
                }
                return null;
            }

            // The casts below sit outside the try, so if the fields hold other types, a
            // ClassCastException propagates out of apply.
            default: {
                ContinuationAction continuation = (ContinuationAction) this.continuation;
                ThreadLocalExecutor executor = (ThreadLocalExecutor) this.executor;
                ResponseHandler completion = this.completion;

                try {
                    executor.execute(
                            new CompletionRunnable(completion, continuation, task)
                    );
                } catch (Exception e) {
                    completion.setException(
                            new ExecutorException(e)
                    );
                }
                return null;
            }
        }
    }
}
