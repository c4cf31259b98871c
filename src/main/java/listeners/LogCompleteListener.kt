package listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * Logs how a push-service task ended (SchemaMigrationHandler's push setup): kind 23 the token
 * fetch, 24 the topic subscription.
 */
class LogCompleteListener<T>(val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val what = if (kind == 23) "push token" else "topic subscription"
        if (task.isSuccessful) {
            DiagnosticsLogger.log("FCM", "$what done")
        } else {
            DiagnosticsLogger.log("FCM", "$what failed: " + task.exception?.message)
        }
    }
}
