package app.start

import org.junit.rules.ExternalResource

/**
 * Test rule for tests that start activities. Firebase sessions' lifecycle service is declared
 * unbindable (Robolectric hands a bound service a null binder, which its messenger cannot use).
 * An exception thrown on a background thread (e.g. a failed coroutine) fails the test
 * with that exception instead of the crash reporter ending the test JVM. Threads still running
 * after the test only get their exception printed.
 */
class UncaughtCheck : ExternalResource() {
    private val caught = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    override fun before() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).declareComponentUnbindable(
            android.content.ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("UNCAUGHT on ${t.name}")
            e.printStackTrace()
            // Firebase sessions' messenger on Robolectric's null binder: the test host, not the app.
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.") }) caught += e
        }
    }

    override fun after() {
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("UNCAUGHT after the test on ${t.name}")
            e.printStackTrace()
        }
        caught.firstOrNull()?.let { throw AssertionError("uncaught on another thread", it) }
    }
}
