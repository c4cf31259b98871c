package tasks;

/**
 * A continuation is basically what is called when a Task is complete.
 * {@link tasks.Task2#continueWith(Continuation2, java.util.concurrent.Executor)}.
 *
 */
public interface Continuation2 {

    /**
     * Here a completed Task which the continuation is being applied to.
     * @return The result of the continuation.
     */
    Object apply(Task2 task);
}
