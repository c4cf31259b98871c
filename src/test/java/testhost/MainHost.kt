package testhost

import android.content.ComponentName
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity, the host of the app's fragments, as it runs behind the splash screen. */
object MainHost {
    fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The stored session of a user past sign-in (an empty token: nothing to hand to the AuthManager).
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "").commit()
        // Robolectric hands a bound service a null binder, which Firebase sessions' messenger cannot use.
        shadowOf(app).declareComponentUnbindable(
            ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}

/** Lets background (Rx/IO) work answer and its main-thread posts run, until [condition] holds (at most 5 s). */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 100) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}
