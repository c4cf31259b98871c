/*
 * Checks that LoginWebViewClient, given a sign-in callback URL with a code, takes over the load
 * and posts that code to auth/login, encrypted with the public key the fragment holds; the test
 * decrypts the sent body with the matching private key.
 */
package app.login

import android.util.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor
import java.security.KeyPairGenerator
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class LoginWebViewClientTest {
    /**
     * auth/login answers 400 with an error body; the assertions look only at the request sent.
     */
    private val backend = Backend().reply("auth/login", """{"errorCode":20002,"message":"Sign-in failed"}""", status = 400).start()

    @After
    fun tearDown() = backend.stop()

    /** The sign-in page's code redirect posts the code to auth/login, RSA-OAEP-SHA256 encrypted with the server key. */
    @Test
    fun codeRedirectPostsTheCodeEncryptedWithTheServerKey() {
        // A fresh key pair each run: only its private half can decrypt, so a match proves the
        // given public key was used.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val fragment = hostInMain(CiamLoginFragment())
        fragment.lastError = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        val client = LoginWebViewClient(fragment, 0)

        // The WebView is null; only the URL's code parameter is expected to reach the server.
        val handled = client.shouldOverrideUrlLoading(null, "https://cauth.payapp.example/ciam-profile/callback?code=AUTH-CODE-42&state=s")
        // The post happens off this thread, so the test waits for it.
        waitFor { backend.requestsTo("auth/login").isNotEmpty() }

        assertEquals(true, handled)
        assertEquals(listOf("POST /uvmcapi/rest/auth/login"), backend.requestsTo("auth/login"))
        val sent = JSONObject(backend.bodies["/uvmcapi/rest/auth/login"]!!).getString("authCode")
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(Cipher.DECRYPT_MODE, keys.private)
        // Decoding the NO_WRAP Base64 and decrypting must give back exactly the redirect's code.
        assertEquals("AUTH-CODE-42", String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP))))
    }
}
