/*
 * Several unrelated callback interfaces run on one object, steered by two fields: target, an
 * untyped value that each role casts to the type it needs, and pending, a flag whose meaning
 * changes with the role. The constructor chosen decides what target holds. Methods whose cast does
 * not match it throw ClassCastException. pending acts as a re-entrancy guard in d and runOrPost, a
 * terminated marker in the observer methods, a first-item marker in f, and an on switch for
 * capture monitoring and the zoom override.
 */
package app.camera2

import A2.n_2
import I5.h
import I5.i_2
import P.d_2
import T3.v_2
import ai.l_2
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Range
import androidx.appcompat.app.I_2
import androidx.camera.core.impl.F_2
import app.biometric3.ScreenAction
import app.databinding.FragmentCompleteProcessBinding
import app.login.CiamLoginFragment
import app.signin.SignInPresenter
import app.nfc.ui.CompleteProcessFragment
import app.work.FlagDispatchTask
import app.disposable.b_2
import com.google.android.gms.internal.mlkit_vision_text_common.zzot
import com.google.android.gms.internal.mlkit_vision_text_common.zzou
import com.google.android.gms.internal.mlkit_vision_text_common.zzow
import com.google.android.gms.internal.mlkit_vision_text_common.zzru
import com.google.android.gms.internal.mlkit_vision_text_common.zztr
import com.google.android.gms.internal.mlkit_vision_text_common.zzub
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf
import com.quamera.bioauth.model.BiometricCallBack
import com.quamera.bioauth.model.LoginData
import com.renretia.unified.nets.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import io.reactivex.exceptions.CompositeException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects
import java.util.Queue
import retrofit2.Response
import m.u_2
import m2.f_2
import m2.g_2
import retrofit2.adapter.rxjava2.HttpException
import dispatch.a0_2

/**
 * Library listener internals split off app.camera2.CallbackAdapter (appcompat action-bar menu
 * callback, retrofit Rx body observer, ML Kit logging, camera capture callbacks, text direction):
 * no caller.
 */
internal abstract class CallbackAdapterUnusedParts : i_2, BiometricCallBack, u_2, l_2<Any?>, zzub, a0_2 {
    var target: Any? = null
    var pending: Boolean = false

    /**
     * Stores algorithm, possibly null, as target through the (Any?, Byte) constructor, whose Byte
     * value is never read, then sets pending. isRtlText falls back to pending.
     */
    constructor(algorithm: f_2?, pending: Boolean) : this(algorithm, 0.toByte()) {
        this.pending = pending
    }

    constructor(obj: Any?, dummy: Byte) {
        this.target = obj
    }

    /**
     * target starts as a synchronized list of futures that wrapCaptureCallback appends to and that
     * cancelAll and buildCallbackList copy.
     */
    constructor(pending: Boolean) {
        this.target = Collections.synchronizedList(ArrayList<o5.u_2<Any?>>())
        this.pending = pending
    }

    /**
     * pending guards against re-entry: a nested call made while the popup is dismissed or
     * onPanelClosed runs returns at once. A null menuView or presenter skips the dismissal.
     * onPanelClosed receives 108, the same value k passes as 0x6C.
     */
    override fun d(menu: m.j_2, allMenusAreClosing: Boolean) {
        if (pending) return
        pending = true

        (target as I_2).let { actionBar ->
            val menuView = actionBar.a.a.a
            if (menuView != null) {
                val presenter = menuView.t
                if (presenter != null) {
                    presenter.f()
                    val popup = presenter.t
                    if (popup != null && popup.b()) {
                        popup.i.dismiss()
                    }
                }
            }

            actionBar.b.onPanelClosed(108, menu)
        }

        pending = false
    }

    override fun k(menu: m.j_2): Boolean {
        (target as I_2).b.onMenuOpened(0x0000006C, menu)
        return true
    }

