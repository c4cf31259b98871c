/*
 * Runnable that completes the Task2 held by a ResponseHandler. In mode 1, which Task2.delay
 * schedules, it simply sets a null result. In mode 0 it takes a fresh 200 ms delay task and,
 * through a TaskCompletion, copies that task's outcome onto the target. During mode 0, a
 * cancellation becomes a cancel on the target, and any other exception goes to setException on the
 * handler.
 */
package tasks;

import app.ui3.ResponseHandler;

import app.main.ContinuationAction;

import com.renretia.unified.nets.modules.main.view.MainActivity;

import java.util.concurrent.CancellationException;

public final class CompletionRunnable implements Runnable {

    public final int mode;
    public final ResponseHandler completion;

    public CompletionRunnable(ResponseHandler completion) {
        this.mode = 1;
        this.completion = completion;
    }

    /**
     * Mode-0 constructor, used by the non-zero branch of ContinuationTask.apply.
     */
    public CompletionRunnable(
            ResponseHandler completion,
            ContinuationAction continuation,
            Task2 task
    ) {
        this.mode = 0;
        this.completion = completion;
    }

    @Override
    public void run() {

        switch (mode) {

            case 0: {
                ResponseHandler result = completion;
                Task2 target = (Task2) result.target;

                try {
                    int checkHealth = MainActivity.DEFAULT_FLAG;

                    Task2 responseHandler = Task2.delay();

                    // With no delay task, the target is completed at once with a null result. If
                    // the target is already completed, IllegalStateException is thrown, and the
                    // generic catch below passes it to setException.
                    if (responseHandler == null) {
                        if (!target.trySetResult(null)) {
                            throw new IllegalStateException(
                                    "Cannot set the result of a completed task."
                            );
                        }
                    } else {
                        // TaskCompletion reaches the handler back through this runnable, and runs
                        // on the thread-local holder once the delay task finishes.
                        TaskCompletion continuation = new TaskCompletion(this);
                        responseHandler.continueWith(continuation, Task2.THREAD_LOCAL_HOLDER);
                    }

                } catch (CancellationException e) {

                    // The cancellation is mapped onto the target task; if the target is already
                    // completed, this throws out of run.
                    if (!target.trySetCancelled()) {
                        throw new IllegalStateException(
                                "Cannot cancel a completed task."
                        );
                    }

                } catch (Exception e) {
                    // Any other exception is recorded on the handler instead of escaping run.
                    result.setException(e);
                }

                break;
            }

            // The return value is ignored here, so an already completed target is left as it is.
            default: {
                ((Task2) completion.target).trySetResult(null);
            }
        }
    }
}
