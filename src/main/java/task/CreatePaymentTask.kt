package task

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.topup2.TopupPaymentHandler
import app.ui.holder.TaggedHolder
import codec.ResultUtils
import java.net.URLEncoder

/**
 * Builds the purse top-up payment page request (the form posted to the gateway's
 * TopupPayment.action) for the card's CAN and the amount in cents, and hands it, on the main
 * thread, to the page handler (TopupPaymentHandler mode 0; a failure goes to mode 1). The code
 * names no fields for this form: can and amount are this build's, as the gateway's other requests
 * name the card.
 */
class CreatePaymentTask(
    private val context: Context,
    private val can: ByteArray?,
    private val amountCents: Int,
    private val holder: TaggedHolder
) : Runnable {

    override fun run() {
        val main = Handler(Looper.getMainLooper())
        try {
            // A card read without a CAN gives a blank request, which the handler answers with
            // "Please scan card and try again".
            val canHex = can?.let { ResultUtils.toHex(it) } ?: " "
            val body = "can=" + URLEncoder.encode(canHex, "UTF-8") + "&amount=" + amountCents
            main.post { TopupPaymentHandler(holder, 0).invoke(if (canHex.isBlank()) " " else body) }
        } catch (e: Exception) {
            main.post { TopupPaymentHandler(holder, 1).invoke(e) }
        }
    }
}
