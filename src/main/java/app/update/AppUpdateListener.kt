/*
 * Turns the backend's version-check reply into an update dialog on the hosting activity. Both
 * dialog variants share one click listener that opens this app's store page, and it falls back to
 * the web listing when no app handles the market scheme.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.ui.BaseDialogActivity
import com.renretia.unified.R
import com.renretia.unified.nets.entities.splash.AppUpdateResponse
import retrofit2.Response

/**
 * App version check of BaseDialogActivity: when the backend asks to show an update, a forced
 * update (canSkip == false) leaves only the store button; otherwise the user may skip it.
 */
class AppUpdateListener(val activity: BaseDialogActivity) {

    fun onAppVersion(response: Response<AppUpdateResponse>) {
        // A reply with no body, or with isDisplay false or null, shows nothing.
        val update = response.body() ?: return
        if (update.isDisplay != true) {
            return
        }
        val openStore = DialogInterface.OnClickListener { _, _ -> openStore() }
        // Only an explicit false makes the update forced. A null canSkip takes the skippable
        // branch, which adds the skip label and uses a different fallback message when description
        // is null.
        if (update.canSkip == false) {
            activity.showSystemDialog(
                activity.getString(R.string.new_version_title),
                update.description ?: activity.getString(R.string.google_play_server_required),
                activity.getString(R.string.open_google_play_store), null, openStore, null
            )
        } else {
            activity.showSystemDialog(
                activity.getString(R.string.new_version_title),
                update.description ?: activity.getString(R.string.google_play_server_out_date_error),
                activity.getString(R.string.open_google_play_store), activity.getString(R.string.skip), openStore, null
            )
        }
    }

    private fun openStore() {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
