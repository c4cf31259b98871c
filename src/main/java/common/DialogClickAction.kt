package common

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.renretia.unified.nets.modules.base.BaseActivity

/**
 * Buttons of BaseActivity's startup dialogs, by [kind]: 1 and 2 the maintenance alert (the app
 * can't be used, it closes), 3 the forced update (opens the store page and closes the app), 4 the
 * optional update (opens the store page).
 */
class DialogClickAction(val activity: BaseActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1, 2 -> activity.finishAffinity()
            3 -> {
                openStore()
                activity.finishAffinity()
            }
            else -> openStore()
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
