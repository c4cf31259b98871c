package app.results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callbacks.VehicleDetailsFragment

/**
 * Activity-result callback of a screen; kind 5: the add-vehicle screen came back to
 * VehicleDetailsFragment, and a vehicle added there (RESULT_OK) reloads the list.
 */
class ActivityResultHandler(@JvmField val target: Any, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            (target as VehicleDetailsFragment).presenter?.loadVehicles()
        }
    }
}
