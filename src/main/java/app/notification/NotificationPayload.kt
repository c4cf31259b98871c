package app.notification

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.app.Activity
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.renretia.unified.nets.entities.BaseResponse
import java.io.File

/**
 * Merged holder of a callback [target] and the [kind] of use it serves. Kind 12: the prepaid
 * top-up page's redirect target (TopupWebViewClient pops that TopupFragment on the callback URL).
 * Kind 18: OK of the "NFC is off" dialog after a failed card read ([target] the activity) opens the
 * NFC settings.
 * Kind 19: the export screens' result (ExportCallback, [target] the fragment): the written PDF
 * opens in a viewer through the app's FileProvider; a failure shows its message.
 */
class NotificationPayload(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 18) {
            (target as Activity).startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
    }

    fun onSuccess(file: File) {
        val fragment = target as Fragment
        val context = fragment.context ?: return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(view, null))
    }

    fun onFailure(response: BaseResponse<*>) {
        val context = (target as Fragment).context ?: return
        Toast.makeText(context, response.errorResponse.message, Toast.LENGTH_LONG).show()
    }
}
