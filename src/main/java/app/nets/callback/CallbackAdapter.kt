/*
 * Turns asynchronous server responses and one dialog click into presenter and view updates for
 * several screens. Each instance is built with an integer kind that decides which presenter type
 * `target` is cast to and which branch of `onSuccess`, `onFailure3` or `onClick` runs. Kind 21
 * stores and shows a payment source list, and kind 14 handles an autopass refund reply. Kind 25
 * saves a merchant id, builds a public key set and starts SDK initialisation, whose result goes to
 * a `CallbackRouter` of kind 21. Any other kind treats a success result as a PDF file and opens a
 * share chooser.
 */
package app.nets.callback

import adapters.CallbackRouter
import autopass.AutopassRefundPresenter
import app.ui.ResponseCallback
import com.quamera.nofsdk.model.PublicKeyComponent
import com.quamera.nofsdk.model.PublicKeySet
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.UserSessionManager as AppComponent
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.autopass.APBaseResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsInitResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import nets.initialize.InitializeInteractor as NetsInitPresenter
import api.client.ApiClient
import paymentmethods.PaymentMethodsPresenter
import prepaidpresenter.PrepaidDetailPresenter as StatementPresenter
import text.StringUtils as Strings
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Region
import android.media.Image
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject

// One instance serves a single callback role, selected by [switching]; [target] is the object it acts on.
class CallbackAdapter : ResponseCallback, android.content.DialogInterface.OnClickListener {
    /**
     * Fixed at construction. This file gives 14, 20, 21 and 25 their own meanings; in the response
     * methods, every other value falls through to the statement/file branch.
     */
    @JvmField val switching: Int
    /**
     * Never checked before use: each branch casts it with a non-null `as`, so a null or wrongly
     * typed target for the chosen kind throws at the cast.
     */
    @JvmField var target: Any? = null


    /**
     * The argument order is target first, then kind, as in `CallbackAdapter(presenter, 21)`.
     */
    constructor(target: Any?, kind: Int) {
        this.switching = kind
        this.target = target
    }



