package app.callback

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.v1
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import api.client.ResultCallback2
import api.client.ServiceFactory
import api.client.UvmcApi
import app.alert.AlertDialogs
import app.amount.AmountDisplay
import app.binding.PrepaidCardBinding
import app.binding.FragmentSelectVehiclesBinding
import app.callbacks.CallbackAdapter
import app.card.CardClient
import app.compat.PurseDetailFragment
import app.concurrent.FutureCompleter
import app.concurrent.FutureResolver
import app.crypto.EncodableKey
import app.dialog.ConfirmListener
import app.events.ScanEventListener
import app.fees.FeesPresenter
import app.format.NumberFormats
import app.futures.CombinedFuture
import app.handler.ResultHandler
import app.history.TransactionHistoryPresenter
import app.history.ui.TransactionHistoryFragment
import retrofit2.Response as ApiResponse
import app.initialize.ActionHandler
import app.initialize.InitializePresenter
import app.listener.ResultListener
import app.biometric4.SharedHelper
import app.nfc.ui.CompleteProcessFragment
import app.payment.PaymentClient
import app.prepaid.PrepaidHistoryPresenter
import app.prepaid.api.PrepaidClient
import nets.prepaid.HistoryAdapter
import nets.prepaid.PrepaidCardFragment
import app.presenter.PresenterHolder
import app.profile.ProfileClient
import app.network.callback.RefundPresenter
import app.refund.api.RefundClient
import app.registration.api.RegistrationClient
import app.state.StateHolder
import app.status.CardStatusFormatter
import app.storage.ContextDirs
import app.text.EditTextHelper
import app.transaction.ui.SelectVehiclesFragment
import app.transaction.ui.SelectionState as VehicleAdapter
import app.transaction.ui.VehicleClickListener
import app.ui.BaseDialogActivity
import app.ui.ResponseCallback
import app.util.Checks
import app.vcc.VccUserPresenter
import app.ui.focus.UserSelectionCallback
import app.ui.focus.VccSignInFragment
import vehicles.SelectVehiclesPresenter
import callbacks.WalletPresenter
import vcc.history.ui.WalletFragment
import app.webview.WebViewFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.user.UserAttributes
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.EncryptingInterceptor
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit.mime.TypedInput
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Callback shared by several screens and clients; [kind] selects the behaviour and [target]
 * holds the object it works on.
 */
