/*
 * Checks that the prepaid manage screen, opened for a signed-out user (startMain stores an empty
 * access token), is followed in the container by a LoginFragment. That login screen carries the
 * message_login_for_nfp2 text.
 */
package prepaid3

import androidx.core.os.bundleOf
import app.base.dialog.LoginFragment
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.startMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidManageFragmentTest {
    @Test
    fun linkingACardAsksASignedOutUserToSignInFirst() {
        val manager = startMain().supportFragmentManager
        // commitNow places the manage screen at once, so waitFor only has to wait for the switch
        // to the login screen.
        manager.beginTransaction()
            .replace(R.id.fragmentContainer, PrepaidManageFragment().apply { arguments = bundleOf("args.ARG_CONTAINER_ID" to R.id.fragmentContainer) })
            .commitNow()
        waitFor { manager.findFragmentById(R.id.fragmentContainer) is LoginFragment }
        val login = manager.findFragmentById(R.id.fragmentContainer) as LoginFragment
        assertEquals(R.string.message_login_for_nfp2, login.requireArguments().getInt("args.ARG_CONTENT_MESSAGE"))
    }
}
