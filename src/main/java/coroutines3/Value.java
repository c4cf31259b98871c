/*
 * StateResult case holding an emitted value together with its integer index.
 */
package coroutines3;

public final class Value extends StateResult {
    public final Object value;
    public final int index;

    public Value(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
