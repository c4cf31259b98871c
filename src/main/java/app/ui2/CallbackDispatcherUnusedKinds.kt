/*
 * Dispatches one call by an integer kind: run casts target and p1 to the types that kind expects,
 * does that kind's work, and returns Unit or a value specific to the kind. Any kind with no branch
 * also returns Unit. The branches fall into two groups. One group is click handlers on fragments
 * and dialogs: they validate input, disable a button, then start a request or open a dialog. The
 * other group is Compose-level callbacks: pager fling, border drawing, Recomposer shutdown,
 * layout-node traversal and drag scroll. No state is shared between calls except what each target
 * object holds.
 */
package app.ui2

import B8.n_2

import D1.p_2

import P1.f_2

import Q0.g_2

import androidx.collection.MutableScatterSet

import a0.j_2

import a0.s0_2

import a1.A_2
import a1.E_2
import a1.F_2
import a1.K_2

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.compose.foundation.lazy.layout.B_2
import androidx.compose.foundation.lazy.layout.Z_2
import androidx.compose.foundation.lazy.layout.t_2
import androidx.compose.runtime.G_2
import androidx.compose.runtime.State
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.w_2

import c0.C0
import c0.y_2
import c0.z

import c1.h

import app.ui.ResultCallback

import cardverify.CardVerifyDialog

import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.AppSession
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.vcc.account.DeactivationRequest
import com.renretia.unified.nets.utils.AppFlags

import confirm.ConfirmFragment

import databinding.DialogCardVerificationBinding
import databinding.FragmentPaymentMethodDetailsBinding
import databinding.FragmentTopupBinding

import paging.E0_2
import paging.p0_2

import event.UiEvent

import eventscreen.EventFragment

import info.InfoDialog

import java.util.concurrent.CancellationException

import k0.m_2

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.update

import l0.L_2

import network.AccountService
import network.ConfirmService
import network.RequestManager


import app.text.render.e0_2

import s1.H0_2
import s1.I0_2

import status.StatusDetailState
import status.StatusDetailViewModel
import status.StatusItem
import status.StatusListViewModel
import status.StatusState
import status.StatusViewModel

import tasks.ViewTask

import topup.TopupFragment
import topup.TopupPayNowFragment

/**
 * Branches split off CallbackDispatcher (app/ui2): library internals (Compose pager fling, border
 * drawing, Recomposer shutdown, lazy-layout traversal, drag scroll) and kinds nothing constructs
 * (0, 13, 18-24, 28; kind 11 only from the excluded EventHandlerLambda). No caller; kept
 * verbatim, excluded from the build.
 */
internal abstract class CallbackDispatcherUnusedKinds(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) {
    /**
     * Binds a pager state with kind 26, the fling branch; the node argument is accepted but not
     * stored.
     */
    constructor(pagerState: L_2, node: e0.H0_2) : this(pagerState, 26)

