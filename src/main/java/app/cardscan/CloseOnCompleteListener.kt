package app.cardscan

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * OnCompleteListener that either closes a resource, or closes the resource's Image and then the resource.
 */
class CloseOnCompleteListener(val resource: ImageProxy, val kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                resource.close()
            }
            else -> {
                val imageHolder: ImageProxy = resource
                // For any nonzero kind the Image under the proxy is closed first (skipped when
                // null), then the holder itself.
                imageHolder.image?.close()
                imageHolder.close()
            }
        }
    }
}
