/*
 * Runs the setup flow shown before the main screen, placing a setup fragment in fr_container or
 * moving on to MainActivity. onCreate shows the first-run fragment to a logged-in user whose
 * biometric enrolment is reported false, and otherwise runs the notification check. Setup
 * fragments call proceedToNextStep, which picks the next step from the fragment currently in the
 * container. The launch intent's ExtraAction string is kept in extraAction and passed on to
 * MainActivity.
 */
package com.renretia.unified.nets.modules.setup.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.obvotix.nets.reader.R
import com.renretia.unified.nets.modules.base.BaseActivity
import com.renretia.unified.nets.modules.main.view.MainActivity
import setup.BiometricFragment as FirstRunFragment
import setup.NotificationFragment as NotificationPermissionFragment
import com.renretia.unified.nets.utils.AppPreferences as UserSession
import com.renretia.unified.nets.utils.AppFlags as PushFlags
import com.renretia.unified.nets.UserSessionManager

class SetupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)

        // A missing intent, bundle or key each give an empty string, so extraAction is never null
        // when forwarded.
        extraAction = intent?.extras?.getString("ExtraAction", "") ?: ""

        val pushEnabled = PushFlags.enabled

        // A null session manager makes both comparisons false, so the user goes straight to the
        // notification check; the early return holds that check back until the fragment calls
        // proceedToNextStep.
        if (UserSessionManager.instance?.isLoggedIn() == true && UserSessionManager.instance?.isBiometricEnrolled() == false) {
            addFragment(supportFragmentManager, R.id.fr_container, FirstRunFragment(), false)
            return
        }

        routeAfterNotificationCheck()
    }


    fun routeAfterNotificationCheck() {
        val notificationsAllowed = NotificationManagerCompat.from(this).areNotificationsEnabled()

        // Only inspect the FCM channel when notifications are allowed at all
        val channelActive = notificationsAllowed && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel("fcm_default_channel")
            // A missing channel counts as active, and only a channel set to IMPORTANCE_NONE
            // blocks; before Android O the app-level setting alone decides.
            channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
        } else true

        if (notificationsAllowed && channelActive) {
            openMainActivity()
        } else {
            addFragment(supportFragmentManager, R.id.fr_container, NotificationPermissionFragment(), false)
        }
    }

    /**
     * Setup screens call this when their step is done: after the notification screen setup ends in
     * MainActivity; after the first-run (biometric) step the notification check comes next.
     */
    fun proceedToNextStep() {
        if (supportFragmentManager.findFragmentById(R.id.fr_container) is setup.NotificationFragment) {
            openMainActivity()
        } else {
            routeAfterNotificationCheck()
        }
    }

    fun openMainActivity() {
        val pushEnabled = PushFlags.enabled
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("ExtraAction", extraAction)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // reopen setup.
        finish()
    }

    companion object
}
