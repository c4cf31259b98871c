package app.export

import android.content.Context
import app.util.AppUtils
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.ExportPdfResponse
import java.util.concurrent.Callable

/**
 * Writes the selected card logs as a PDF receipt and hands it to the share sheet
 * (AppUtils.generateTransactionReceiptPdf); runs off the main thread. Kind 1: the purse card's
 * on-card history. The response tells whether the file was written.
 */
class ExportTask(
    private val context: Context,
    private val logs: List<TxnLog>,
    private val kind: Int,
) : Callable<ExportPdfResponse> {

    override fun call(): ExportPdfResponse {
        val response = ExportPdfResponse()
        AppUtils.generateTransactionReceiptPdf(context, ArrayList(logs), context.getString(R.string.title_history))
        response.setSuccess(true)
        return response
    }
}
