/*
 * Serves many unrelated callback roles from one class: kind chooses the branch and target holds
 * the object that branch casts back, such as a request or fragment holder, a coroutine
 * continuation, a comparator or a content provider client. The network paths forward a result to
 * the callback stored in a holder or update the holder's fragment, hiding its progress first. The
 * two secondary constructors fix kind 22 (a string array) and kind 29 (a provider client). A
 * target of the wrong type for the chosen branch throws ClassCastException.
 */
package app.form

import android.os.Bundle
import com.renretia.unified.nets.R
import nfp.NfpHolder
import nfpotp.OtpFragment
import okhttp3.ResponseBody
import nfpcallback.NfpResponseCallback
import retrofit2.Callback
import results.ResultHandler
import presenter.PresenterComponent
import popup.PopupPlacement
import icons.IconCallback
import holders.ListenerHolder
import app.dialog.DialogController
import app.dialog.ConfirmListener
import app.dialog.ActionDialogController
import com.google.android.gms.tasks.OnSuccessListener
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.IntOffset
import kotlin.coroutines.Continuation
import java.util.Collections
import java.io.EOFException
import scanpay.ScanPayFragment
import retrofit2.Invocation
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.Response
import app.nets.payment.NfpPaymentFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import holders.HolderFragment
import history.TransactionHistoryApi
import history.HistoryPage
import transactions.grouping.TransactionGrouper
import com.renretia.unified.nets.modules.main.view.MainActivity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.IntRect
import android.util.Log
import android.os.RemoteException
import android.net.Uri
import android.database.Cursor
import android.content.Context
import android.content.ContentProviderClient
import com.renretia.unified.nets.setDebouncedClickListener
import java.util.Objects
import java.util.Locale
import java.text.SimpleDateFormat
import torvirel.VelvoVoFragment
import vccholder.SetupHolder
import scanresult.FinishAction
import scanpay.confirm.SuccessDialogFragment
import scanpay.confirm.ConfirmActionListener
import scanflow.ScanHolder
import prepaidlimit.ActionHolder
import notificationstate.NavState
import lockpresenter.ResultHolder
import listeners.LimitToggleListener
import ipcheck.OtpHolder
import app.home3.HomeFragment
import app.dialog.IconDialogFragment
import app.adapter.PrepaidCardFragment
import databinding.FragmentScanPayCardBinding
import databinding.FragmentScanPayBinding
import databinding.FragmentPrepaidLimitBinding
import app.binding.FragmentHomeBinding
import databinding.DialogDefaultCardBinding
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.scanpay.QrDebitResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidLimitInfoResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.notification.NotificationLastCreated
import com.renretia.unified.nets.entities.IpPublicResponse
import com.renretia.unified.nets.UserSessionManager
import cardinfo.LimitHolder
import callbacks.CallbackAdapter
import dialogs.InsufficientBalanceDialog
import android.widget.Toast
import android.view.View
import actions.ClickHandler
import state.holder.RequestHolder
import publickey.KeyHolder
import pagerequests.PageRequestHolder
import limitapi.LimitCallback
import com.renretia.unified.nets.utils.EncryptingInterceptor


