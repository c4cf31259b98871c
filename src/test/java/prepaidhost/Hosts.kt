package prepaidhost

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import androidx.fragment.app.Fragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** MainActivity, the host of the app's screens, as it runs behind the splash (a signed-in session). */
fun startMain(): MainActivity = start(MainActivity::class.java)

/** One of the app's activities, started as the app starts it after sign-in. */
fun <A : Activity> start(activity: Class<A>): A {
    val app = RuntimeEnvironment.getApplication()
    AppPreferences.getInstance(app).sharedPreferences.edit()
        .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "").commit()
    // Robolectric hands a bound service a null binder, which Firebase sessions' messenger cannot use.
    shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
    // A device that has been up a while: the first tap on a debounced button counts.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
    return testhost.MainHost.open(Robolectric.buildActivity(activity)).get()
}

/** [fragment] opened in MainActivity's fragment container, as the app's screens open. */
fun <F : Fragment> hostInMain(fragment: F): F {
    val activity = startMain()
    activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return fragment
}

/** Lets background (Rx/IO) work answer and its main-thread posts run. */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Gives background work half a second to (not) act. */
fun settle() {
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idle()
}
