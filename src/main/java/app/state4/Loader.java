/*
 * Loads a ContentSource as a suspending call that takes a continuation.
 */
package app.state4;

public interface Loader {
    Object load(ContentSource source, kotlin.coroutines.jvm.internal.SuspendLambda $completion);
}
