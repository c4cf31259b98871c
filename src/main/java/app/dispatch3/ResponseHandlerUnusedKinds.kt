/*
 * Implements many interfaces on one object, with kind choosing the behaviour and the single target
 * field holding the state. The kind constructor can create a target itself, while the ByteBuffer
 * and size constructors fix kinds 19 and 18. I, f and skip read target as a big-endian ByteBuffer,
 * and the camera-config overrides hand this instance to S7.a_2. The onSuccess, onSuccess2,
 * onFailure2 and onFailure3 methods route network results by kind. In those four methods the
 * target parameter shadows the field, so they act on the object passed in rather than the stored
 * one.
 */
package app.dispatch3

import webview.MessageDialogListener
import dialog.ConfirmDialogFragment
import nets.webview.RegisterWebFragment
import app.base.dialog.LoginFragment
import oblavo.OblavoSession
import app.vcc.setup2.VelvoVoPresenter
import card.CardRequest
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse
import verify.VerifyAccountRequest
import api.ApiManager
import api.client.ApiClient
import app.binding.ImageHeaderBinding
import callbacks.CallbackAdapter
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.entities.ciam.OblavoRequest
import com.renretia.unified.nets.entities.vcc.account.VccUser
import crypto.CryptoUtils
import java.net.URI
import sso.SingpassHandler
import androidx.appcompat.widget.i0_2
import W5.d_2
import a0.B_2
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.MenuItem
import androidx.appcompat.app.I_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.F_2
import androidx.camera.core.impl.G_2
import androidx.camera.core.impl.c0_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import java.io.IOException
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import npc.NpcListenerAdapter
import deactivation.DeactivationPresenter
import app.binding.FragmentVccDeactivationPaymentInfoBinding
import app.base.fragment.ItemSpinnerAdapter
import androidx.appcompat.widget.y0_2
import app.textwatch.FieldTextWatcher
import clicklistener.ClickListenerAdapter
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Parts split off ResponseHandler (app/dispatch3): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class ResponseHandlerUnusedKinds : X3.q_2, X3.A_2, X4.e_2, U6.k_2, MessageDialogListener,
    a0.r_2, a4.h, i0_2, m.h, androidx.camera.core.impl.r_2 {
    /**
     * Set once in every constructor. E, c and o branch on it.
     */
    val kind: Int

    /**
     * Holds whatever a constructor or caller supplies. Each method casts it to the type its branch
     * expects, so a mismatch throws ClassCastException.
     */
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 11, 26 and 27 create a target here. Any other kind leaves it null until
        // something assigns it.
        when (kind) {
            11 ->
                target = CallbackHandler(3)

            26 -> {
                // Each instance gets its own new lock object, not one shared between instances.
                val lock = Any()
                target = androidx.camera.core.impl.d_2(lock)
            }

            27 ->
                target = J0.e_2(arrayOfNulls<androidx.compose.foundation.lazy.layout.h>(16))
        }
    }

    /**
     * Switches the buffer to big-endian in place. Any other user of the same buffer object sees
     * that order too, and I, f and skip all read from its current position.
     */
    constructor(buffer: ByteBuffer) {
        kind = 19
        this.target = buffer
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(width: Float, height: Float) {
        kind = 18
        // Wraps the width and height in B_2 together with a third value of 0.01f. get returns this
        // object for any index.
        target = B_2(width, height, 0.01f)
    }

    /**
     * Kind 24 never handles the item. Other kinds read the ActionMenuView's C; when it is present,
     * the Toolbar behind its adapter tries the item through L.a. Only if that returns false does
     * the toolbar's O, when set, get it through onMenuItemSelected. Returns true only when one of
     * them consumed the item, and false when C is null.
     */
    override fun E(menu: m.j_2, item: MenuItem): Boolean {
        when (kind) {
            24 -> return false
            else -> {
                val outerMenu = (target as ActionMenuView).C
                var handled = false
                if (outerMenu != null) {
                    val toolbar = (outerMenu as ListenerAdapter).target as Toolbar
                    val consumed: Boolean
                    if (toolbar.L.a(item)) {
                        consumed = true
                    } else {
                        val parent = toolbar.O
                        consumed = if (parent != null)
                            ((parent as NpcListenerAdapter).target as I_2).b.a.onMenuItemSelected(0, item)
                        else false
                    }
                    if (consumed) {
                        handled = true
                    }
                }
                return handled
            }
        }
    }

    override fun F(uri: Uri): R3.e_2 {
        return R3.a_2(target as ContentResolver, uri, 0)
    }

    /**
     * This override and the other camera-config overrides pass this instance, plus any arguments,
     * to the matching S7.a_2 helper and return its result as is.
     */
    override fun N(
        f: A.f_2
    ) {
        S7.a_2.b(
            this,
            f
        )
    }

    override fun R(c: androidx.camera.core.impl.c_2): F_2 {
        return S7.a_2.e(
            this,
            c
        )
    }

    override fun S(c: androidx.camera.core.impl.c_2, o: Any?): Any? {
        return S7.a_2.o(
            this,
            c,
            o
        )
    }

    override fun a(c: androidx.camera.core.impl.c_2): Boolean {
        return S7.a_2.a(
            this,
            c
        )
    }

    override fun d(c: androidx.camera.core.impl.c_2, f: F_2): Any? {
        return S7.a_2.p(
            this,
            c,
            f
        )
    }

    /**
     * For kind 24, when the action bar's a.a.o() is true the callback's onPanelClosed runs.
     * Otherwise onMenuOpened runs only if onPreparePanel returns true. Other kinds forward j to
     * the ActionMenuView's x when it is non-null.
     */
    override fun c(j: m.j_2) {
        when (kind) {
            24 -> {
                val actionBar = target as I_2
                val showing = actionBar.a.a.o()
                val callback = actionBar.b
                if (showing) {
                    callback.onPanelClosed(108, j)
                } else if (callback.onPreparePanel(0, null, j)) {
                    callback.onMenuOpened(108, j)
                }
            }
            else -> (target as ActionMenuView).x?.c(j)
        }
    }

    /**
     * Ignores index and returns the B_2 made by the size constructor. Any other target throws
     * ClassCastException.
     */
    override fun get(index: Int): a0.A_2 {
        return target as B_2
    }

    /**
     * Returns the shared c0_2.c on every call. assertNoDefaultConfig relies on this being a c0_2.
     */
    override fun h(): G_2 {
        return c0_2.c
    }

    override fun l(c: androidx.camera.core.impl.c_2): Any? {
        return S7.a_2.n(
            this,
            c
        )
    }

    override fun m(): Set<*> {
        return S7.a_2.m(
            this
        )
    }

    /**
     * Chooses the loader by kind. Kind 4 uses the Context target. Kind 5 asks v for a
     * Uri-to-ParcelFileDescriptor loader and pairs it with the Resources target. Kind 6 passes
     * this instance. Any other kind expects a CallbackHandler target, such as the one kind 11
     * creates.
     */
    override fun o(v: X3.v_2): X3.p_2 {
        return when (kind) {
            4 -> X3.l_2(
                target as Context, 0
            )
            5 -> {
                val loader = v.b(
                    Uri::class.java, ParcelFileDescriptor::class.java
                )
                X3.b_2(
                    target as Resources, loader
                )
            }
            6 -> X3.B_2(
                this
            )
            else -> Y3.a_2(
                target as CallbackHandler
            )
        }
    }

    override fun v(c: androidx.camera.core.impl.c_2): Set<*> {
        return S7.a_2.g(
            this,
            c
        )
    }

    /**
     * Reads one byte and masks it with 0xFF so bytes above 127 stay positive: 0xFF gives 255, not
     * -1. An empty buffer raises EndOfFileException rather than the buffer's own underflow
     * exception.
     */
    override fun I(): Short {
        val byteBuffer = (target as ByteBuffer)
        if (byteBuffer.remaining() < 1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return (byteBuffer.get().toInt() and 0xFF).toShort()
    }

    override fun f(): Int {
        return (I().toInt() shl 8) or I().toInt()
    }

    /**
     * Advances by at most the remaining bytes and returns the count skipped: with 10 remaining,
     * skip(25) moves 10 and returns 10. The min against an Int makes the toInt exact. The Buffer
     * cast calls Buffer.position(int) directly instead of the ByteBuffer override.
     */
    override fun skip(l: Long): Long {
        val byteBuffer = (target as ByteBuffer)
        val minOf = Math.min(byteBuffer.remaining().toLong(), l).toInt()
        (byteBuffer as Buffer).position(byteBuffer.position() + minOf)
        return minOf.toLong()
    }

    /**
     * The writer is built from the four fields of the d_2 target and is run, finished and flushed
     * into a StringWriter. An IOException is swallowed, so whatever text was written before the
     * failure, possibly none, is returned.
     */
    fun serializeToString(o: Any?): String {
        val stringWriter = StringWriter()
        try {
            val builder = target as d_2
            val encoder = W5.e_2(stringWriter, builder.a, builder.b, builder.c, builder.d)
            encoder.a(o)
            encoder.c()
            encoder.b.flush()
        } catch (unused: IOException) {
        }
        return stringWriter.toString()
    }

    /**
     * Throws ClassCastException when the config from h() gives a non-null value for r_2.W, with
     * null as the default. Otherwise it returns normally.
     */
    fun assertNoDefaultConfig() {
        if ((h() as c0_2).S(
                androidx.camera.core.impl.r_2.W, null
            ) != null
        ) {
            throw ClassCastException()
        }
    }

    /**
     * Kind 17 hands the failure to the CardRequest's handleFailure, with the callback cast to
     * ListenerAdapter. Every other kind treats the target as a VerifyAccountRequest. Returns null.
     */
    fun onFailure2(kind: Int, target: Any?, e: Throwable): Any? {
        when (kind) {
            17 -> (target as CardRequest).also {
                it.handleFailure(
                    e, it.callback as ListenerAdapter
                )
            }
            else -> {
                e.message
                AppFlags.isDebug
                (target as VerifyAccountRequest).also {
                    it.handleFailure(
                        e, it.callback
                    )
                }
            }
        }
        return null
    }

    /**
     * By kind: 0 toggles a transaction's tag, 12 continues Oblavo login setup, 14 stores the VCC
     * user and shows its stage, and every other kind fills the deactivation payment form. Every
     * path returns null.
     */
    fun onSuccess(kind: Int, target: Any?, o: Any?): Any? {
        when (kind) {
            0 -> {
                val barber = target as TransactionDetailPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()
                val detail = barber.transactionDetail
                if (detail != null) {
                    // The flipped tag is written to the detail and copied to the stored response,
                    // so the two agree. The header image is then chosen from the new value: false
                    // becomes true and shows the first id.
                    detail.tag = !detail.tag
                    barber.transactionResponse?.tag = detail.tag
                    barber.view?.also { view ->
                        val tag = detail.tag
                        (view.requireBinding() as ImageHeaderBinding).imageTag.setImageResource(
                            if (tag) 2131231116 else 2131231115
                        )
                    }
                }
            }
            12 -> {
                val oblavoResponse = o as InitParam?

                val str = oblavoResponse?.url
                // Derive the base URL (scheme, host and optional port) once
                synchronized(ApiClient) {
                    // Only the first reply that carries a url sets baseUrl. Holding the ApiClient
                    // monitor stops two concurrent replies from both seeing null and both writing.
                    if (ApiClient.baseUrl == null && str != null) {
                        try {
                            val baseUri = URI(str)

                            ApiClient.baseUrl = if (baseUri.port != -1)
                                "${baseUri.scheme}://${baseUri.host}:${baseUri.port}"
                            else "${baseUri.scheme}://${baseUri.host}"
                        } catch (e: Exception) {
                            // An unparsable URL surfaces as IllegalArgumentException, with
                            // the cause kept.
                            throw IllegalArgumentException("Invalid URL: $str", e)
                        }
                    }
                }

                val session = target as OblavoSession
                val fragment = session.fragment as LoginFragment

                // Login continues only when the reply and its publicKey are present and
                // encryptToken returns non-null. Otherwise, and also when encryption throws, the
                // branch just hides loading.
                if (oblavoResponse != null) {
                    val publicKey = oblavoResponse.publicKey
                    if (publicKey != null) {
                        try {
                            val encryptPublicToken = CryptoUtils.encryptToken(publicKey)

                            if (encryptPublicToken != null) {
                                // A null url throws here, but the catch below handles it, ending
                                // in hideLoading.
                                val url = oblavoResponse.url!!
                                val handler = session.handler as SingpassHandler?
                                if (handler != null) {
                                    // The login reply goes to CallbackAdapter kind 26, with the
                                    // SingpassHandler as its target. No request is made when the
                                    // handler is null.
                                    ApiManager.instance?.execute(
                                        ApiClient.service().oblavoLogin(
                                            url,
                                            OblavoRequest(encryptPublicToken, "OBLAVO", "1.0")
                                        ),
                                        CallbackAdapter(handler, 26)
                                    )
                                }
                                return null
                            }
                            AppFlags.isDebug
                            fragment.hideLoading()
                            return null
                        } catch (e: Exception) {
                            e.message
                            AppFlags.isDebug
                            fragment.hideLoading()
                            return null
                        }
                    }
                }

                AppFlags.isDebug
                fragment.hideLoading()
            }
            14 -> {
                // A null VccUser is still passed to setVccUser, and showStage then receives a null
                // stage.
                val oblavoResponse = o as VccUser?

                UserSessionManager.instance?.setVccUser(oblavoResponse)

                (target as VelvoVoPresenter).view?.hideLoading()
                val fragment = (target as VelvoVoPresenter).view
                if (fragment != null) {
                    val stage = oblavoResponse?.velvoVoStage
                    fragment.stageController?.showStage(stage, false)
                }
            }
            else -> {
                // An ArrayList payload fills the bank spinner, with the first entry selected. A
                // null payload leaves the spinner alone, but the text watchers and submit listener
                // are still attached.
                val data = o as ArrayList<Any?>?

                val p = (target as DeactivationPresenter)
                val dispatcher1 = p.view
                dispatcher1?.hideLoading()
                val fragment = p.view
                fragment?.also {

                    if (data != null) {
                        val context = it.requireContext()
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank.adapter =
                            ItemSpinnerAdapter(context, data)
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank
                            .onItemSelectedListener = y0_2(it, 2)
                        (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).spinnerBank.setSelection(0)
                    }

                    (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).editAccountNumber
                        .addTextChangedListener(FieldTextWatcher(it, 0))
                    (it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).editAccountName
                        .addTextChangedListener(FieldTextWatcher(it, 1))
                    ((it.requireBinding() as FragmentVccDeactivationPaymentInfoBinding).buttonSubmit).setDebouncedClickListener(ClickListenerAdapter(it, 13))
                }
            }
        }
        return null
    }

    /**
     * Kind 17 gives the raw retrofit response to ResponseUtils.handleResponse. Other kinds check
     * it with ResponseUtils.isSuccessful, and pass a non-null VerifyAccountSendResponse body to
     * the callback's onSuccess.
     */
    fun onSuccess2(kind: Int, target: Any?, p: retrofit2.Response<*>): Any? {
        when (kind) {
            17 -> ResponseUtils.handleResponse(
                p,
                (target as CardRequest).callback as ListenerAdapter
            )
            else -> {
                val request = target as VerifyAccountRequest
                if (ResponseUtils.isSuccessful(
                        p, request.callback
                    )
                ) {
                    val data =
                        p.body() as VerifyAccountSendResponse?
                    if (data != null) {
                        data.message
                        AppFlags.isDebug
                        request.callback?.onSuccess(data)
                    }
                }
            }
        }
        return null
    }

    /**
     * Every kind hides loading before showing the error. Kind 12 uses a dialog, with the session
     * as listener, only for error code -2, taking messageResId or a fixed resource id when that is
     * null. A null or other code uses the generic showError.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>): Any? {
        when (kind) {
            0 -> {
                val barber = target as TransactionDetailPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
            12 -> {
                val barber = target as OblavoSession
                val dispatcher1 = barber.fragment as LoginFragment
                dispatcher1.hideLoading()
                val errorCode = response.errorResponse.errorCode
                if (errorCode == null || errorCode != -2) {
                    dispatcher1.showError(response, null)
                } else {
                    val messageResId = response.errorResponse.messageResId
                    val message = dispatcher1.getString(messageResId ?: 2131822314)
                    dispatcher1.showAlertDialog(message = message, listener = barber)
                }
            }
            14 -> {
                val barber = target as VelvoVoPresenter
                val dispatcher1 = barber.view
                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
            else -> {
                val barber = target as DeactivationPresenter

                val dispatcher1 = barber.view

                dispatcher1?.hideLoading()

                val responseB = barber.view
                responseB?.showError(response, null)
            }
        }
        return null
    }

    /**
     * Does nothing once the dialog fragment's isStateSaved is true. Otherwise it replaces a
     * container in the view with a new RegisterWebFragment whose arguments map args.ARG_CAN to
     * null.
     */
    override fun showMessageDialog() {
        val fragment = (target as ConfirmDialogFragment)

        if (!fragment.isStateSaved) {
            val view = fragment.registrationHandler?.presenter?.view
            if (view != null) {
                // A view without a parent fragment passes a null manager to replaceFragment.
                val fragmentManager = view.parentFragment?.parentFragmentManager
                val bundle = androidx.core.os.bundleOf("args.ARG_CAN" to null)
                val webFragment = RegisterWebFragment()
                webFragment.arguments = bundle
                view.replaceFragment(fragmentManager, 2131296700, webFragment)
            }
        }
    }
}
