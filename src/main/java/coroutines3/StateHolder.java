/*
 * Exposes a flow plus a suspending collect that takes a two-argument collector.
 */
package coroutines3;

public interface StateHolder {
    bj.g_2 getFlow();
    Object collect(kotlin.jvm.functions.Function2 collector, kotlin.coroutines.jvm.internal.ContinuationImpl $completion);
}
