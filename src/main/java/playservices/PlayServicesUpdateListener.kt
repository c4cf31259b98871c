package playservices

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.dialog.ConfirmListener

/**
 * OK on "Google Play services out of date" (the security provider needs an update): opens the
 * store page of Google Play services.
 */
class PlayServicesUpdateListener(val activity: Activity) : ConfirmListener {
    override fun onConfirm() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PLAY_SERVICES")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$PLAY_SERVICES")))
        }
    }

    private companion object {
        const val PLAY_SERVICES = "com.google.android.gms"
    }
}
