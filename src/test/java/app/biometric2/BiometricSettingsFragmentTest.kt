/*
 * Hosts a fresh biometric settings fragment twice and records the switch's enabled and checked
 * states as a pair each time. The first pass has neither device capability nor stored enrolment,
 * and the second has both.
 */
package app.biometric2

import android.hardware.biometrics.BiometricManager
import com.renretia.unified.nets.UserSessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class BiometricSettingsFragmentTest {
    /** The switch shows the stored enrolment and is enabled only when the device can authenticate. */
    @Test
    fun switchFollowsEnrolmentAndIsEnabledOnlyWhenTheDeviceCanAuthenticate() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        val seen = mutableListOf<Pair<Boolean, Boolean>>()
        // One flag sets both the shadowed device capability and the stored enrolment, so the
        // expected pairs are (false, false) and then (true, true). Each pass builds a new
        // fragment, so it reads the settings as they stand.
        for (canAuthenticate in listOf(false, true)) {
            Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(canAuthenticate)
            UserSessionManager.instance!!.setBiometricEnrolled(canAuthenticate)
            val fragment = hostInMain(BiometricSettingsFragment())
            seen += fragment.binding.switchBiometric.isEnabled to fragment.binding.switchBiometric.isChecked
        }
        assertEquals(listOf(false to false, true to true), seen)
    }
}