class CallbackHolder : ResponseCallback, ScanEventListener, ResultCallback2, FutureResolver,
    ConfirmListener, TypedInput {

    /**
     * Each callback method switches on this value, and target must have the type that branch casts
     * to, or a ClassCastException is thrown. Kinds that no branch lists fall to the else branch,
     * and each method's else branch expects a different type.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 13 gets its own buffer; writeInt, writeBytes and writeEncoded cast target to
        // ByteArrayOutputStream, so other kinds must pass one in through the two-argument
        // constructor.
        if (kind == 13) {
            target = ByteArrayOutputStream()
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /** Clears the stored state when the app has been restored from a backup. */
    constructor(context: Context) {
        kind = 14
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = ContextDirs.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    // Locks this object, which is the same lock the @Synchronized clearPrefs
                    // takes.
                    val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        clearPrefs()
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG. When the file cannot be created, the preferences are left
                // as they are and the check runs again on the next construction.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(text: EditText) {
        kind = 3
        target = EditTextHelper(text)
    }

    override fun onShowTutorialRequested() {}

    override fun onError(response: BaseResponse<*>?) {
        when (kind) {
            0 -> {
                val presenter = target as VccUserPresenter
                (presenter.view as VccSignInFragment?)?.dismissLoading()
                (presenter.view as VccSignInFragment?)?.showError(response, null)
            }
            4 -> {
                val fragment = (target as PresenterHolder).view
                // A failed removal still counts as processed, so progress can reach removedCount.
                // Each removal must report exactly once through onSuccess or onError, because the
                // finish check uses ==, and a count that misses or passes removedCount never
                // triggers it.
                fragment.processedCount++
                fragment.setCountText()
                // This is set before the finish check, so when the last result is a failure the
                // alert is shown too.
                fragment.hasFailure = true
                if (fragment.processedCount == fragment.removedCount) {
                    fragment.onUpdateProgress("Checking...")
                    fragment.loadRemovedStatusCards()
                    if (fragment.hasFailure) {
                        fragment.showAlertWithOK(R.string.remove_cc_sofs_pending_verifying)
                    }
                }
            }
            5 -> {
                val presenter = target as SelectVehiclesPresenter
                (presenter.view as SelectVehiclesFragment).dismissLoading()
                (presenter.view as SelectVehiclesFragment).showError(response, null)
            }
            11 -> {
                val presenter = target as TransactionHistoryPresenter
                (presenter.view as TransactionHistoryFragment?)?.dismissLoading()
                (presenter.view as TransactionHistoryFragment?)?.showError(response, null)
            }
            12 -> {
                val presenter = target as PrepaidHistoryPresenter
                (presenter.view as PrepaidCardFragment).dismissLoading()
                (presenter.view as PrepaidCardFragment).showError(response, ResultHandler(presenter, 16))
            }
            19 -> {
                val holder = target as v1
                (holder.a as WalletFragment?)?.dismissLoading()
                (holder.a as WalletFragment?)?.showError(response, null)
            }
            21 -> {
                val presenter = target as FeesPresenter
                presenter.view?.dismissLoading()
                presenter.view?.showError(response, null)
            }
            25 -> (target as InitializePresenter).view.showError(response, null)
            26 -> {
                val presenter = target as WalletPresenter
                presenter.view?.dismissLoading()
                // On error the view is given a null wallet before the error is shown.
                presenter.view?.showWallet(null)
                presenter.view?.showError(response, null)
            }
            else -> {
                val presenter = target as RefundPresenter
                presenter.view?.dismissLoading()
                presenter.view?.showError(response, null)
            }
        }
    }

    override fun onResponse(result: ApiResponse<*>) {
        when (kind) {
            2 -> SharedHelper.dispatchResult(result, (target as ProfileClient).adapterCallback as CallbackAdapter?)
            7 -> {
                // Without the header, the API is not rebuilt and the key callback gets an error
                // instead.
                val publicKey = result.raw.headers["public_key"]
                val client = target as PrepaidClient
                if (publicKey != null) {
                    val interceptor = EncryptingInterceptor(publicKey, null, null, null)
                    // Replacing client.api routes later prepaid calls through the interceptor
                    // built from this key.
                    client.api = ServiceFactory.createService(
                        UvmcApi::class.java,
                        interceptor,
                        "https://prepaid.example/uvmcapi/rest/",
                    ) as UvmcApi
                    (client.keyCallback as ResultHandler?)?.onSuccess(publicKey)
                } else {
                    (client.keyCallback as ResultHandler?)?.onError(BaseResponse(0, "Public key not found!", 0))
                }
            }
            // Kinds 9 and 22 hand the result back to another CallbackHolder stored on the client.
            9 -> SharedHelper.dispatchResult(result, (target as RegistrationClient).holderCallback as CallbackHolder?)
            17 -> SharedHelper.dispatchResult(result, (target as CardClient).callback as CallbackAdapter?)
            18 -> SharedHelper.dispatchResult(result, (target as PaymentClient).callback as ResultHandler?)
            20 -> SharedHelper.dispatchResult(result, (target as ProfileClient).resultListener as ResultListener?)
            22 -> SharedHelper.dispatchResult(result, (target as PrepaidClient).responseCallback as CallbackHolder?)
            23 -> SharedHelper.dispatchResult(result, (target as RefundClient).callback as ResultHandler?)
            else -> SharedHelper.dispatchResult(result, (target as RegistrationClient).actionHandler as ActionHandler?)
        }
    }

    override fun onConfirmed() {
        // With no host fragment in the chain, confirming does nothing.
        val fragment = (target as PurseDetailFragment).controller?.host?.host
        if (fragment != null) {
            val parentFragmentManager = fragment.parentFragmentManager
            val bundle = Bundle()
            // The web view is opened with an empty argument bundle.
            val webFragment = WebViewFragment()
            webFragment.arguments = bundle
            fragment.replaceFragment(parentFragmentManager, R.id.center_panel, webFragment)
        }
    }

    override fun onDialogDismissed() {
        val fragment = (target as PurseDetailFragment).controller?.host?.host
        if (fragment != null) {
            // Reports the flow to CompleteProcessFragment as an auto top-up registration.
            val bundle = androidx.core.os.bundleOf("args.ARG_ACTION_TYPE" to "atu_registration")
            val completeFragment = CompleteProcessFragment()
            completeFragment.arguments = bundle
            fragment.replaceFragmentNoAnim(fragment.parentFragmentManager, R.id.center_panel, completeFragment)
        }
    }

    override fun onScanCancelled() {
        when (kind) {
            8 -> (target as StateHolder).value
            else -> (target as MainActivity).dialogOnBack?.dismiss()
        }
    }

    /**
     * Write failures are rethrown unchecked, with the original exception kept as the cause.
     */
    fun writeEncoded(key: EncodableKey) {
        try {
            (target as ByteArrayOutputStream).write(key.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    fun writeBytes(bytes: ByteArray) {
        try {
            (target as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    override fun onHide() {}

    @Synchronized
    fun clearPrefs() {
        (target as SharedPreferences).edit().clear().commit()
    }

    override fun `in`(): InputStream {
        return (target as ResponseBody).byteStream()
    }

    /** Writes [value] big-endian. */
    fun writeInt(value: Int) {
        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits, so each shift emits one
        // byte. For example, 0x01020304 becomes 01 02 03 04.
        val stream = target as ByteArrayOutputStream
        stream.write(value ushr 24)
        stream.write(value ushr 16)
        stream.write(value ushr 8)
        stream.write(value)
    }

    override fun length(): Long {
        // OkHttp returns -1 here when the length is unknown.
        return (target as ResponseBody).contentLength()
    }

    override fun mimeType(): String? {
        val mediaType: MediaType? = (target as ResponseBody).contentType()
        // Returns null when the body has no content type.
        return mediaType?.toString()
    }

    override fun attachCompleter(completer: FutureCompleter): Any {
        val future = target as CombinedFuture
        // A second attach fails this state check, so only the first completer is ever stored.
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "ListFuture[$this]"
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val user = result as VccUser?
                val presenter = target as VccUserPresenter
                (presenter.view as VccSignInFragment?)?.dismissLoading()
                // The session user is set even when the view is already gone.
                UserSessionManager.instance?.setVccUser(user)
                ((presenter.view as VccSignInFragment?)?.listener as UserSelectionCallback?)?.onUserSelected(user)
            }
            4 -> {
                val fragment = (target as PresenterHolder).view
                fragment.processedCount++
                fragment.setCountText()
                if (fragment.processedCount == fragment.removedCount) {
                    fragment.onUpdateProgress("Checking...")
                    fragment.loadRemovedStatusCards()
                    if (fragment.hasFailure) {
                        fragment.showAlertWithOK(R.string.remove_cc_sofs_pending_verifying)
                    }
                }
            }
            5 -> {
                val list = result as ArrayList<*>?
                val presenter = target as SelectVehiclesPresenter
                (presenter.view as SelectVehiclesFragment).dismissLoading()
                // When the presenter has no vehicle list, only the loading indicator is dismissed
                // and no adapter is built.
                val vehicles = presenter.vehicles as ArrayList<*>?
                if (vehicles != null) {
                    // At most three vehicles; each active one takes a slot.
                    var remaining = 3
                    if (list != null && !list.isEmpty()) {
                        for (item in list) {
                            if ((item as VccVehicleResponse).isNotTerminated()) {
                                remaining--
                            }
                        }
                    }
                    presenter.remainingSlots = remaining
                    // More than three active vehicles would go negative. For example, 4 active
                    // gives -1, which is stored as 0, while 1 active leaves 2.
                    if (remaining < 0) {
                        presenter.remainingSlots = 0
                    }
                    val slots = presenter.remainingSlots
                    presenter.selectableCount = slots
                    val fragment = presenter.view as SelectVehiclesFragment
                    fragment.showSelectedCount(slots)
                    val adapter = VehicleAdapter(vehicles, slots, fragment)
                    fragment.adapter = adapter
                    adapter.vehicles = vehicles
                    adapter.maxSelectable = slots
                    adapter.notifyDataSetChanged()
                    val binding = fragment.requireBinding() as FragmentSelectVehiclesBinding
                    fragment.requireContext()
                    binding.rvVehicleList.layoutManager = LinearLayoutManager(fragment.requireContext())
                    binding.rvVehicleList.addItemDecoration(DividerItemDecoration(fragment.requireContext(), DividerItemDecoration.VERTICAL))
                    binding.rvVehicleList.adapter = fragment.adapter
                    binding.btnContinue.setOnClickListener(VehicleClickListener(fragment, 0))
                    binding.btnLogout.setOnClickListener(VehicleClickListener(fragment, 1))
                    binding.txtAddVehicleLabel.setOnClickListener(VehicleClickListener(fragment, 2))
                }
            }
            11 -> {
                val list = result as ArrayList<*>?
                val presenter = target as TransactionHistoryPresenter
                var hasMore = false
                if (list != null && !list.isEmpty()) {
                    // The presenter accumulates every page, but the fragment below receives only
                    // this page.
                    presenter.loadedCount += list.size
                    @Suppress("UNCHECKED_CAST")
                    (presenter.transactions as ArrayList<Any?>).addAll(list)
                }
                // Only a full page implies more may follow. With pageSize 20, 20 rows set hasMore,
                // while 15 rows or an empty list do not.
                if (list != null && !list.isEmpty() && list.size == presenter.pageSize) {
                    hasMore = true
                }
                (presenter.view as TransactionHistoryFragment?)?.dismissLoading()
                (presenter.view as TransactionHistoryFragment?)?.showTransactions(list, hasMore)
            }
            12 -> {
                val response = result as AnonymousHistoryResponse?
                val presenter = target as PrepaidHistoryPresenter
                val fragment = presenter.view as PrepaidCardFragment
                if (response != null) {
                    if (fragment.context == null) {
                        fragment.onContextLost()
                    }
                    val context = fragment.requireContext()
                    val statusText = CardStatusFormatter.statusText(
                        context,
                        response.walletStatus ?: "",
                        response.transitStatus ?: "",
                    )
                    // An alert is shown when the formatted status equals this resource string.
                    if (statusText == fragment.context?.getString(2131822032)) {
                        val message = fragment.getString(2131821632)
                        AlertDialogs.showAlert(fragment, "ALERT!", message)
                    }
                    val binding = fragment.requireBinding() as PrepaidCardBinding
                    val statusView = binding.cardInfo.tvStatus as CustomTextView
                    // An empty status hides the view instead of showing a blank label.
                    if (statusText == "") {
                        statusView.visibility = View.GONE
                    } else {
                        statusView.visibility = View.VISIBLE
                        statusView.text = statusText
                    }
                    val balance = response.balance
                    if (balance != null) {
                        // Balance is in cents and formatted without its sign. The sign is passed
                        // separately, so -1234 shows as "-" and 12.34. A Float keeps about seven
                        // significant digits.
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
                        // Characters 2 and 3 are dropped, so "ABCDEF" becomes "AB/EF". A value
                        // shorter than four characters throws.
                        expiry = "${expDate.subSequence(0, 2)}/${expDate.subSequence(4, expDate.length)}"
                    }
                    expiryView.text = expiry
                    (binding.cardDetails.tvElmeLin as CustomTextView).text =
                        if (response.atuFlag) "Enabled" else "Disabled"
                    val listTransaction: ArrayList<PrepaidTransaction>? = response.listTransaction
                    // Without a transaction list, the previous history adapter stays in place.
                    if (listTransaction != null) {
                        fragment.historyAdapter = HistoryAdapter(fragment, listTransaction)
                        binding.rvTransactions.adapter = fragment.historyAdapter
                    }
                }
                (presenter.view as PrepaidCardFragment).dismissLoading()
            }
            19 -> {
                val wallet = result as ViewWalletReponse?
                val holder = target as v1
                (holder.a as WalletFragment?)?.dismissLoading()
                if (wallet != null) {
                    val defaultCard = wallet.defaultCard
                    // The first card whose number equals defaultCard is stored in holder.c. With
                    // no match, holder.c keeps its previous value.
                    val cards = holder.b as ArrayList<*>
                    for (item in cards) {
                        val card = item as CCSOFResponse
                        if (card.cardNo == defaultCard) {
                            holder.c = card
                            break
                        }
                    }
                    (holder.a as WalletFragment?)?.showWallet(wallet)
                }
            }
            21 -> {
                val presenter = target as FeesPresenter
                presenter.feesInfo = result as FeesInfo?
                presenter.view?.dismissLoading()
                presenter.view?.onFeesLoaded()
            }
            25 -> {
                val attributes = result as UserAttributes?
                val presenter = target as InitializePresenter
                if (attributes != null) {
                    val userIdToken = attributes.userIdToken
                    // A null or empty token counts as failure. N004-1 means attributes came back
                    // without a token, and N004-2 means no attributes at all.
                    if (userIdToken != null && userIdToken.isNotEmpty()) {
                        val fragment = presenter.view
                        fragment.muid = attributes.userIdToken
                        fragment.continueRegistration()
                        return
                    }
                    presenter.view.showInitError("Initialize failed (N004-1)")
                } else {
                    presenter.view.showInitError("Initialize failed (N004-2)")
                }
            }
            26 -> {
                val wallet = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                presenter.view?.dismissLoading()
                // The wallet is stored before it is shown, even when it is null.
                presenter.wallet = wallet
                presenter.view?.showWallet(wallet)
            }
            else -> {
                val presenter = target as RefundPresenter
                // This is recorded before any view checks, so it holds even when the fragment or
                // activity is gone. The dialog appears only when both are attached, and the
                // activity must be a BaseDialogActivity.
                presenter.isSubmitted = true
                val fragment = presenter.view
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val message = fragment.getString(2131821192)
                        val handler = ActionHandler(fragment, 9)
                        (activity as BaseDialogActivity).showDialog(null, message, null, null, handler)
                    }
                }
            }
        }
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            // Each failure goes to the same stored client callback that onResponse uses for that
            // kind.
            2 -> {
                val client = target as ProfileClient
                client.onRequestFailed(t, client.adapterCallback as CallbackAdapter?)
            }
            7 -> {
                val client = target as PrepaidClient
                client.onRequestFailed(t, client.keyCallback as ResultHandler?)
            }
            9 -> {
                val client = target as RegistrationClient
                client.onRequestFailed(t, client.holderCallback as CallbackHolder?)
            }
            17 -> {
                val client = target as CardClient
                client.onRequestFailed(t, client.callback as CallbackAdapter?)
            }
            18 -> {
                val client = target as PaymentClient
                client.onRequestFailed(t, client.callback as ResultHandler?)
            }
            20 -> {
                val client = target as ProfileClient
                client.onRequestFailed(t, client.resultListener as ResultListener?)
            }
            22 -> {
                val client = target as PrepaidClient
                client.onRequestFailed(t, client.responseCallback as CallbackHolder?)
            }
            23 -> {
                val client = target as RefundClient
                client.onRequestFailed(t, client.callback as ResultHandler?)
            }
            else -> {
                val client = target as RegistrationClient
                client.onRequestFailed(t, client.actionHandler as ActionHandler?)
            }
        }
    }
}
