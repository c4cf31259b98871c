/*
 * Stores a ConnectionWrapper in a coroutine context under its companion Key, so code in that
 * context can fetch it through ConnectionWrapperElement.Key.
 */
package app.connection

import kotlin.coroutines.CoroutineContext

class ConnectionWrapperElement(
    internal val connectionWrapper: ConnectionWrapper
) : CoroutineContext.Element {

    override val key: CoroutineContext.Key<*> get() = Key

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    companion object Key : CoroutineContext.Key<ConnectionWrapperElement>
}
