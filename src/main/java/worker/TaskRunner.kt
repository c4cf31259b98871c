package worker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the app's background tasks (the purse top-up payment request) one at a time. */
class TaskRunner private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun submit(task: Runnable) {
        executor.submit(task)
    }

    companion object {
        @JvmStatic
        val instance: TaskRunner? = TaskRunner()
    }
}
