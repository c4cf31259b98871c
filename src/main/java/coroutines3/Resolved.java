/*
 * Outcome case that carries a StateResult.
 */
package coroutines3;

public final class Resolved extends Outcome {
    public final StateResult result;

    public Resolved(StateResult result) {
        this.result = result;
    }
}
