/*
 * Routes replies and events to screens, presenters and clients, choosing by an integer kind both
 * how to cast the target and which calls to make. The onSuccess, onSuccess2, onFailure2,
 * onFailure3 and onScanCancelled methods take kind and target as arguments. The stream,
 * preferences, response-body and future members instead use the target field that a constructor
 * stores. A cast that does not match the kind throws ClassCastException. Success and failure
 * replies of kind 4 share one progress counter on the fragment, so the order of replies does not
 * matter.
 */
package app.callback

import app.state.StateHolder
import com.renretia.unified.nets.modules.main.view.MainActivity
import retrofit.mime.TypedInput
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver as FutureResolver
import java.io.InputStream
import java.io.IOException
import java.io.File
import okhttp3.ResponseBody
import okhttp3.MediaType
import app.util.Checks
import app.text.EditTextHelper
import androidx.core.content.ContextCompat as ContextDirs
import app.futures.CombinedFuture
import java.security.Key as EncodableKey
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as FutureCompleter
import android.widget.EditText
import android.util.Log
import android.content.SharedPreferences
import android.content.Context
import app.prepaid.api.PrepaidClient
import app.ui.ResponseCallback as ActionHandler
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.UserSessionManager
import vcc.history.ui.WalletFragment
import callbacks.WalletPresenter
import app.ui.focus.VccSignInFragment
import app.ui.focus.UserSelectionCallback
import app.vcc.VccUserPresenter
import app.ui.BaseDialogActivity
import app.status.CardStatusFormatter
import app.network.callback.RefundPresenter
import app.presenter.PresenterHolder
import nets.prepaid.PrepaidCardFragment
import nets.prepaid.HistoryAdapter
import app.prepaid.PrepaidHistoryPresenter
import app.history.ui.TransactionHistoryFragment
import app.history.TransactionHistoryPresenter
import app.format.NumberFormats
import app.binding.PrepaidCardBinding
import display.AmountDisplay
import app.alert.AlertDialogs
import androidx.appcompat.widget.v1
import android.widget.TextView
import android.view.View
import com.renretia.unified.nets.utils.EncryptingInterceptor
import api.client.KillSwitchApi as UvmcApi
import api.client.ServiceFactory


