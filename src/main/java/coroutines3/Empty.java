/*
 * Stateless StateResult case, shared through the single INSTANCE field.
 */
package coroutines3;

public final class Empty extends StateResult {
    public static final Empty INSTANCE = new Empty();
}
