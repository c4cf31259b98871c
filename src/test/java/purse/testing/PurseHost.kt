package purse.testing

import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Starts MainActivity (the host of the purse screens) as it runs behind the splash screen. */
object PurseHost {
    fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The stored session of a user past sign-in (an empty token).
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "").commit()
        // Robolectric binds Firebase sessions' service with a null binder; the sessions client then
        // fails on its own thread. That failure is the host's, not the app's: only it is dropped.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (error.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.") }) {
                crashHandler?.uncaughtException(thread, error)
            }
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}
