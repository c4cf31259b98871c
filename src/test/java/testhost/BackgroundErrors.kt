package testhost

import java.util.Collections

/** Records exceptions thrown on background threads (Rx, coroutines) instead of letting them end the test VM. */
object BackgroundErrors {
    fun install(): MutableList<Throwable> {
        val errors = Collections.synchronizedList(mutableListOf<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); errors += e }
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { e -> e.printStackTrace(); errors += e }
        return errors
    }
}
