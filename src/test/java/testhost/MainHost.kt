package testhost

import android.content.ComponentName
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Starts MainActivity, the host of the app's fragments, as it runs behind the splash screen (or another screen, with [intent]). */
object MainHost {
    fun start(intent: android.content.Intent? = null): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The stored session of a user past sign-in (an empty token: nothing to hand to the AuthManager).
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "").commit()
        // Robolectric hands a bound service a null binder, which Firebase sessions' messenger cannot use.
        shadowOf(app).declareComponentUnbindable(
            ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        return open(Robolectric.buildActivity(MainActivity::class.java, intent)).get()
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Sets the activity up as the app starts it; its timers are stopped before the next test (StopTimers). */
    fun <C : ActivityController<*>> open(controller: C): C = controller.also { started += it; it.setup() }

    /**
     * Tests leave their activities resumed, so the NFC screen's 45-s timeout, which the screen cancels in
     * onPause/onDestroyView, would fire into a later test: cancelled here.
     */
    fun stopTimers() {
        started.forEach { (it.get() as? FragmentActivity)?.let { a -> stopTimers(a.supportFragmentManager) } }
        started.clear()
    }

    private fun stopTimers(fragments: FragmentManager) {
        fragments.fragments.forEach {
            (it as? CompleteProcessFragment)?.cancelTimeout()
            runCatching { stopTimers(it.childFragmentManager) }
        }
    }
}

/** Before each test's application starts: [MainHost.stopTimers], [resetComposeDispatcher], [dropProcessObservers], new local broadcast managers, image loader, list prefetcher, file provider paths and app preferences. */
class StopTimers : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        MainHost.stopTimers()
        resetComposeDispatcher()
        dropProcessObservers()
        // Likewise the local broadcasts: each application's guard registers its scan receiver, and an
        // earlier test's receiver would show the threat dialog on its own activity at every later scan.
        androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance")
            .apply { isAccessible = true }.set(null, null)
        com.caldefen.android.vguard.LocalBroadcastManager::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        // The image loader keeps a request manager for each activity that loaded an image.
        com.bumptech.glide.Glide.tearDown()
        // The main thread's prefetcher keeps each attached list view.
        (Class.forName("androidx.recyclerview.widget.GapWorker").getDeclaredField("sGapWorker")
            .apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        // The app's preferences are kept by the first application: each test starts with its own.
        com.renretia.unified.nets.utils.AppPreferences::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        // The file provider keeps the files folder of the first application that shared a file.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}

/**
 * The process lifecycle lives as long as the JVM, while each test starts a new application whose
 * onCreate, and each activity left open, add an observer to it: dropped here, or every earlier test's
 * application and activities would stay reachable (a few GB over the suite).
 */
private fun dropProcessObservers() {
    val registry = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle
    val field = androidx.lifecycle.LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val observers = field.get(registry) as androidx.arch.core.internal.FastSafeIterableMap<androidx.lifecycle.LifecycleObserver, *>
    observers.map { it.key }.forEach { observers.remove(it) }
}

/**
 * Compose's main-thread dispatcher lives as long as the JVM, but the looper post and frame callback it
 * waits on are cleared between tests: one left pending would keep it from scheduling again, and no later
 * Compose screen would recompose. The frames that the earlier test's screens asked for are dropped (their
 * windows are gone); its pending tasks are posted again.
 */
private fun resetComposeDispatcher() {
    val type = androidx.compose.ui.platform.AndroidUiDispatcher::class.java
    val main = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
    if (!main.isInitialized()) return
    val dispatcher = (main.value as kotlin.coroutines.CoroutineContext)[kotlin.coroutines.ContinuationInterceptor]
    fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)!!) {
        (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        val pending = (field("toRunTrampolined").get(dispatcher) as Collection<*>).isNotEmpty()
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, pending)
        if (pending) (field("handler").get(dispatcher) as android.os.Handler).post(field("dispatchCallback").get(dispatcher) as Runnable)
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