/**
 * Branches split off CallbackHolder (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal abstract class CallbackHolderUnusedKinds : FutureResolver<Any?>, TypedInput {
    /**
     * Set once by the constructor that is used: 14 for the preferences path and 3 for the EditText
     * path.
     */
    @JvmField
    val kind: Int

    /**
     * Object that the member methods without a target parameter cast. Its runtime type must match
     * the method called, for example SharedPreferences for clearPrefs.
     */
    @JvmField
    var target: Any? = null

    /**
     * Handles an error reply. Every branch dismisses loading before it shows the error, so the
     * spinner never stays over the message.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val presenter = target as VccUserPresenter
                (presenter.view as VccSignInFragment?)?.dismissLoading()
                (presenter.view as VccSignInFragment?)?.showError(response, null)
            }
            // Sets hasFailure before the count check, so a failure arriving as the last reply
            // still triggers the alert.
            4 -> {
                val fragment = (target as PresenterHolder).view
                fragment.processedCount++
                fragment.setCountText()
                fragment.hasFailure = true
                // Runs once, on the reply that brings the count up to removedCount. With
                // removedCount 3 and replies success, failure, success, the third reply reaches 3,
                // reloads the cards and shows the alert.
                if (fragment.processedCount == fragment.removedCount) {
                    fragment.onUpdateProgress("Checking...")
                    fragment.loadRemovedStatusCards()
                    if (fragment.hasFailure) {
                        fragment.showAlertWithOK(R.string.remove_cc_sofs_pending_verifying)
                    }
                }
            }
            19 -> {
                val holder = target as v1
                (holder.a as WalletFragment?)?.dismissLoading()
                (holder.a as WalletFragment?)?.showError(response, null)
            }
            // Clears the displayed wallet with showWallet(null) before showing the error, so no
            // stale wallet stays on screen.
            26 -> {
                val presenter = target as WalletPresenter
                presenter.view?.dismissLoading()
                presenter.view?.showWallet(null)
                presenter.view?.showError(response, null)
            }
            else -> {
                // The fallback for any kind other than 0, 4, 19 or 26.
                val presenter = target as RefundPresenter
                presenter.view?.dismissLoading()
                presenter.view?.showError(response, null)
            }
        }
    }

    fun onSuccess2(kind: Int, target: Any?, result: ApiResponse<*>) {
        when (kind) {
            7 -> {
                // Takes the key from the raw OkHttp headers of the response. It is null when the
                // header is absent.
                val publicKey = result.raw().headers["public_key"]
                val client = target as PrepaidClient
                if (publicKey != null) {
                    val interceptor = EncryptingInterceptor(publicKey, null, null, null)
                    // Replaces the client's api with one whose interceptor holds the new key. This
                    // happens before keyCallback is told, so later calls made from the callback
                    // already use it.
                    client.api = ServiceFactory.createService(
                        UvmcApi::class.java,
                        interceptor,
                        "https://prepaid.example/uvmcapi/rest/",
                    ) as UvmcApi
                    (client.keyCallback as ResultHandler?)?.onSuccess(publicKey)
                } else {
                    (client.keyCallback as ResultHandler?)?.onFailure3(BaseResponse<Any>(0, "Public key not found!", 0))
                }
            }
            // Kind 22 and the fallback both forward the whole result to the client's stored
            // handler. They differ only in which client and handler field they use.
            22 -> SharedHelper.dispatchResult(result, (target as PrepaidClient).responseCallback as CallbackHolder?)
            else -> SharedHelper.dispatchResult(result, (target as RegistrationClient).actionHandler as ActionHandler?)
        }
    }

    fun onSuccess(kind: Int, target: Any?, result: Any?) {
        when (kind) {
            0 -> {
                val user = result as VccUser?
                val presenter = target as VccUserPresenter
                (presenter.view as VccSignInFragment?)?.dismissLoading()
                // Stores the user in the session before notifying the listener, so the listener
                // can already read it.
                UserSessionManager.instance?.setVccUser(user)
                ((presenter.view as VccSignInFragment?)?.listener as UserSelectionCallback?)?.onUserSelected(user)
            }
            // Same counter logic as the failure branch, except that it leaves hasFailure
            // unchanged.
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
            19 -> {
                val wallet = result as ViewWalletReponse?
                val holder = target as v1
                (holder.a as WalletFragment?)?.dismissLoading()
                if (wallet != null) {
                    val defaultCard = wallet.defaultCard
                    val cards = holder.b as ArrayList<*>
                    // Stops at the first card whose cardNo equals the wallet's defaultCard. If
                    // none matches, c keeps its earlier value.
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
            26 -> {
                val wallet = result as ViewWalletReponse?
                val presenter = target as WalletPresenter
                presenter.view?.dismissLoading()
                // Keeps the wallet on the presenter before showing it, so later presenter logic
                // sees the same object. A null result is stored as well.
                presenter.wallet = wallet
                presenter.view?.showWallet(wallet)
            }
            else -> {
                val presenter = target as RefundPresenter
                // Marked as submitted even when the fragment or its activity is gone. The
                // confirmation dialog is only shown while both are present.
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

    fun onScanCancelled(kind: Int, target: Any?) {
        when (kind) {
            8 -> (target as StateHolder).value
            else -> (target as MainActivity).dialogOnBack?.dismiss()
        }
    }

    /**
     * Passes the throwable to the client together with whichever of its handler fields matches the
     * kind.
     */
    fun onFailure2(kind: Int, target: Any?, t: Throwable) {
        when (kind) {
            7 -> {
                val client = target as PrepaidClient
                client.onRequestFailed(t, client.keyCallback as ResultHandler?)
            }
            22 -> {
                val client = target as PrepaidClient
                client.onRequestFailed(t, client.responseCallback as CallbackHolder?)
            }
            else -> {
                val client = target as RegistrationClient
                client.onRequestFailed(t, client.actionHandler as ActionHandler?)
            }
        }
    }

    /** Clears the stored state when the app has been restored from a backup. */
    constructor(context: Context) {
        // The no-backup directory is excluded from Android backups. A missing marker file together
        // with non-empty preferences therefore means the preferences came from a restore.
        kind = 14
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = ContextDirs.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns true only for the call that creates the file, so the
                // restore check runs once until the file is deleted.
                if (file.createNewFile()) {
                    // Locks on this, the same lock as the synchronized clearPrefs, so reading and
                    // clearing the preferences do not interleave.
                    val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        clearPrefs()
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is
                // enabled for the tag.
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

    fun writeEncoded(key: EncodableKey) {
        try {
            (target as ByteArrayOutputStream).write(key.encoded)
        } catch (e: Exception) {
            // Rethrows as an unchecked exception, so callers need no IOException handling.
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

    /**
     * commit writes synchronously and blocks until the preferences are stored.
     */
    @Synchronized
    fun clearPrefs() {
        (target as SharedPreferences).edit().clear().commit()
    }

    override fun `in`(): InputStream {
        return (target as ResponseBody).byteStream()
    }

    /** Writes [value] big-endian. */
    fun writeInt(value: Int) {
        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits, so each shift selects one
        // byte. 0x01020304 becomes the bytes 01 02 03 04.
        val stream = target as ByteArrayOutputStream
        stream.write(value ushr 24)
        stream.write(value ushr 16)
        stream.write(value ushr 8)
        stream.write(value)
    }

    override fun length(): Long {
        // OkHttp returns -1 when the length is unknown.
        return (target as ResponseBody).contentLength()
    }

    override fun mimeType(): String? {
        val mediaType: MediaType? = (target as ResponseBody).contentType()
        // Null when the body has no Content-Type.
        return mediaType?.toString()
    }

    override fun attachCompleter(completer: FutureCompleter<Any?>): Any {
        val future = target as CombinedFuture
        // The check passes only while no completer is attached yet, so a future takes one
        // completer.
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        // The returned string serves as the future's debug description.
        return "ListFuture[$this]"
    }
}
