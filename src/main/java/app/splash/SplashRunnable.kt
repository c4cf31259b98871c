/*
 * Picks the activity that follows the splash screen and debounces repeated attempts. A run with
 * mode 0 sets the SplashActivity's isNavigating flag, chooses TutorialActivity, WelcomeActivity or
 * MainActivity from stored preferences, then posts a mode 1 instance on the main looper. That
 * instance clears the flag one second later. The two instances share state only through that flag
 * on the activity, so a mode 0 run needs the following mode 1 run before another attempt can
 * proceed.
 */
package app.splash

import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.splash.view.SplashActivity
import com.renretia.unified.nets.modules.tutorial.view.TutorialActivity
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.VGuardService as VGuardManager

class SplashRunnable : Runnable {
    constructor(activity: SplashActivity, mode: Int) {
        this.mode = mode
        this.activity = activity
    }
    val activity: SplashActivity
    /**
     * 0 performs navigation; any other value only clears isNavigating.
     */
    val mode: Int
    override fun run() {
        val splash: SplashActivity = activity
        when (mode) {
            0 -> {
                // A second run inside the one-second window returns here, because the flag is set
                // before any other work is done.
                if (splash.isNavigating) return

                splash.isNavigating = true

                val preferences = AppPreferences.getInstance(splash)

                // The local prompt is removed on every run that gets past isNavigating, before the
                // guard check, so it is cleared even when no activity is started.
                preferences.removeLocalPrompt()

                val application: MainApplication =
                    splash.application as MainApplication

                // Navigation is skipped while the guard is enabled but not yet available
                run navigate@{
                    // return@navigate leaves only this block, so the delayed reset below is still
                    // posted and a later run can retry once vGuard is available.
                    if (application.guardEnabled) {
                        val manager: VGuardManager? = application.vGuardManager

                        if (manager?.vGuard == null) {
                            return@navigate
                        }
                    }
                    val prefs: SharedPreferences =
                        preferences.prefs
                    // Both flags default to true, so a run with neither flag stored goes to the
                    // tutorial. This runnable only reads the first-launch and welcome flags and
                    // never clears them.
                    if (prefs.getBoolean(
                            "com.obvotix.nets.reader.prefs.PREF_IS_APP_FIRST_LAUNCH",
                            true
                        )
                    ) {

                        val holder = splash.holder
                        // Each launch needs splash.holder and its container to be non-null.
                        // Otherwise no activity starts and the splash stays open, though
                        // isNavigating is still reset after the delay.
                        if (holder != null && holder.container != null) {
                            val intent = Intent(
                                splash,
                                TutorialActivity::class.java
                            )
                            splash.startActivity(intent)
                            // overridePendingTransition is called right after startActivity so the
                            // scale animations apply to this transition, and finish closes the
                            // splash activity.
                            splash.overridePendingTransition(
                                R.anim.scale_in,
                                R.anim.scale_out
                            )
                            splash.finish()
                        }
                        // The NFC-request flag is set on every first-launch run, even when the
                        // holder check stopped the tutorial from starting.
                        preferences.prefs.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_NEED_SHOW_NFC_REQUEST", true).apply()
                    } else {
                        if (prefs.getBoolean(
                                "com.obvotix.nets.reader.prefs.PREF_SHOW_WELCOME",
                                true
                            )
                        ) {
                            val holder = splash.holder
                            if (holder != null && holder.container != null) {
                                val intent = Intent(
                                    splash,
                                    WelcomeActivity::class.java
                                )
                                splash.startActivity(intent)
                                splash.overridePendingTransition(
                                    R.anim.scale_in,
                                    R.anim.scale_out
                                )
                                splash.finish()
                            }
                        } else {
                            val holder = splash.holder
                            if (holder != null && holder.container != null) {
                                val intent = Intent(
                                    splash,
                                    MainActivity::class.java
                                )
                                splash.startActivity(intent)
                                splash.overridePendingTransition(
                                    R.anim.scale_in,
                                    R.anim.scale_out
                                )
                                splash.finish()
                            }
                        }
                    }
                }

                // Releases the navigation guard after a second
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        SplashRunnable(splash, 1),
                        1000
                    )
            }
            else -> {
                // Mode 1 only reopens the gate so a later mode 0 run can navigate again.
                splash.isNavigating = false
            }
        }
    }
}
