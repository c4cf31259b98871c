/*
 * Publishes the session in host.state while its scope is awaited, then resets that state to null,
 * even on failure or cancellation.
 */
package app.state4

internal class SetStateCoroutine(
    private val host: ContentHost,
    private val session: ClosableSession,
) {
    suspend operator fun invoke() {
        try {
            host.state.value = session
            session.scope.await()
        } finally {
            host.state.value = null
        }
    }
}
