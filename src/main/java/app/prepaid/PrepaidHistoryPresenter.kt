/*
 * Loads the history of a prepaid card read by NFC, using two requests that both reply to this
 * presenter. load() shows the loading indicator, sets awaitingKey and asks for the encryption key.
 * The key reply then triggers the transaction-list request, which goes out through a service that
 * encrypts with that key. The list reply is passed to SharedHelper.handleResponse with this
 * presenter as the callback, so it comes back through onSuccess or onFailure3. onSuccess fills in
 * the status, balance, expiry, ATU flag and rows. onFailure3 offers a retry that starts over at
 * load(). onDestroy clears view, and any later reply then returns early.
 */
package app.prepaid

import android.view.View
import android.widget.TextView
import api.client.ApiClient
import api.client.KeyApi
import api.client.NpcCardApi
import api.client.RawResponseCallback
import api.client.ServiceFactory
import app.binding.PrepaidCardBinding
import app.biometric4.SharedHelper
import app.dialog.ConfirmListener
import app.support.AppUtils
import app.ui.ResponseCallback
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.utils.EncryptingInterceptor
import display.AmountDisplay
import formatting.StringConcat as NumberFormats
import nets.prepaid.HistoryAdapter
import nets.prepaid.PrepaidCardFragment
import retrofit2.Response

/**
 * Presenter of the history of a prepaid card read by NFC (nets.prepaid.PrepaidCardFragment): fetches
 * the encryption key, then the card's status, balance, expiry, ATU flag and transactions
 * (npc/transaction/listUnlinkedCardTxns, the card number sent encrypted) and shows them.
 */
class PrepaidHistoryPresenter(var view: PrepaidCardFragment?) : RawResponseCallback, ResponseCallback {
    /**
     * The key service is built once and has no interceptor, since the key it fetches is what the
     * later encrypted service needs.
     */
    private val keyApi: KeyApi =
        ServiceFactory.createService(KeyApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as KeyApi

    /** Set while the key is being fetched; the list reply comes through the same callback. */
    private var awaitingKey = false

    fun load() {
        val fragment = view ?: return
        fragment.showLoading()
        // The flag is set before the request goes out, so the reply that arrives on onSuccess2 is
        // read as the key reply.
        awaitingKey = true
        ApiClient.instance?.request(keyApi.fetchRsaKey(), this)
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        // With no key pending, the reply is the transaction list and goes to handleResponse.
        if (!awaitingKey) {
            SharedHelper.handleResponse(apiResponse, this)
            return
        }
        // The flag is cleared before the reply is checked, so the list reply that follows on this
        // same callback takes the branch above.
        awaitingKey = false
        val publicKey = apiResponse.raw().headers["public_key"]
        // A failed reply or a missing public_key header stops here: no list request is sent, and
        // handleResponse reports the reply.
        if (!apiResponse.isSuccessful || publicKey == null) {
            SharedHelper.handleResponse(apiResponse, this)
            return
        }
        // A new encrypting service is built for each key reply, because each load fetches a fresh
        // key.
        val api = ServiceFactory.createService(
            NpcCardApi::class.java, EncryptingInterceptor(publicKey, null, null, null),
            "https://prepaid.example/uvmcapi/rest/"
        ) as NpcCardApi
        ApiClient.instance?.request(api.listUnlinkedCardTxns(AnonymousHistoryRequest(view?.cardNo)), this)
    }

    /**
     * Clearing the flag after a network failure keeps a later reply from being taken for the key.
     */
    override fun onFailure2(throwable: Throwable) {
        awaitingKey = false
        SharedHelper(13).handleFailure(throwable, this)
    }

    /**
     * A null response skips all view updates, but the loading indicator is still dismissed at the
     * end.
     */
    override fun onSuccess(result: Any?) {
        val response = result as AnonymousHistoryResponse?
        val presenter = this
        val fragment = presenter.view ?: return
        if (response != null) {
            // Without a context the method returns before dismissing the loading indicator;
            // onContextLost handles the screen instead.
            if (fragment.context == null) {
                fragment.onContextLost()
                return
            }
            val context = fragment.requireContext()
            val statusText = AppUtils.getStatusText(
                context,
                response.walletStatus ?: "",
                response.transitStatus ?: "",
            )
            // A status text that matches this string resource shows an alert, but the rest of the
            // card is still filled in.
            if (statusText == fragment.context?.getString(2131822032)) {
                val message = fragment.getString(2131821632)
                fragment.showErrorDialog("ALERT!", message)
            }
            val binding = fragment.requireBinding() as PrepaidCardBinding
            val statusView = binding.cardInfo.tvStatus as CustomTextView
            if (statusText == "") {
                statusView.visibility = View.GONE
            } else {
                statusView.visibility = View.VISIBLE
                statusView.text = statusText
            }
            val balance = response.balance
            if (balance != null) {
                // The balance is in hundredths and its sign is shown on its own: a balance of
                // -12345 becomes 123.45, which is formatted and then shown after "-".
                val amount = Math.abs(balance) / 100.0f
                val balanceView = binding.cardInfo.tvBalance as CustomTextView
                val formatted = NumberFormats.format(',', '.', NumberFormats.pattern(3, 2, 2), amount)
                if (balance >= 0L) {
                    AmountDisplay.show("", formatted, balanceView)
                } else {
                    AmountDisplay.show("-", formatted, balanceView)
                }
            }
            val expiryView: TextView = binding.cardDetails.tvExpiry as CustomTextView
            val expDate = response.expDate
            var expiry = ""
            if (expDate != null) {
                // The first two characters and the characters from index 4 onward are joined and
                // characters 2 and 3 are dropped: "122028" becomes "12/28". A value shorter than
                // four characters makes subSequence throw.
                expiry = "${expDate.subSequence(0, 2)}/${expDate.subSequence(4, expDate.length)}"
            }
            expiryView.text = expiry
            (binding.cardDetails.tvElmeLin as CustomTextView).text =
                if (response.atuFlag) "Enabled" else "Disabled"
            // A null list leaves the adapter that was set before in place.
            val listTransaction: ArrayList<PrepaidTransaction>? = response.listTransaction
            if (listTransaction != null) {
                fragment.historyAdapter = HistoryAdapter(fragment, listTransaction)
                binding.rvTransactions.adapter = fragment.historyAdapter
            }
        }
        (presenter.view as PrepaidCardFragment).dismissLoading()
    }

    /**
     * The retry listener calls load() again, which starts over by fetching a new key.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        val presenter = this
        if (presenter.view == null) return
        (presenter.view as PrepaidCardFragment).dismissLoading()
        (presenter.view as PrepaidCardFragment).showError(response, ConfirmListener { presenter.load() })
    }

    /**
     * Clearing view is the only teardown here; requests still in flight end early when they see a
     * null view.
     */
    fun onDestroy() {
        view = null
    }
}
