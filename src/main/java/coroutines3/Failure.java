/*
 * StateResult case that carries the Throwable behind a failure.
 */
package coroutines3;

public final class Failure extends StateResult {

    public final Throwable error;

    public Failure(Throwable error) {
        this.error = error;
    }
}