    /**
     * Kind 20: OK of the activity's "no card" dialog after a failed card read
     * (CardReadFailureHandler, target the activity): the NFC reader is enabled again for the next
     * tap.
     */
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        // Every kind other than 20 ignores the click, and the pressed button (`which`) is not
        // looked at for kind 20 either.
        if (switching == 20) {
            (target as app.ui.BaseDialogActivity).enableNfcReader()
        }
    }

    /**
     * Picks the failure handling by kind; only kind 25 forwards the error elsewhere, and the
     * others update the presenter's view directly.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (switching) {
            21 -> {
                val presenter = target as PaymentMethodsPresenter
                // Clearing the cached list keeps the presenter from holding a stale list after the
                // view has been told there is none.
                presenter.sofList = null
                presenter.view?.hideLoading()
                presenter.view?.showSofList(null)
                presenter.view?.showResponseError(response, null)
            }
            14 -> {
                val presenter = target as AutopassRefundPresenter
                presenter.view?.hideLoading()
                presenter.view?.showResponseError(response, null)
            }
            // The original error message is rewrapped in a new response with code 0 and no data,
            // then passed to the screen's callback held by the init presenter.
            25 -> (target as NetsInitPresenter).resultCallback()
                .onFailure3(BaseResponse<Any?>(0, response.errorResponse.message, null))
            else -> {
                // Reached by any kind not listed above; the response content is dropped and the
                // fixed text "U/K" is shown.
                val presenter = target as StatementPresenter
                presenter.view.hideLoading()
                presenter.view.showError("U/K")
            }
        }
    }











    /**
     * Each branch casts the untyped result to a nullable type, so a null result is accepted but a
     * result of another type throws.
     */
    override fun onSuccess(result: Any?) {
        when (switching) {
            21 -> {
                val list = result as SOFList?
                val presenter = target as PaymentMethodsPresenter
                // The list is stored even when null, matching the failure path, which also leaves
                // `sofList` null.
                presenter.sofList = list
                presenter.view?.hideLoading()
                presenter.view?.showSofList(list)
            }
            14 -> {
                val response = result as APBaseResponse?
                val presenter = target as AutopassRefundPresenter
                presenter.view?.hideLoading()
                // When the response is null, loading is hidden and nothing else is shown.
                if (response != null) {
                    // A non-zero code is an error. For example, errorDesc null and respCode 5 give
                    // the text "Error (5)".
                    if (response.respCode != 0) {
                        val view = presenter.view
                        if (view != null) {
                            val errorDesc = response.errorDesc
                            view.showError((errorDesc ?: "Error") + " (" + response.respCode + ")")
                        }
                    } else {
                        val view = presenter.view
                        if (view != null) {
                            // On success, the navigation action's name is posted to the shared
                            // view model before this screen pops itself off the back stack.
                            view.sharedViewModel.value
                                .postChangeView(app.ui.BaseFragment.NavigationAction.AUTOPASS_CHECK_REFUND.toString())
                            view.popBackStack()
                        }
                    }
                }
            }
            25 -> {
                val response = result as NetsInitResponse?
                if (response != null) {
                    val presenter = target as NetsInitPresenter
                    val component = AppComponent.instance
                    // The merchant id is saved only when the session singleton exists; `apply`
                    // writes the preference asynchronously.
                    if (component != null) {
                        val preferences = component.preferences()
                        val mid = response.mid
                        preferences.sharedPreferences.edit().putString("com.obvotix.nets.reader.prefs.PREF_NC_MID", mid).apply()
                    }
                    val context = presenter.context as Context
                    val urlMap = response.urlMap
                    val urlApiGw = response.urlApiGw
                    val appId = response.appId
                    val appSecret = response.appSecret
                    val mapPubKeyId = response.mapPubKeyId
                    val mapPubKeyExp = response.mapPubKeyExp
                    val mapPubKeyModulus = response.mapPubKeyModulus
                    // The first key comes from the server response and seeds the set; the fixed
                    // keys below are added afterwards under their own map keys.
                    val component0 = PublicKeyComponent(mapPubKeyId, mapPubKeyExp, mapPubKeyModulus)
                    val keySet = PublicKeySet(component0)
                    val component1 = PublicKeyComponent(
                        "1", "03",
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                    )
                    val component2 = PublicKeyComponent(
                        "2", "03",
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                    )
                    val component3 = PublicKeyComponent(
                        "3", "03",
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                    )
                    val component4 = PublicKeyComponent(
                        "4", "03",
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                    )
                    val component5 = PublicKeyComponent(
                        "9", "03",
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                    )
                    // Map keys and component ids do not match one-to-one: "0001" to "0004" pair
                    // with ids "1" to "4", while "9999" pairs with id "9".
                    keySet.addHppPublicKey("0001", component1)
                    keySet.addHppPublicKey("0002", component2)
                    keySet.addHppPublicKey("0003", component3)
                    keySet.addHppPublicKey("0004", component4)
                    keySet.addHppPublicKey("9999", component5)
                    // The package resources are used to look up the raw resource by name.
                    // `getIdentifier` returns 0 when no such resource exists.
                    val resources = (presenter.context as Context).resources
                    val packageName = (presenter.context as Context).packageName
                    // The initialisation result does not come back to this adapter. It goes to a
                    // `CallbackRouter` built with the same presenter and kind 21.
                    NofService.initialize(
                        context, urlMap, urlApiGw, appId, appSecret, keySet,
                        resources.getIdentifier(presenter.rawResourceName as String, "raw", packageName),
                        CallbackRouter(presenter, 21)
                    )
                } else {
                    (target as NetsInitPresenter).resultCallback()
                        .onFailure3(BaseResponse<Any?>(0, "Invalid Response (N000)", null))
                }
            }
            else -> {
                // A null file only hides loading; no share sheet or error is shown.
                val file = result as File?
                val presenter = target as StatementPresenter
                presenter.view.hideLoading()
                if (file != null) {
                    val fragment: Fragment = presenter.view
                    // The authority is the package name plus ".provider", e.g. "a.b" becomes
                    // "a.b.provider". It must match a declared FileProvider, or `getUriForFile`
                    // throws.
                    val uri: Uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().packageName + ".provider", file)
                    // A send intent carries the PDF both as data with the "application/pdf" type
                    // and as the stream extra, plus a subject taken from a string resource.
                    val intent = Intent("android.intent.action.SEND")
                    intent.flags = 1
                    intent.setDataAndType(uri, "application/pdf")
                    intent.putExtra("android.intent.extra.STREAM", uri)
                    intent.putExtra("android.intent.extra.SUBJECT", fragment.getString(2131820544))
                    // The chooser is wrapped so that, when no activity can handle the intent, the
                    // user gets a short toast instead of a crash.
                    try {
                        fragment.startActivity(Intent.createChooser(intent, fragment.getString(2131821995)))
                    } catch (e: ActivityNotFoundException) {
                        e.message
                        val debugEnabled = DiagnosticsLogger.enabled
                        Toast.makeText(fragment.requireContext(), fragment.getString(2131820893), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }



}


// Kind 25: the NETS Click init holder (InitializeInteractor) - the screen's result callback it keeps,
// and the name of the raw resource handed to NofService.initialize (its source, "netsclick").
private fun NetsInitPresenter.resultCallback() = initOutput as ResponseCallback
/**
 * Read fresh from `source` on each access; the single caller casts it to String before the
 * resource lookup.
 */
private val NetsInitPresenter.rawResourceName get() = source
