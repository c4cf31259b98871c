package testhost

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * On a device an uncaught exception ends the app's process; the crash reporter hands it on to the
 * default handler and, with none there (as under a plain JVM), exits the VM. Installed before any test,
 * this default handler prints the exception instead, so the surefire JVM and the other tests go on.
 */
class KeepVmAlive : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught on ${thread.name}:")
            e.printStackTrace()
        }
    }
}