    /**
     * Uses its own target and kind parameters, not the fields of the same names, so callers pass
     * both explicitly. Every branch casts target and p1 without checking, so a kind paired with
     * the wrong object type throws at the cast.
     */
    fun run(target: Any?, kind: Int, p1: Any?): Any? {
        when (kind) {
            0 -> {
                val target = target as PaymentMethodDetailsFragment
                val v = p1 as View
                val b = target.requireBinding() as FragmentPaymentMethodDetailsBinding
                // A tap on a disabled pay button is ignored; the button is disabled on the first
                // accepted tap, so later taps do nothing until something re-enables it.
                if (b.btnPay.isEnabled) {
                    val currentTime = System.currentTimeMillis()
                    // With no session the last action time counts as 0, so the interval check
                    // below passes.
                    val prevTime = AppSession.instance?.lastActionTime ?: 0L
                    // Debounce: a tap proceeds only if at least clickInterval ms have passed since
                    // lastActionTime. For example, with last 1000 and interval 500, a tap at 1400
                    // shows the retry toast and a tap at 1500 proceeds.
                    if (prevTime + target.clickInterval <= currentTime)
                    {
                        (target.requireBinding() as FragmentPaymentMethodDetailsBinding).btnPay.isEnabled = false
                        val cardData = target.paymentMethod
                        // Card id -3 while NofService is not yet initialized shows loading and
                        // initializes the SDK instead of paying; a null presenter leaves only the
                        // disabled button.
                        if (cardData.cardId == -3L && !NofService.isInitialized()) {
                            target.presenter?.let {
                                val context = target.requireContext()
                                it.view?.showLoading()
                                it.nofManager.initialize(context)
                            }
                        } else {
                            target.proceedPayment()
                        }
                    } else
                        Toast.makeText(
                            target.context,
                            target.requireContext().getString(R.string.txt_please_try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                }
                return Unit
            }
            // Kinds 2 and 3 both cast p1 without using it and wrap the target with n_2 under a
            // different tag.
            2 -> {
                val p1_ = p1 as G_2
                return n_2(target as t_2, 5)
            }
            3 -> {
                val p1_ = p1 as G_2
                return n_2(target as B_2, 7)
            }
            4 -> {
                // A null target makes the result true without calling b.
                return (target as g_2?)?.b(p1) ?: true
            }
            6 -> {
                (target as w_2).z(p1)
                return Unit
            }
            8 -> {
                // Only an R0.w_2 argument gets d(4); the argument is added to the set in every
                // case.
                if (p1 is R0.w_2) p1.d(4)
                (target as MutableScatterSet<Any?>).a(p1)
                return Unit
            }
            10 -> {
                val p1_ = p1 as I0_2
                val foundRef = target as Ref.BooleanRef
                // The flag is sticky: once any visited node has o set it stays true, and the
                // returned value is false from that node onward.
                foundRef.element = foundRef.element || (p1_ as p0_2).o
                return !foundRef.element
            }
            11 -> {
                val p1_ = p1 as Z0.b_2
                val target = target as c0.J_2
                // y is invoked only while x is true at the time of the call.
                if (target.x) {
                    target.y.invoke()
                }
                return Unit
            }
            17 -> {
                val p1_ = p1 as Z0.b_2
                val target = target as e0.M0_2
                val c = target.c(target.k, p1_.a, target.j)
                return Z0.b_2(c)
            }
            26 -> {
                val p1_ = p1 as Float
                val b = target as L_2
                val pagerState = b.b
                // A zero o() gives velocity 0 rather than dividing by zero. For example, p1 1500f
                // and o() 500 give 3f, and 3 is added to k() before j() is applied.
                val velocity = if (b.b.o() == 0) 0f else p1_ / pagerState.o()
                val velocityToAdd = velocity.roundToInt()
                val newVelocity = pagerState.j(pagerState.k() + velocityToAdd)
                pagerState.s.f(newVelocity)
                return Unit
            }
            1 -> {
                val p1_ = p1 as j_2
                // The state in e is read at call time, so the target receives its current value
                // together with the value derived from f.
                val loadParams = (p1_.e as State<*>).value
                val params = a0.d_2.j.b.invoke(p1_.f)
                val target = target as (Any?, Any?) -> Any?
                target.invoke(loadParams, params)
                return Unit
            }
            5 -> {
                // Collects o from each visited node into the list held by the ObjectRef, creating
                // the list on first use. Returning SkipSubtreeAndContinueTraversal means children
                // of a collected node are not visited, while siblings still are.
                val p1 = p1 as I0_2
                val item = (p1 as Z_2).o
                val target = target as Ref.ObjectRef<Any?>
                var list = target.element as MutableList<Any?>?
                if (list != null) {
                    list.add(item)
                } else {
                    list = mutableListOf(item)
                }
                target.element = list
                return H0_2.SkipSubtreeAndContinueTraversal
            }
            7 -> {
                val target = target as Recomposer
                // p1 may be null; whatever it holds becomes the cause of the CancellationException
                // built next.
                val throwable = p1 as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                    .also { it.initCause(throwable) }
                // The lock on b covers the whole transition, so the check of c and the state write
                // happen together.
                synchronized(target.b) {
                    val runner = target.c
                    // With c present, the state becomes ShuttingDown, c.b gets the cancellation, q
                    // is cleared and u receives A8.a_2(22, target, throwable). Without c, the
                    // cancellation is stored in d and the state goes straight to ShutDown.
                    if (runner != null) {
                        target.t.h(androidx.compose.runtime.Recomposer.State.ShuttingDown)
                        runner.b(cancellation)
                        target.q = null
                        runner.u(A8.a_2(22, target, throwable))
                    } else {
                        target.d = cancellation
                        target.t.h(androidx.compose.runtime.Recomposer.State.ShutDown)
                    }
                }
                return Unit
            }
            9 -> {
                val p1_ = p1 as X0.d_2
                val target = target as c0.B_2
                val p: Vg.a_2
                // Drawing proceeds only when b() times r is non-negative and Z0.e_2.c of the draw
                // size is positive; otherwise the else branch passes s0_2(5) to p1.a.
                if (p1_.b() * target.r >= 0.0f && Z0.e_2.c(p1_.a.e()) > 0.0f) {
                    // When f_2.a(r, 0) holds the stroke is 1px; otherwise the scaled width is
                    // rounded up. For example, b() 2.5 and r 1.5 give 3.75, which becomes 4.
                    val strokeWidthPx = if (f_2.a(target.r, 0.0f)) 1.0f else ceil(p1_.b() * target.r)
                    val two = 2f
                    // The stroke is capped at half of Z0.e_2.c of the size, rounded up. For
                    // example, c 5 caps a 4px stroke at 3.
                    val strokeWidth = min(strokeWidthPx, ceil(Z0.e_2.c(p1_.a.e()) / two))
                    // Half the stroke is the inset of a centered stroke from the edge; topLeft
                    // packs it as both x and y.
                    val halfStroke = strokeWidth / two
                    // Two floats packed into one long, x in the high 32 bits
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                        (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The border size is the draw size shrunk by one stroke per axis. For example,
                    // 100x40 with stroke 4 gives 96x36, packed like topLeft.
                    val borderWidth = Float.fromBits((p1_.a.e() shr 32).toInt()) - strokeWidth
                    val borderHeight = Float.fromBits((p1_.a.e() and 0xffffffffL).toInt()) - strokeWidth
                    val borderSize = (borderWidth.toRawBits().toLong() shl 32) or
                        (borderHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubledStroke = strokeWidth * two
                    // When two strokes exceed c of the size, every outline branch below takes its
                    // fillArea path instead of its stroked one.
                    val fillArea = doubledStroke > Z0.e_2.c(p1_.a.e())

                    // The outline is requested for the current size and layout direction, then
                    // handled by type: E_2, a1.G_2 or F_2, and anything else throws.
                    val outline = target.t.a(p1_.a.e(), p1_.a.layoutDirection, p1_)
                    if (outline is E_2) {
                        val brush = target.s
                        // In the filled case for a general outline, only the outline and brush are
                        // passed on, with no offscreen bitmap.
                        if (fillArea) {
                            p = p1_.a(A8.a_2(24, outline, brush))
                        } else {
                            val config: Int
                            val colorFilter: a1.n_2?
                            if (r1.e_2.v(brush)) {
                                val color = a1.t_2.b(1.0f, brush.a)
                                colorFilter = a1.n_2(color, 5)
                                config = 1
                            } else {
                                colorFilter = null
                                config = 0
                            }

                            val pathBounds = outline.e.a()
                            // The cache in q is created on first use and its path in d is kept
                            // across draws. e() is called on the path before it is rebuilt from
                            // the bounds and combined with the outline path.
                            if (target.q == null) {
                                target.q = y_2()
                            }
                            val cache = target.q!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = a1.m_2.a()
                                cache.d = borderPath
                            }
                            borderPath.e()
                            S7.a_2.r(borderPath, pathBounds)
                            borderPath.d(borderPath, outline.e, 0)

                            val bitmapRef = Ref.ObjectRef<a1.f_2>()
                            val right = pathBounds.c
                            val left = pathBounds.a
                            // Bounds are rounded up to whole pixels and packed with width high and
                            // height low. For example, x 0.5..10.2 and y 1..5.5 give 10x5.
                            val bitmapWidth = ceil(right - left).toInt()
                            val bottom = pathBounds.d
                            val top = pathBounds.b
                            val bitmapSize = (ceil(bottom - top).toInt().toLong() and 0xffffffffL) or
                                (bitmapWidth.toLong() shl 32)

                            val bitmapCache = target.q!!
                            val cachedBitmap = bitmapCache.a
                            val cachedCanvas = bitmapCache.b
                            val currentConfig = if (cachedBitmap != null) A_2(cachedBitmap.a()) else null
                            val configMatches: Boolean
                            // A cached config of 0 always matches. When no bitmap is cached or its
                            // config is nonzero, a match needs r1.e_2.v to hold and the configs to
                            // be equal; with no cached bitmap, previousConfig is null.
                            if (currentConfig == null || currentConfig.a != 0) {
                                val previousConfig = if (cachedBitmap != null) A_2(cachedBitmap.a()) else null
                                configMatches = r1.e_2.v(previousConfig) && config == previousConfig!!.a
                            } else {
                                configMatches = true
                            }

                            // Reuse the cached bitmap only if it is large enough and of the needed config
                            val bitmap: a1.f_2
                            val bitmapCanvas: a1.b_2
                            // The size test compares the draw size, not bitmapSize, against the
                            // cached bitmap. On a miss, a new bitmap and its canvas replace the
                            // cached pair.
                            if (cachedBitmap != null && cachedCanvas != null &&
                                !(Float.fromBits((p1_.a.e() shr 32).toInt()) > cachedBitmap.a.width) &&
                                !(Float.fromBits((p1_.a.e() and 0xffffffffL).toInt()) > cachedBitmap.a.height) &&
                                configMatches
                            ) {
                                bitmap = cachedBitmap
                                bitmapCanvas = cachedCanvas
                            } else {
                                bitmap = K_2.f(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xffffffffL).toInt(),
                                    config
                                )
                                bitmapCache.a = bitmap
                                bitmapCanvas = K_2.a(bitmap)
                                bitmapCache.b = bitmapCanvas
                            }

                            // The draw scope is also created once and kept in the cache for later
                            // draws.
                            var drawScope = bitmapCache.c
                            if (drawScope == null) {
                                drawScope = c1.b_2()
                                bitmapCache.c = drawScope
                            }

                            val drawSize = E.i_2.J(bitmapSize)
                            val layoutDirection = p1_.a.layoutDirection
                            val drawParams = drawScope.a
                            // The scope's density, layout direction, canvas and size are saved,
                            // pointed at the offscreen canvas for rendering, and restored
                            // afterwards so the shared scope is left as it was.
                            val originalDensity = drawParams.a
                            val originalLayoutDirection = drawParams.b
                            val originalCanvas = drawParams.c
                            val originalSize = drawParams.d

                            drawParams.a = p1_
                            drawParams.b = layoutDirection
                            drawParams.c = bitmapCanvas
                            drawParams.d = drawSize

                            // f() on the bitmap canvas is paired with o() after drawing, and Y_2.h
                            // runs over the full draw size before the border is drawn.
                            bitmapCanvas.f()
                            Y_2
                                .h(0.0f, 58, a1.t_2.b, drawSize, drawScope)

                            // Translating by -left and -top moves the path bounds to the bitmap
                            // origin; the outer finally reverses it even if drawing throws.
                            val tx = -left
                            val ty = -top
                            val transform = drawScope.b
                            (transform.b as W0.c_2).G(tx, ty)
                            try {
                                // The outline is drawn with a stroke of doubled width; a centered
                                // stroke puts half its width on each side of the path.
                                val borderStroke =
                                    h(doubledStroke, 0.0f, 0, 0, null, 30)

                                Y_2
                                    .f(
                                        drawScope,
                                        outline.e, brush, 0.0f, borderStroke, 52
                                    )

                                val one = 1f
                                // Each scale factor grows the size by one pixel per axis. For
                                // example, width 40 gives 41/40 = 1.025. The path is drawn scaled
                                // about the pivot between A().f() and A().o(), and the saved size
                                // is restored in finally.
                                val sx = (Float.fromBits((transform.K() shr 32).toInt()) + one) /
                                    Float.fromBits((transform.K() shr 32).toInt())
                                val sy = (Float.fromBits((transform.K() and 0xffffffffL).toInt()) + one) /
                                    Float.fromBits((transform.K() and 0xffffffffL).toInt())

                                val pivot = drawScope.X()
                                val size = transform.K()
                                transform.A().f()
                                try {
                                    (transform.b as W0.c_2).D(sx, sy, pivot)
                                    Y_2.f(
                                        drawScope,
                                        borderPath,
                                        brush, 0.0f, null, 28
                                    )
                                } finally {
                                    transform.A().o()
                                    transform.d0(size)
                                }
                            } finally {
                                (transform.b as W0.c_2).G(-tx, -ty)
                            }

                            // o() closes the f() issued before drawing, and the draw parameters
                            // are restored so the cached scope can be reused on the next call.
                            bitmapCanvas.o()
                            drawParams.a = originalDensity
                            drawParams.b = originalLayoutDirection
                            drawParams.c = originalCanvas
                            drawParams.d = originalSize

                            // The Android bitmap gets prepareToDraw after rendering; the ObjectRef
                            // carries it into p_2 together with the bounds, pixel size and color
                            // filter.
                            bitmap.a.prepareToDraw()
                            bitmapRef.element = bitmap

                            p = p1_.a(p_2(pathBounds, bitmapRef, bitmapSize, colorFilter))
                        }
                    } else if (outline is a1.G_2) {
                        val brush = target.s
                        // When G7.k_2.w holds for the round rect, c0.A_2 receives the precomputed
                        // stroke geometry and no path is built; otherwise a path is built in the
                        // cached slot.
                        val isSimple = G7.k_2.w(outline.e)
                        val roundRect = outline.e

                        if (isSimple) {
                            val stroke = h(strokeWidth, 0.0f, 0, 0, null, 30)
                            p = p1_.a(
                                c0.A_2(
                                    fillArea,
                                    brush,
                                    roundRect.e,
                                    halfStroke,
                                    strokeWidth,
                                    topLeft,
                                    borderSize,
                                    stroke
                                )
                            )
                        } else {
                            if (target.q == null) {
                                target.q = y_2()
                            }

                            val q2 = target.q!!
                            var borderPath = q2.d
                            if (borderPath == null) {
                                borderPath = a1.m_2.a()
                                q2.d = borderPath
                            }
                            borderPath.e()
                            S7.a_2.s(borderPath, roundRect)
                            // When not filling, an inner round rect inset by the stroke on every
                            // side is combined into the border path. For example, b() 100 and a()
                            // 40 with stroke 4 give an inner rect from 4,4 to 96,36, with corner
                            // radii from r5.b_2.O.
                            if (!fillArea) {
                                val innerPath = a1.m_2.a()

                                val right = roundRect.b() - strokeWidth
                                val bottom = roundRect.a() - strokeWidth
                                val topLeftCornerRadius = r5.b_2.O(strokeWidth, roundRect.e)
                                val topRightCornerRadius = r5.b_2.O(strokeWidth, roundRect.f)
                                val bottomRightCornerRadius =
                                    r5.b_2.O(strokeWidth, roundRect.h)
                                val bottomLeftCornerRadius =
                                    r5.b_2.O(strokeWidth, roundRect.g)
                                S7.a_2.s(
                                    innerPath, Z0.d_2(
                                        strokeWidth,
                                        strokeWidth,
                                        right,
                                        bottom,
                                        topLeftCornerRadius,
                                        topRightCornerRadius,
                                        bottomLeftCornerRadius,
                                        bottomRightCornerRadius
                                    )
                                )

                                borderPath.d(borderPath, innerPath, 0)
                            }

                            p = p1_.a(A8.a_2(23, borderPath, brush))
                        }
                    } else {
                        // F_2 is the last accepted type; any other outline throws
                        // NoWhenBranchMatchedException.
                        if (outline !is F_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        // Filling uses offset 0, the full size and style c1.g_2.a. Stroking uses
                        // the half-stroke offset, the shrunken size and a stroke of strokeWidth,
                        // so the stroke's outer edge lies on the bounds.
                        val rect = if (fillArea) {
                            0L
                        } else {
                            topLeft
                        }

                        val rectSize = if (fillArea) {
                            p1_.a.e()
                        } else {
                            borderSize
                        }

                        val style: c1.e_2 = if (fillArea) {
                            c1.g_2.a
                        } else {
                            h(strokeWidth, 0.0f, 0, 0, null, 30)
                        }

                        p = p1_.a(
                            z(
                                target.s,
                                rect,
                                rectSize,
                                style
                            )
                        )
                    }
                } else {
                    p = p1_.a(s0_2(5))
                }
                return p
            }
            12 -> {
                val p1_ = p1 as Float
                val target = target as C0

                // The position sums f(), p1 and the carried fraction e, clamped to 0..d.e(). For
                // example, f() 10, p1 3.7 and e 0.2 with max 100 give 13.9: a.f gets 14 and e
                // becomes -0.1.
                val default = target.f() + p1_ + target.e
                val scrollValue = default.coerceIn(0f, target.d.e().toFloat())
                val newAnchor = if (default != scrollValue) false else true
                val text1Y = scrollValue - target.f()
                val rounded = Math.round(text1Y)
                target.a.f(target.f() + rounded)
                target.e = text1Y - rounded
                // When no clamping happened, p1 is returned as fully used. When clamped, the
                // distance from the old f() is returned. For example, f() 95, p1 10, e 0 and max
                // 100 return 5.
                return if (!newAnchor) text1Y else p1_
            }
            13 -> {
                val target = target as CardVerificationFragment
                val v = p1 as View
                val cardValidationModal = target.presenter
                // A null presenter skips the whole branch below, so the empty-string fallback is
                // never measured.
                val cardNumber = cardValidationModal?.cardNumber ?: ""
                if (cardValidationModal != null) {
                    val targetCardBrand = cardValidationModal.cardBrand
                    if (targetCardBrand != null) {
                        // Both bounds come from the per-brand maps with the "Other" entry as
                        // fallback; if neither map has a matching entry, the !! throws.
                        val validLength = (target.minCardLengths as Map<*, *>)[targetCardBrand] as Int?
                            ?: (target.minCardLengths as Map<*, *>)["Other"] as Int?
                        val validLength2 = (target.maxCardLengths as Map<*, *>)[targetCardBrand] as Int?
                            ?: (target.maxCardLengths as Map<*, *>)["Other"] as Int?
                        val minLength = validLength!!
                        val maxLength = validLength2!!

                        // The range is inclusive. For example, with min 13 and max 19, a 16-digit
                        // number passes and a 12-digit one shows the length error.
                        if (cardNumber.length in minLength..maxLength)
                        {
                            val presenter = target.presenter
                            if (presenter != null) {

                                presenter.view?.showLoading()
                                val interactor = presenter.interactor
                                if (interactor != null) {
                                    val cardAlias = presenter.cardAlias
                                    val number = presenter.cardNumber
                                    val brand = presenter.cardBrand
                                    // currMobileNo must be non-null here; otherwise the !! throws
                                    // after loading has already been shown.
                                    val currMobileNo = presenter.currMobileNo!!
                                    // The deactivation result goes to W0.c_2 built with the
                                    // interactor and tag 12.
                                    RequestManager.instance?.execute(
                                        (interactor.accountService as AccountService).deactivateAccount(
                                            DeactivationRequest(cardAlias, number, brand, currMobileNo)
                                        ),
                                        W0.c_2(interactor, 12)
                                    )
                                }
                            }
                        } else {
                            target.showError(target.getString(R.string.txt_invalid_card_length))
                        }
                    }
                }
                return Unit
            }
            15 -> {
                val target = target as e0_2
                val p1_ = p1 as m1.q_2
                target.invoke()
                return Unit
            }
            16 -> {
                val p1_ = p1 as q1.y_2
                val state = (target as E0_2).L
                // p1 is stored in t first. Only when x was set are the C0() bounds checked with D0
                // against y, and a non-null failure sets w and calls E0(). x is cleared in every
                // case, so the check runs once per setting of x.
                state.t = p1_
                if (state.x) {
                    val bounds = state.C0()
                    if (bounds != null && !state.D0(bounds, state.y)) {
                        state.w = true
                        state.E0()
                    }
                }
                state.x = false
                return Unit
            }
            18 -> {
                val target = target as ConfirmFragment
                val v = p1 as View?
                if (v != null && v.isEnabled) {
                    v.isEnabled = false
                    val presenter = target.presenter
                    if (presenter != null) {
                        presenter.view.showLoading()
                        val interactor = presenter.interactor
                        if (interactor != null) {
                            RequestManager.instance?.execute(
                                (interactor.confirmService as ConfirmService).confirm(true),
                                ResultCallback(interactor, 0)
                            )
                        }
                    }
                    val timeoutHandler: Handler =
                        Handler(Looper.getMainLooper())
                    timeoutHandler.postDelayed(
                        ViewTask(v, 3),
                        400L
                    )
                }
                return Unit
            }
            19 -> {
                val p1_ = p1 as View
                val target = target as TopupFragment
                val binding = target.requireBinding() as FragmentTopupBinding
                // Any one of the three checked options proceeds. With none checked,
                // TopupPayNowFragment is shown, tagged by its class simple name, with onConfirm
                // routed to ResultCallback(target, 16).
                if (
                    (
                        binding.cbOptionOne.isChecked
                        || binding.cbOptionTwo.isChecked
                        || binding.cbOptionThree.isChecked
                    )
                ) {
                    target.proceed()
                } else {
                    val topupPayNowFragment = TopupPayNowFragment()

                    topupPayNowFragment.onConfirm = ResultCallback(target, 16)

                    topupPayNowFragment
                        .show(
                            target.parentFragmentManager,
                            TopupPayNowFragment::class.java.simpleName
                        )
                }
                return Unit
            }
            20 -> {
                val target = target as EventFragment
                val event = p1 as UiEvent
                target.onEvent(event)
                return Unit
            }
            21 -> {
                val throwable = p1 as Throwable
                val target = target as StatusViewModel
                // Any error moves the state to Failed; the throwable's type is not examined.
                target.state.update { StatusState.Failed }
                return Unit
            }
            22 -> {
                val item = p1 as StatusItem
                val target = target as StatusListViewModel
                val shimmer = AppFlags.showShimmer
                return target.currentValue
            }
            23 -> {
                val throwable = p1 as Throwable
                val target = target as StatusDetailViewModel
                target.state.update { StatusDetailState.Failed }
                return Unit
            }
            24 -> {
                val v = p1 as View
                val target = target as InfoDialog
                // The dialog is dismissed before listener.host is told, and nothing is told when
                // there is no listener.
                target.dismiss()
                val listener = target.listener
                if (listener != null) {
                    listener.host.onDismissed()
                }
                return Unit
            }
            25 -> {
                val p1_ = p1 as Float
                val target = target as k0.r_2
                var consumed = 0.0f
                // The drag delta is negated into a scroll delta. A negative delta needs d() to
                // hold and a positive one needs c(); otherwise consumed stays 0.
                var cur = -p1_
                if ((!(cur < 0) || target.d()) && (!(cur > 0) || target.c())) {
                    // h is expected to be within 0.5 on entry; a larger leftover only reaches
                    // h0.a_2.c with a message, and processing continues.
                    if (abs(target.h) <= 0.5f) { /* do nothing */
                    } else h0.a_2.c("entered drag with non-zero pending scroll")

                    target.d = true
                    // Deltas accumulate in h and a whole-pixel step is applied only once its
                    // magnitude exceeds 0.5. For example, h 0.3 plus 0.4 gives 0.7, which rounds
                    // to 1.
                    target.h += cur

                    if (abs(target.h) > 0.5f) {
                        val oldPendingScrollDelta = target.h
                        val roundedDelta = Math.round(oldPendingScrollDelta)
                        // The result from d on the current state value is used only if c is null
                        // or c.d also accepts the step, in which case c is replaced. If accepted,
                        // f is applied and v is updated; otherwise k?.k() runs and g() is passed
                        // on.
                        val newResult = ((target.f as State<*>).value as m_2)
                            .d(roundedDelta, !target.b)
                        var consumedDelta: m_2? = null
                        if (newResult != null) {
                            val approach = target.c
                            if (approach != null) {
                                val newApproach = approach.d(roundedDelta, true)
                                if (newApproach != null) {
                                    target.c = newApproach
                                    consumedDelta = newResult
                                }
                            } else {
                                consumedDelta = newResult
                            }
                        }
                        if (consumedDelta != null) {
                            target.f(consumedDelta, target.b, true)
                            target.v.value = Unit
                            target.h(oldPendingScrollDelta - target.h, consumedDelta)
                        } else {
                            target.k?.k()
                            target.h(oldPendingScrollDelta - target.h, target.g())
                        }
                    }

                    // Any h still above 0.5 is taken out of the consumed amount and reset to 0.
                    // The return value is negated back into drag direction.
                    if (abs(target.h) <= 0.5f) { /* nothing to do */
                    } else {
                        cur -= target.h
                        target.h = 0.0f
                    }
                    consumed = cur
                }
                return -consumed
            }
            28 -> {
                val v = p1 as View
                val target = target as CardVerifyDialog

                // Both fields are checked before returning, so both errors can show at once; each
                // failure sets its layout's error and clears the input's background color filter.
                var isValid = true
                val q2 = target.binding!!
                val expiryInput = (q2 as DialogCardVerificationBinding).edtExpiryDate
                val month = expiryInput.getMonth()
                val year = expiryInput.getYear()
                if (!expiryInput.validator.isValid(month, year)) {
                    val q2 = target.binding!!
                    (q2 as DialogCardVerificationBinding).tilExpiryDate.setError(target.getString(R.string.invalid_expiry_date))
                    val q = target.binding!!
                    (q as DialogCardVerificationBinding).edtExpiryDate.background?.clearColorFilter()
                    isValid = false
                }

                val q = target.binding!!
                // The CVV length must equal cvvLength exactly. For example, with 3, a 4-digit
                // entry fails.
                if (
                    java.lang.String
                        .valueOf(
                            (q as DialogCardVerificationBinding).edtCvv.text
                        ).length != target.cvvLength
                ) {
                    val q2 = target.binding!!
                    (q2 as DialogCardVerificationBinding).tilCvv.setError(
                        target.getString(R.string.invalid_cvv)
                    )
                    val q1 = target.binding!!
                    (q1 as DialogCardVerificationBinding).edtCvv.background?.clearColorFilter()
                    isValid = false
                }

                if (isValid) {
                    val q2 = target.binding!!
                    val expiry = (q2 as DialogCardVerificationBinding).edtExpiryDate.getFormattedDate()
                        ?: ""

                    val q1 = target.binding!!
                    val cvv = java.lang.String
                        .valueOf((q1 as DialogCardVerificationBinding).edtCvv.text)

                    // A null formatted expiry becomes empty, and then onVerified is not called
                    // even though both checks passed.
                    if (expiry.isNotEmpty()) {
                        target.listener?.onVerified(expiry, cvv)
                    }
                }
                return Unit
            }
        }
        // Kinds with no branch above fall through to this Unit.
        return Unit
    }
}
