/*
 * Runs the stored suspend block with the stored connection when invoked.
 */
package app.connection

class InvokeWithConnection(
    private val block: suspend (ConnectionWrapper) -> Any?,
    private val connectionWrapper: ConnectionWrapper
) {
    suspend fun invoke(): Any? = block(connectionWrapper)
}
