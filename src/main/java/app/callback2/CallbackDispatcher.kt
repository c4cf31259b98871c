package app.callback2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import api.client.RawResponseCallback
import app.api.PrepaidServiceHolder
import app.dialog.ConfirmListener
import app.biometric4.SharedHelper
import app.model2.ModelPresenterHolder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList
import prepaid.NpcHomePresenter
import com.renretia.unified.nets.entities.BaseResponse
import nets.webview.RegisterWebFragment
import retrofit2.Response
import java.io.File

/**
 * Replies of the prepaid history screens; kind picks what target is:
 * 4 = ModelPresenterHolder of NpcExportFragment (its holder's callback): the exported statement
 * PDF is shared like the receipt export (app.nets.callback.CallbackAdapter's statement branch);
 * 8 = RegisterWebFragment (PageWebClient mode 0): the OK of the auto top-up registration failure
 * dialog leaves the web page, as the success dialog's button does;
 * 16 = NpcHomePresenter of CardDetailFragment (its holder's callback): the transaction list is
 * shown under its date headers, the loading row goes;
 * 28 = PrepaidServiceHolder of PrepaidHistoryFragment: the card-info reply goes to its
 * accountService, the transaction list (app.dispatch2.ResultDispatcher 27) to its callback.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ResponseCallback, RawResponseCallback,
    ConfirmListener {

    /** Kind 8: the registration failure dialog's button. */
    override fun onConfirm() {
        (target as RegisterWebFragment).parentFragmentManager.popBackStack()
    }

    /** Kind 4: the statement file (null when none was written only ends the loading). */
    override fun onSuccess(obj: Any?) {
        if (kind == 16) {
            val view = (target as NpcHomePresenter).view ?: return
            view.dismissProgress()
            view.emptyState = false
            view.adapter?.setLoading(false)
            view.adapter?.updateItems(view.requireContext(), (obj as NPCTransactionList?)?.transactions)
            return
        }
        val fragment = (target as ModelPresenterHolder).model ?: return
        fragment.hideLoading()
        val file = obj as File? ?: return
        val context = fragment.requireContext()
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent("android.intent.action.SEND")
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
        intent.flags = 1
        intent.setDataAndType(uri, "application/pdf")
        intent.putExtra("android.intent.extra.STREAM", uri)
        intent.putExtra("android.intent.extra.SUBJECT", fragment.getString(2131820544))
        try {
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(2131821995)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, fragment.getString(2131820893), Toast.LENGTH_SHORT).show()
        }
    }

    /** Kind 4: the export failed. */
    override fun onFailure3(baseResponse: BaseResponse<*>) {
        if (kind == 16) {
            val view = (target as NpcHomePresenter).view ?: return
            view.dismissProgress()
            view.adapter?.setLoading(false)
            view.showError(baseResponse, null)
            return
        }
        val fragment = (target as ModelPresenterHolder).model ?: return
        fragment.hideLoading()
        fragment.showError(baseResponse, null)
    }

    /** Kind 28: the card-info reply. */
    override fun onSuccess2(response: Response<*>) {
        val holder = target as PrepaidServiceHolder
        SharedHelper.handleResponse(response, holder.accountService as ResponseCallback?)
    }

    override fun onFailure2(t: Throwable) {
        val holder = target as PrepaidServiceHolder
        holder.handleFailure(t, holder.accountService as ResponseCallback?)
    }
}
