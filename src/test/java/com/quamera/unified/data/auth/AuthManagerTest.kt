/*
 * Runs the app's AuthManager against a local HttpServer on a loopback port, which
 * HttpClients.backendUrl points at once serve() starts it. serve() answers every path with one
 * fixed status and body and logs method, path and Authorization header into the given list. jwt()
 * builds tokens whose lifetime alone sets how close to expiry they are. Tests call onLoginSuccess
 * or ensureValidToken, then poll getValidToken, read the request log and check the session
 * preferences. tearDown stops the refresh timer and the server and clears the backend URL.
 */
package com.quamera.unified.data.auth

import api.client.HttpClients
import com.renretia.unified.nets.ApplicationComponentImpl
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.UserSessionManager
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    /**
     * Port 0 makes the system pick a free loopback port, read back in serve().
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        app.authManager.stopTokenRefreshTimer()
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /**
     * Only the middle segment holds claims; iat stays 1000, so jwt(60) gives exp 1060 and a 60 s
     * lifetime. The output is deterministic, so a later jwt(60) call equals an earlier one.
     */
    private fun jwt(lifetimeSeconds: Long): String {
        val payload = """{"iat":1000,"exp":${1000 + lifetimeSeconds}}"""
        return "h." + Base64.getEncoder().encodeToString(payload.toByteArray()) + ".s"
    }

    private fun serve(status: Int, body: String, seen: MutableList<String>) {
        // The "/" context receives every path.
        server.createContext("/") { exchange ->
            seen += exchange.requestMethod + " " + exchange.requestURI.path + " " + exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            // The declared length is the byte count; for an empty body that is 0, which HttpServer
            // sends as a chunked reply that closing the stream ends.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set only after start, once the port is bound.
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
    }

    /** A token near its expiry is refreshed by the login timer with a bearer POST to auth/refresh. */
    @Test
    fun loginTimerRefreshesATokenAboutToExpire() {
        val seen = mutableListOf<String>()
        val shortLived = jwt(60)
        val fresh = jwt(3600)
        serve(200, """{"accessToken":"$fresh","refreshToken":"r","userId":"u1"}""", seen)

        runBlocking { app.authManager.onLoginSuccess(shortLived) }
        // Polls for up to 100 × 50 ms, about 5 s, until the timer's refresh has replaced the
        // token.
        for (i in 0 until 100) {
            if (runBlocking { app.authManager.getValidToken() } == fresh) break
            Thread.sleep(50)
        }

        assertEquals("POST /uvmcapi/rest/auth/refresh Bearer $shortLived", seen.first())
        assertEquals(fresh, runBlocking { app.authManager.getValidToken() })
        assertEquals(fresh, UserSessionManager.instance!!.getPreferences().accessToken)
    }

    /** Tokens in the JWT (URL-safe) alphabet, here for a user named Chloé Tan, are kept at login and after the refresh. */
    @Test
    fun loginTimerKeepsAndRefreshesTokensInTheJwtAlphabet() {
        // URL-safe Base64 without padding; the é takes two UTF-8 bytes, so the payload is not
        // plain ASCII.
        fun urlJwt(lifetimeSeconds: Long) = "h." + Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"iat":1000,"exp":${1000 + lifetimeSeconds},"name":"Chloé Tan"}""".toByteArray()) + ".s"
        val seen = mutableListOf<String>()
        val shortLived = urlJwt(60)
        val fresh = urlJwt(3600)
        serve(200, """{"accessToken":"$fresh","refreshToken":"r","userId":"u1"}""", seen)

        runBlocking { app.authManager.onLoginSuccess(shortLived) }
        for (i in 0 until 100) {
            if (runBlocking { app.authManager.getValidToken() } == fresh) break
            Thread.sleep(50)
        }

        assertEquals("POST /uvmcapi/rest/auth/refresh Bearer $shortLived", seen.first())
        assertEquals(fresh, runBlocking { app.authManager.getValidToken() })
        assertEquals(fresh, UserSessionManager.instance!!.getPreferences().accessToken)
        // The user id comes from the refresh reply's userId field.
        assertEquals("u1", UserSessionManager.instance!!.getPreferences().getUserId())
    }

    /** A refused refresh logs the user out locally and gives no token; no stored token gives none. */
    @Test
    fun refusedRefreshLogsOutAndNoTokenGivesNone() {
        // The same singleton the app injected into its AuthManager.
        val tokens = (app.generatedComponent() as ApplicationComponentImpl).tokenRepositoryProvider.get() as TokenRepository
        // With nothing stored and no backend URL set yet, ensureValidToken yields null.
        assertNull(runBlocking { app.authManager.ensureValidToken() })

        val seen = mutableListOf<String>()
        serve(401, "", seen)
        UserSessionManager.instance!!.saveTokens(jwt(60), "r", "u1", false)
        // The same token goes into both the session manager and the token repository.
        runBlocking { tokens.saveAccessToken(jwt(60)) }

        val token = runBlocking { app.authManager.ensureValidToken() }

        assertNull(token)
        // Exactly one refresh attempt is made, bearing the stored token.
        assertEquals(listOf("POST /uvmcapi/rest/auth/refresh Bearer ${jwt(60)}"), seen)
        assertFalse(UserSessionManager.instance!!.isLoggedIn())
    }
}
