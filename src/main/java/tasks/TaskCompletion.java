/*
 * Continuation that mirrors a finished task onto the Task2 behind a CompletionRunnable's handler.
 * It checks cancellation first, then error, then result.
 */
package tasks;

public final class TaskCompletion implements Continuation2 {

    public final CompletionRunnable source;

    public TaskCompletion(CompletionRunnable source) {
        this.source = source;
    }

    // Copies the outcome of the finished task onto the source's completion.
    @Override
    public Object apply(Task2 task) {

        boolean cancelled;

        // cancelled has no getter, so it is read directly under the task's own lock.
        synchronized (task.lock) {
            cancelled = task.cancelled;
        }

        if (cancelled) {

            if (!((Task2) source.completion.target).trySetCancelled()) {
                throw new IllegalStateException("Cannot cancel a completed task.");
            }

            return null;
        }

        if (task.isFaulted()) {

            source.completion.setException(task.getError());
            return null;
        }

        // Both the cancel path and the result path throw IllegalStateException when the target has
        // already completed.
        if (!((Task2) source.completion.target).trySetResult(task.getResult())) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }


        return null;
    }
}
