/*
 * Handles two location outcomes for ScanpayFragment. As a permission result callback, it reruns
 * the location settings check when fine or coarse location is granted. Otherwise it shows a toast
 * and, on API 24 and above, a dialog about disabled location services. As a task failure listener,
 * mode 0 hides loading and starts the system resolution for resolvable failures. Any other mode
 * hides loading and shows the app's permission request dialog.
 */
package app.home2

import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import app.ui.BaseDialogActivity
import app.ui.SwitchClickListener
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.renretia.unified.R
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils

class LocationTaskListener(
    private val fragment: ScanpayFragment,
    private val mode: Int
) : OnFailureListener, ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(state: Map<String, Boolean>) {

        // Map.getOrDefault needs API 24. Below that the result is not inspected, and the user only
        // gets the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Either permission is enough; fine is checked first, but both lead to the same retry.
            if (state.getOrDefault("android.permission.ACCESS_FINE_LOCATION", false)) {

                fragment.checkLocationSettingsRetry()
                return
            }

            if (state.getOrDefault("android.permission.ACCESS_COARSE_LOCATION", false)) {

                fragment.checkLocationSettingsRetry()
                return
            }

            val ctx = fragment.context
            if (ctx != null) {
                Toast.makeText(ctx, "Location is missing", Toast.LENGTH_SHORT).show()
            }

            val hostActivity = fragment.activity

            if (hostActivity != null) {

                // The cast assumes the host is a BaseDialogActivity; any other activity type
                // throws ClassCastException.
                val activity = hostActivity as BaseDialogActivity

                activity.showSystemDialog(
                    "",
                    activity.getString(R.string.location_services_disabled),
                    activity.getString(R.string.enable_location_message),
                    activity.getString(R.string.hf_ok),
                    DialogClickListener(fragment, 0),
                    SwitchClickListener(1)
                )
            }

        } else {

            val ctx = fragment.context
            if (ctx != null) {
                Toast.makeText(ctx, "Location is missing", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onFailure(e: Exception) {

        when (mode) {

            0 -> {

                fragment.dismissLoading()

                // A failure that cannot be resolved only hides loading, with no message.
                if (e is ResolvableApiException) {

                    val hostActivity = fragment.activity

                    if (hostActivity != null) {
                        // The resolution result goes back to the host activity under request code
                        // 100001, not to this listener.
                        e.startResolutionForResult(hostActivity, 100001)
                    }
                }
            }

            else -> {

                fragment.dismissLoading()

                val hostActivity = fragment.activity

                if (hostActivity != null) {

                    val title = fragment.getString(R.string.cardar)
                    val msg = fragment.getString(R.string.rtmpmlc)
                    val cancel = fragment.getString(R.string.cancel)
                    val allow = fragment.getString(R.string.car)

                    // Mode 1 makes the dialog's dismissal also call dismissLoading.
                    val callbacks = PermissionCallbacks(fragment, 1)

                    LogUtils.d(fragment.logTag, "Scan2Pay showRequestPermission")

                    (hostActivity as BaseDialogActivity).showRequestPermission(
                        title,
                        msg,
                        cancel,
                        allow,
                        callbacks
                    )
                }
            }
        }
    }
}
