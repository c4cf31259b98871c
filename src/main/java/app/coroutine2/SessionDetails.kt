/*
 * Holds a session ID as a value whose equality and hash follow that string.
 */
package app.coroutine2

data class SessionDetails(val sessionId: String)
