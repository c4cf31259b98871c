/*
 * Receives the camera permission result from the fragment's launcher. A grant starts the camera, a
 * refusal hides the scan views and shows the permission layout, and failures are only printed.
 */
package app.pagelist.resume

import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener

class CameraPermissionListener(
    private val fragment: ScanQRFragment
) : ActivityResultCallback<Boolean>,
    OnFailureListener {

    override fun onActivityResult(result: Boolean) {
        if (true == result) {
            fragment.startCamera()
        } else {
            fragment.setScanViewsVisible(false)
        }
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