    /**
     * Once c has sent an HTTP error, pending is true and any further error is not passed on. It
     * goes to RxJavaPlugins.onError wrapped in an AssertionError with the original error as cause.
     */
    override fun a(throwable: Throwable) {
        if (!pending) {
            (target as l_2<*>).a(throwable)
            return
        }

        val assertionError = AssertionError(
            "This should never happen! Report as a bug with the full stacktrace."
        )
        assertionError.initCause(throwable)
        io.reactivex.plugins.RxJavaPlugins.onError(assertionError)
    }

    /**
     * Completion is also held back after an HTTP error, so the downstream does not see onComplete
     * after that error.
     */
    override fun onComplete() {
        if (!pending) {
            (target as l_2<*>).onComplete()
        }
    }

    override fun b(disposable: b_2) {
        (target as l_2<*>).b(disposable)
    }

    /**
     * A successful response delivers only response.b to the observer. Otherwise pending is set
     * before the HttpException is sent, so later a and onComplete calls are held back. If the
     * observer's a throws, throwIfFatal rethrows fatal errors, and the rest go to
     * RxJavaPlugins.onError combined with the HttpException.
     */
    override fun c(o: Any?) {
        val response = o as Response<*>
        val successful = response.a.isSuccessful

        @Suppress("UNCHECKED_CAST")
        val observer = target as l_2<Any?>

        if (successful) {
            observer.c(response.b)
            return
        }

        pending = true
        val httpError = HttpException(response)
        try {
            observer.a(httpError)
        } catch (inner: Throwable) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(inner)
            io.reactivex.plugins.RxJavaPlugins.onError(CompositeException(httpError, inner))
        }
    }

    override fun l() {}

    /**
     * resource.c() runs inline under this object's lock unless a run is already active or
     * forcePost is set; in that case it goes to the Handler in target as message 1. Because
     * pending is set around the inline run, a nested runOrPost from inside c() on the same thread
     * posts instead of recursing.
     */
    fun runOrPost(resource: v_2, forcePost: Boolean) {
        synchronized(this) {
            if (pending || forcePost) {
                (target as Handler).obtainMessage(1, resource).sendToTarget()
            } else {
                pending = true
                resource.c()
                pending = false
            }
        }
    }

    /**
     * pending selects TYPE_THICK over TYPE_THIN, and the zzou in target becomes the options passed
     * through zzru.
     */
    override fun zza(): zztr {

        val eventBuilder = zzow()
        eventBuilder.zze(
            if (pending) {
                zzot.TYPE_THICK
            } else {
                zzot.TYPE_THIN
            }
            )

        val optionsBuilder = zzru()
        optionsBuilder.zzb(target as zzou)
        eventBuilder.zzg(optionsBuilder.zzc())


        return zzuf.zzf(eventBuilder)
    }

    /**
     * Acts only on a change. When switching off, entering and leaving the monitor of the target's
     * b field blocks until any thread holding that lock releases it.
     */
    fun setActive(active: Boolean) {
        if (active != pending) {
            this.pending = active
            if (!active) {
                // Only acquires and releases the lock.
                synchronized((target as ld.b_2).b) {
                }
            }
        }
    }

    /**
     * Works on a LinkedList copy so cancelling does not iterate the shared list. Every future gets
     * cancel(true), a null entry throws NullPointerException, and the entries stay in target.
     */
    fun cancelAll() {
        @Suppress("UNCHECKED_CAST")
        val arquivosRequest: Queue<o5.u_2<Any?>> =
            LinkedList(target as List<o5.u_2<Any?>>)

        while (arquivosRequest.isNotEmpty()) {
            val future = arquivosRequest.poll()
            Objects.requireNonNull(future)
            future.cancel(true)
        }
    }

    fun isPending(): Boolean = pending

    /**
     * An empty list returns F.j_2.c. Otherwise a snapshot of the current futures is passed on, so
     * futures that wrapCaptureCallback adds later are not included.
     */
    fun buildCallbackList(): o5.u_2<*> {
        @Suppress("UNCHECKED_CAST")
        val arquivosRequest: List<o5.u_2<Any?>> =
            target as List<o5.u_2<Any?>>

        if (arquivosRequest.isEmpty()) {
            return F.j_2.c
        }

        val callbacks = ArrayList(arquivosRequest)
        return F.h.d(
            F.h.f(
                F.l_2(
                    ArrayList(callbacks),
                    false,
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ),
                A1.j_2(v6.w_2(7), 12),
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
        )
    }

    /**
     * count must lie between 0 and the length of id, otherwise IllegalArgumentException is thrown.
     * Only the first count characters are read. With no algorithm in target, or when no scanned
     * character settles the answer (including count 0), the result is isPending().
     */
    fun isRtlText(count: Int, id: CharSequence?): Boolean {
        if (id == null || count < 0 || id.length - count < 0) {
            throw IllegalArgumentException()
        }

        val algorithm = target as f_2?

        if (algorithm == null) {
            return isPending()
        }

        var state = 2

        // Scans until a character's directionality value settles the answer. 1, 2, 16 and 17 give
        // true, and 0, 14 and 15 give false. Every other value, including -1, keeps scanning.
        for (direction in 0 until count) {
            if (state != 2) break

            val directionHelper = Character.getDirectionality(id[direction]).toInt()
            g_2.a

            state = when {
                directionHelper != 0 -> {
                    when (directionHelper) {
                        1, 2 -> 0
                        14, 15 -> 1
                        16, 17 -> 0
                        else -> 2
                    }
                }

                else -> 1
            }
        }

        return when (state) {
            0 -> true
            1 -> false
            else -> isPending()
        }
    }

    /**
     * This and g return the lower and upper bounds of the Range<Float> stored in target.
     */
    public override fun i(): Float =
        @Suppress("UNCHECKED_CAST")
        (target as Range<Float>).lower

    public override fun g(): Float =
        @Suppress("UNCHECKED_CAST")
        (target as Range<Float>).upper

    /**
     * A zoom ratio of 1.0 is always set as REQUIRED. The zoom settings override is added only on
     * API 34 and above, where CONTROL_SETTINGS_OVERRIDE exists, and only while pending is true.
     */
    public override fun j(builder: d_2) {
        builder.c(
            CaptureRequest.CONTROL_ZOOM_RATIO,
            1.0f,
            F_2.REQUIRED
        )

        if (Build.VERSION.SDK_INT >= 34 && pending) {
            builder.c(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                F_2.REQUIRED
            )
        }
    }

    /**
     * With monitoring off, the callback is returned unchanged. Otherwise the b future of a new
     * u.f_2 joins the shared list for cancelAll and buildCallbackList, and an n_2 listener is
     * attached to it on the main thread. The returned u.u_2 receives the request listener first
     * and callback second.
     */
    fun wrapCaptureCallback(
        callback: CameraCaptureSession.CaptureCallback

    ): CameraCaptureSession.CaptureCallback {

        if (!pending) {
            return callback
        }

        val requestListener = u.f_2(3)

        @Suppress("UNCHECKED_CAST")
        val arquivosRequest: MutableList<o5.u_2<Any?>> =
            target as MutableList<o5.u_2<Any?>>

        @Suppress("UNCHECKED_CAST")
        val future = requestListener.b as o5.u_2<Any?>

        arquivosRequest.add(future)

        Log.d(
            "RequestMonitor",
            "RequestListener $requestListener monitoring $this"
        )

        future.a(
            n_2(
                this,
                requestListener,
                future,
                20
            ),
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
        )

        return u.u_2(
            Arrays.asList(requestListener, callback)
        )
    }

    public override fun e(result: TotalCaptureResult) {
    }

    /**
     * pending marks the first item, which is appended without a separator and clears the flag;
     * every later index is preceded by ", ". Starting with pending true, indices 3, 5 and 7 build
     * "3, 5, 7". item is not read.
     */
    public override fun f(item: h, index: Int) {
        val builder = target as StringBuilder

        if (pending) {
            pending = false
        } else {
            builder.append(", ")
        }

        builder.append(index)
    }
}