/**
 * Branches split off ResultCallback (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class ResultCallbackUnusedKinds(@JvmField val target: Any?, @JvmField val kind: Int)
    : PopupPositionProvider, ResultHandler, ListenerHolder,
        ActionDialogController, PresenterComponent, IconCallback, ConfirmListener,
        DialogController, Callback<Any?>, NfpResponseCallback {
    /**
     * The kind parameter shadows the property, so the caller decides the branch. For kinds 6, 12,
     * 19 and 20 the holder's fail() receives the error together with its own stored callback, cast
     * to the type that kind uses; any other kind does nothing.
     */
    fun onApiFailure(kind: Int, target: Any?, e: Throwable) {
        when (kind) {
            6 -> {
                val h = target as RequestHolder
                h.fail(e, h.callback as ResultCallback?)
            }
            12 -> {
                val h = target as PageRequestHolder
                h.fail(e, h.callback as androidx.viewpager2.widget.j_2?)
            }
            19 -> {
                val h = target as RequestHolder
                h.fail(e, h.callback as LimitCallback?)
            }
            20 -> {
                val h = target as KeyHolder
                h.fail(e, h.callback as CallbackAdapter?)
            }
        }
    }

    /**
     * Success side of onApiFailure, again selected by the kind argument: kinds 6, 12 and 19 hand
     * the raw Retrofit response to ResponseDispatcher with the holder's callback, and any unlisted
     * kind is ignored.
     */
    fun onApiResponse(kind: Int, target: Any?, response: Response<*>) {
        when (kind) {
            6 -> {
                ResponseDispatcher.dispatch(response, (target as RequestHolder).callback as ResultCallback?)
            }
            12 -> {
                ResponseDispatcher.dispatch(
                    response,
                    (target as PageRequestHolder).callback as androidx.viewpager2.widget.j_2?
                )
            }
            19 -> {
                ResponseDispatcher.dispatch(response, (target as RequestHolder).callback as LimitCallback?)
            }
            20 -> {
                // The key is read from the public_key response header, not the body. With a key
                // the holder gets a new EncryptingInterceptor and the callback a success message;
                // without one the callback gets an error BaseResponse and publicKeyHolder keeps
                // its old value.
                val key = response.raw().header("public_key")
                val h = target as KeyHolder
                if (key != null) {
                    h.publicKeyHolder = EncryptingInterceptor(key, null, null, null)
                    (h.callback as CallbackAdapter?)?.onSuccess("Got public key!")
                } else {
                    (h.callback as CallbackAdapter?)?.onError(
                        BaseResponse(0, "Public key not found!", 0)
                    )
                }
            }
        }
    }

    /**
     * Error routing by kind; every kind not listed falls to the ActionHolder branch, so a target
     * of another type there throws ClassCastException.
     */
    fun onError(kind: Int, target: Any?, response: BaseResponse<*>) {
        when (kind) {
            9 -> {
                val holder = target as NfpHolder
                // Each fragment branch hides progress before showing the error, so the progress
                // indicator does not stay up behind the error dialog.
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(response, null)
            }
            // Default-card dialog: hides its progress bar, toasts the failure, reports null to the
            // dialog's callback so the caller learns no card was set, then dismisses the dialog.
            0 -> {
                val holder = target as SelectionState
                holder.fragment?.let {
                    (it.binding!! as DialogDefaultCardBinding).progress.visibility = View.GONE
                }
                holder.fragment?.let { dialog ->
                    Toast.makeText(dialog.context, "Failed set default card", Toast.LENGTH_LONG).show()
                    dialog.callback?.onLoaded(null)
                    dialog.dismiss()
                }
            }
            1 -> {
                val holder = target as SetupHolder
                (holder.controller as VelvoVoFragment?)?.dismissDialog()
                (holder.controller as VelvoVoFragment?)?.showResponseError(response, null)
            }
            5 -> {
                response.errorResponse.message
                AppFlags.debug
            }
            // A failed public IP lookup still marks the OTP screen ready, with address NA, the
            // same value the success path uses when no IP comes back, so the screen is not left
            // waiting.
            8 -> {
                AppFlags.debug
                val client = target as OtpHolder
                client.fragment?.apply {
                    this.ipReady = true
                    ipInfo.ipAddress = "NA"
                }
            }
            // Unlike the other branches, scan-to-pay passes a follow-up action built from this
            // holder and 9 to onResponseError instead of null.
            10 -> {
                val holder = target as ScanHolder
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(
                    response, com.google.android.play.core.appupdate.f_2(holder, 9)
                )
            }
            else -> {
                val holder = target as ActionHolder
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(response, null)
            }
        }
    }

    /**
     * Success routing by kind, with the same shadowing of the kind property as the other handlers;
     * the result is cast to the response type each branch expects, and unlisted kinds fall to the
     * prepaid-limit branch.
     */
    fun onSuccess(kind: Int, target: Any?, result: Any?) {
        when (kind) {
            9 -> {
                result as ResponseBody?
                val holder = target as NfpHolder
                holder.fragment?.hideProgress()
                // otpShown makes this run once per holder: a repeated success leaves the OTP
                // screen already shown instead of adding another one.
                if (!holder.otpShown) {
                    holder.otpShown = true
                    holder.navigator?.let { ctrl ->
                        ctrl.fragment?.let { host ->
                            val fragmentManager = host.parentFragmentManager
                            // The OTP fragment receives the holder and is placed in the
                            // container_otp_verification view through the host's parent fragment
                            // manager.
                            val args = Bundle()
                            val fragment = OtpFragment()
                            fragment.setArguments(args)
                            fragment.holder = holder
                            host.showFragment(fragmentManager, R.id.container_otp_verification, fragment)
                        }
                    }
                }
            }
            // Default-card dialog on success: hides progress, toasts the chosen card, passes the
            // selected NPCHomeResponse to the callback and dismisses.
            0 -> {
                result as ResponseBody?
                val holder = target as SelectionState
                holder.fragment?.let {
                    (it.binding!! as DialogDefaultCardBinding).progress.visibility = View.GONE
                }
                holder.fragment?.let { dialog ->
                    Toast.makeText(
                        dialog.context,
                        "Set Card ${dialog.selectedCard}",
                        Toast.LENGTH_LONG
                    ).show()
                    dialog.callback?.let { callback ->
                        var selected: NPCHomeResponse? = null
                        val adapter = dialog.adapter
                        // An index below 0 means nothing is selected; that case and a null card
                        // list both leave selected null, so the callback can receive null even
                        // after a successful call.
                        val index = adapter.selectedIndex
                        if (index >= 0) {
                            val cards = adapter.cards
                            if (cards != null) {
                                selected = cards[index] as NPCHomeResponse?
                            }
                        }
                        callback.onLoaded(selected)
                    }
                    dialog.dismiss()
                }
            }
            // Saves the fetched VCC user in the session singleton before the setup screen closes
            // its dialog and moves to stage 4.
            1 -> {
                val vccUser = result as VccUser?
                UserSessionManager.instance?.setVccUser(vccUser)
                val holder = target as SetupHolder
                (holder.controller as VelvoVoFragment?)?.dismissDialog()
                (holder.controller as VelvoVoFragment?)?.stageController?.showStage(4, false)
            }
            // Here target is itself a one-argument function; the result is passed to it unchanged.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as Function1<Any?, Any?>
                listener(result)
            }
            8 -> {
                val ipResponse = result as IpPublicResponse?
                Objects.toString(ipResponse)
                AppFlags.debug
                // A null response or a null ip both become NA, so ipReady is set whether or not an
                // address was returned.
                val ip = ipResponse?.ip ?: "NA"
                val otpHolder = target as OtpHolder
                otpHolder.fragment?.apply {
                    ipReady = true
                    ipInfo.ipAddress = ip
                }
            }
            10 -> {
                val response = result as QrDebitResponse?
                val holder = target as ScanHolder
                holder.fragment?.hideProgress()
                if (response != null) {
                    // Status 000 is success; any other code is matched against the four codes the
                    // fragment holds.
                    if (response.statusCode == "000") {
                        holder.fragment?.let { fragment ->
                            fragment.activity?.let { activity ->
                                fragment.shareInformation?.let { _ ->
                                    val txnDate = response.txnDate
                                    val txnTime = response.txnTime
                                    // The date and time fields are joined with a dash to fit the
                                    // ddMMyyyy-HHmmss pattern and then reformatted with a month
                                    // name in the default locale; input in another form makes
                                    // parse throw ParseException.
                                    val dateFormat = SimpleDateFormat("ddMMyyyy-HHmmss")
                                    val date = dateFormat.parse("$txnDate-$txnTime")
                                    val outputFormat = SimpleDateFormat("dd MMM yyyy HH:mm:ss")
                                    val formattedDate = outputFormat.format(date)

                                    // The success dialog is built only on the first success and
                                    // kept in the fragment; later successes reuse it with the
                                    // arguments it was given then.
                                    if (fragment.successDialog == null) {
                                        val merchantName = response.acceptorName
                                        val amount = response.amount.toInt()
                                        val stan = response.stan
                                        val dialog = SuccessDialogFragment()
                                        val dialogArgs = Bundle()
                                        dialogArgs.putString("args.ARG_MERCHANT_NAME", merchantName)
                                        dialogArgs.putString("args.ARG_TXN_TIME", formattedDate)
                                        dialogArgs.putInt("args.ARG_TXN_AMOUNT", amount)
                                        dialogArgs.putString("args.ARG_TXN_STAN", stan)
                                        dialog.arguments = dialogArgs
                                        fragment.successDialog = dialog
                                    }

                                    AppFlags.log(fragment.logTag, "Scan2Pay SuccessDialog")
                                    fragment.successDialog?.isCancelable = false
                                    fragment.successDialog?.listener = FinishAction(fragment, false)

                                    fragment.successDialog?.let { dialogFragment ->
                                        val fm = activity.supportFragmentManager
                                        val tag = PrepaidCardFragment::class.java.simpleName
                                        // isShowing != true covers both a dialog not yet shown
                                        // (null Dialog) and a hidden one, so a repeated response
                                        // never adds a second copy.
                                        if (dialogFragment.dialog?.isShowing != true) {
                                            dialogFragment.show(fm, tag)
                                        }
                                    } ?: run {
                                        Toast.makeText(fragment.requireContext(), "Missing Property, unable show success", Toast.LENGTH_LONG).show()
                                    }
                                } ?: run {
                                    // Reached only when the fragment has no shareInformation,
                                    // since the block above always yields Unit; no success dialog
                                    // is shown then.
                                    Toast.makeText(fragment.requireContext(), "Missing Property, unable show success", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    } else {
                        val fragment = holder.fragment
                        if (fragment != null) {
                            val statusCode = response.statusCode
                            val insufficientBalanceCode = fragment.insufficientBalanceCode
                            val requiredPaymentCode = fragment.requiredPaymentCode
                            val invalidMpanCode = fragment.invalidMpanCode
                            val systemErrorCode = fragment.systemErrorCode

                            // Branches are tried in this order against the fragment's current code
                            // values, so if two codes are equal the first one wins, and a status
                            // matching none gets the generic Alert.
                            when (statusCode) {
                                insufficientBalanceCode -> {
                                    fragment.activity?.let { activity ->
                                        if (fragment.insufficientBalanceDialog == null) {
                                            val shareInfo = fragment.shareInformation
                                            var isVirtualCard = false
                                            if (shareInfo != null && shareInfo.npcHomeResponse != null && shareInfo.npcHomeResponse!!.isVirtualCard != null) {
                                                isVirtualCard = shareInfo.npcHomeResponse!!.isVirtualCard!!
                                            }
                                            val balanceDialog = InsufficientBalanceDialog()
                                            val dialogArgs = Bundle()
                                            dialogArgs.putBoolean("args.ARGS_VIRTUAL_CARD", isVirtualCard)
                                            balanceDialog.arguments = dialogArgs
                                            fragment.insufficientBalanceDialog = balanceDialog
                                        }
                                        AppFlags.log(fragment.logTag, "Scan2Pay showInsufficientBalanceDialog")
                                        fragment.insufficientBalanceDialog?.isCancelable = false
                                        // The listener is set again on every show, so it always
                                        // points at this fragment.
                                        fragment.insufficientBalanceDialog?.listener = CallbackAdapter(fragment, 22)
                                        fragment.insufficientBalanceDialog?.let { dialog ->
                                            dialog.showIfNotShowing(
                                                activity.supportFragmentManager,
                                                PrepaidCardFragment::class.java.simpleName
                                            )
                                        }
                                    }
                                }
                                requiredPaymentCode -> {
                                    // Any null along the shareInformation chain counts as a
                                    // non-virtual card.
                                    val isVirtualCard = if (fragment.shareInformation == null ||
                                        fragment.shareInformation!!.npcHomeResponse == null
                                    ) false else fragment.shareInformation!!.npcHomeResponse!!.isVirtualCard == true

                                    // Only non-virtual cards get the message text; a virtual card
                                    // gets an empty message under the same title.
                                    val message = if (!isVirtualCard) fragment.getString(2131821937)
                                    else ""
                                    val title = fragment.getString(2131821936)
                                    fragment.showAlertDialog("Alert", title, ConfirmActionListener(fragment, 1), message)
                                }
                                invalidMpanCode -> {
                                    (fragment.requireBinding() as FragmentScanPayBinding).payButton.isEnabled = false
                                    fragment.showError("Transaction Declined", response.statusMsg, ConfirmActionListener(fragment, 0))
                                }
                                systemErrorCode -> {
                                    fragment.showError("System Error", response.statusMsg, FinishAction(fragment, false))
                                }
                                else -> {
                                    // Any unmatched status shows its server message with a
                                    // ResultCallback of kind 18 as the follow-up.
                                    fragment.showError("Alert", response.statusMsg, ResultCallback(fragment, 18))
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // The response is stored on the holder, but the form is filled from the
                // presenter's limitInfo; with no presenter or a null limitInfo, only the progress
                // is hidden.
                val response = result as PrepaidLimitInfoResponse?
                val holder = target as ActionHolder
                holder.limitInfo = response
                holder.fragment?.hideProgress()
                holder.fragment?.let { fragment ->
                    fragment.presenter?.let { presenter ->
                        val info = presenter.limitInfo
                        if (info != null) {
                            info.toString()
                            AppFlags.debug
                            // Limits are held in hundredths: maxLimit 50000 gives a hint argument
                            // of 500.0, and userLimit 12345 shows as 123.45.
                            val divisor = 100.0
                            // The toggle listener is attached before isChecked is assigned, so
                            // LimitToggleListener also sees this programmatic change whenever it
                            // flips the switch.
                            val maxLimit = info.maxLimit.toDouble()
                            (fragment.requireBinding() as FragmentPrepaidLimitBinding).limitInput.hint =
                                fragment.getString(2131821308, maxLimit / divisor)
                            (fragment.requireBinding() as FragmentPrepaidLimitBinding).limitSwitch
                                .setOnCheckedChangeListener(LimitToggleListener(fragment, 4))
                            (fragment.requireBinding() as FragmentPrepaidLimitBinding).limitSwitch.isChecked =
                                info.limitEnabled
                            val userLimit = info.userLimit
                            // A zero user limit clears the field so the hint with the maximum
                            // shows instead of 0.00.
                            if (userLimit == 0L) {
                                (fragment.requireBinding() as FragmentPrepaidLimitBinding).limitInput.text?.clear()
                            } else {
                                // Locale.US keeps a dot as decimal separator whatever the device
                                // locale.
                                val formattedLimit = String.format(Locale.US, "%.2f", userLimit / divisor)
                                (fragment.requireBinding() as FragmentPrepaidLimitBinding).limitInput.setText(formattedLimit)
                            }
                            (fragment.requireBinding() as FragmentPrepaidLimitBinding).notificationSwitch.isChecked =
                                info.notificationFlag
                            ((fragment.requireBinding() as FragmentPrepaidLimitBinding).saveButton).setDebouncedClickListener(ClickHandler(6, fragment, info))
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 22: the grouper's entries are copied into a String array sized to match, which toString
     * prints as key-value lines.
     */
    constructor(grouper: TransactionGrouper) : this(
        grouper.entries.toArray(arrayOfNulls<String>(grouper.entries.size)),
        22
    )


    /**
     * Kind 29: acquireUnstableContentProviderClient returns null when no provider answers the uri,
     * which queryProvider and close both tolerate.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        29
    )


    /**
     * target supplies the extra offset on each call. The x position adds it to the anchor's left
     * edge and passes whether the layout is left-to-right; the y position always passes true.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        @Suppress("UNCHECKED_CAST")
        val offset = (target as () -> IntOffset).invoke()
        return IntOffset(
            PopupPlacement.place(
                anchorBounds.left + offset.x,
                popupContentSize.width,
                windowSize.width,
                layoutDirection == LayoutDirection.Ltr
            ),
            PopupPlacement.place(anchorBounds.top + offset.y, popupContentSize.height, windowSize.height, true)
        )
    }

    /**
     * Sorts the given list in place with target as the comparator and returns that same list.
     */
    override fun apply(t: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val list = t as MutableList<Any?>
        @Suppress("UNCHECKED_CAST")
        Collections.sort(list, target as Comparator<Any?>)
        return list
    }

    override fun refresh() {
        (target as ScanPayFragment).showResult()
    }

    override fun onCancel() {
        // no-op
    }

    override fun onDismissed() {
        // no-op
    }

    /**
     * filePath is not used; the result is always page 0 of the history API, and an EOFException
     * from fetch propagates.
     */
    @Throws(EOFException::class)
    override fun readFontFile(filePath: String): HistoryPage {
        return (target as TransactionHistoryApi).fetch(0)
    }

    /**
     * A null client yields null without a query. The selection string is fixed to query = ? with
     * the given arguments filling the placeholder; a RemoteException is logged and turned into
     * null.
     */
    override fun queryProvider(uri: Uri, projection: Array<String>?, selection: Array<String>?): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selection, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * Kind 27 hands the error to a_2.w with target; any other kind treats target as a coroutine
     * continuation and resumes it with the failure.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            27 -> {
                com.google.android.gms.internal.common.a_2.w(target as retrofit2.Callback, t)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as Continuation<Any?>).resumeWith(Result.failure(t))
            }
        }
    }

    /**
     * Kind 27 forwards the body, or an HttpException for a non-2xx response, through a_2. Other
     * kinds resume a continuation: a 2xx with a body succeeds, a 2xx with a null body fails with
     * KotlinNullPointerException, and any other status fails with HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            27 -> {
                val successful = response.isSuccessful
                val future = target as retrofit2.Callback
                if (successful) {
                    com.google.android.gms.internal.common.a_2.v(future, response.body())
                } else {
                    com.google.android.gms.internal.common.a_2.y(future, HttpException(response))
                }
            }
            else -> {
                val successful = response.isSuccessful
                @Suppress("UNCHECKED_CAST")
                val continuation = target as Continuation<Any?>
                if (successful) {
                    val body = response.body()
                    if (body == null) {
                        // Retrofit tags each request it builds with an Invocation; its service and
                        // method names make the message read Response from Service.method was
                        // null. A request without that tag makes !! throw instead.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        continuation.resumeWith(
                            Result.failure(
                                KotlinNullPointerException(
                                    "Response from " + invocation.service().name + "." +
                                        invocation.method().name +
                                        " was null but response body type was declared as non-null"
                                )
                            )
                        )
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
        }
    }

    /**
     * Only kind 13 acts, resetting the payment view model; every other kind does nothing.
     */
    override fun clearDialogAndPop() {
        when (kind) {
            13 -> {
                (target as NfpPaymentFragment).viewModel.reset()
            }
        }
    }

    /**
     * Releases the client from the kind 29 constructor; a null client is skipped.
     */
    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    /**
     * Kind 11 appends the holder fragment to the default text, kind 22 prints the array as pairs,
     * every other kind uses the default text.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> {
                "${super.toString()}{fragment=${target as HolderFragment?}}"
            }
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val array = target as Array<String?>
                val sb = StringBuilder()
                // Entries are read as key then value: an array a, 1, b, 2, c gives the lines a: 1
                // and b: 2, dropping the unpaired last entry. Inside this loop the bounds checks
                // always pass.
                for (i in 0 until array.size / 2) {
                    sb.append(if (i * 2 >= 0 && i * 2 < array.size) array[i * 2] else null)
                    sb.append(": ")
                    sb.append(if (i * 2 + 1 >= 0 && i * 2 + 1 < array.size) array[i * 2 + 1] else null)
                    sb.append("\n")
                }
                sb.toString()
            }
            else -> {
                super.toString()
            }
        }
    }
}
