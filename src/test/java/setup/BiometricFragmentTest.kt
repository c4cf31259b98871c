/*
 * Checks the step after sign-in in SetupActivity. With an access token stored and notifications
 * disabled, the activity opens on BiometricFragment. Clicking the not-now view and idling the main
 * looper must then leave NotificationFragment in the container.
 */
package setup

import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.renretia.unified.R
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BiometricFragmentTest {
    @get:Rule
    val uncaught = app.start.UncaughtCheck()

    /** After sign-in, "Not now" on the biometric step with notifications off asks for them. */
    @Test
    fun notNowWithNotificationsOffOpensTheNotificationStep() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the token is stored before the activity is built and
        // reads it.
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "TOKEN").commit()
        // Notifications are turned off before the activity starts, so the step chosen after
        // not-now sees them disabled.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fr_container) is BiometricFragment)

        activity.findViewById<View>(R.id.tv_not_now).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fr_container) is NotificationFragment)
    }
}
