package testhost

import java.security.Security
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * On a device an uncaught exception ends the app's process; the crash reporter hands it on to the
 * default handler and, with none there (as under a plain JVM), exits the VM. Installed before any test,
 * this default handler prints the exception instead, so the surefire JVM and the other tests go on.
 *
 * The JVM's security providers are shared by all tests: a test whose code puts Spongy Castle first
 * (JwtHelper, SpongyCastleService) would make the JDK open its trust store with Spongy Castle's PKCS#12,
 * which needs a password, and so fail every later TLS client. Each test ends with the providers as they were.
 */
class KeepVmAlive : RunListener() {
    private val providers = Security.getProviders().toList()

    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught on ${thread.name}:")
            e.printStackTrace()
        }
    }

    override fun testFinished(description: Description?) {
        Security.getProviders().filter { it !in providers }.forEach { Security.removeProvider(it.name) }
    }
}
