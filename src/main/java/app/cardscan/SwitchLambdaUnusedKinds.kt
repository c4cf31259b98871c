/*
 * Holds a case number together with two captured values, receiver and argument. run(o1) switches
 * on the case number, casts receiver and argument to the types that case needs, and applies them
 * to o1. Most cases return Unit, and some return a new object built from the captured pair. Case 8
 * routes a card-read response to different screens and activity fields depending on the read mode
 * and the current fragment. Cases 9 to 28 hand off to the private helpers, and every other case
 * number moves an accumulated float to a callback.
 */
package app.cardscan

import A1.k_2
import B.i0_2
import E0.S1_2
import E0.U0_2
import E0.Z1_2
import E0.b2_2
import E0.t2_2
import F0.T_2
import H1.n_2
import H1.o_2
import H1.p_2
import H1.r_2
import H1.s_2
import androidx.collection.MutableScatterSet
import X.u_2
import a0.H
import a0.I_2
import a0.g0_2
import a0.j0_2
import a0.k0_2
import a0.l0_2
import a0.m0_2
import a1.L_2
import a1.O_2
import a1.Q_2
import android.graphics.Typeface
import androidx.compose.foundation.lazy.layout.P_2
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.Recomposer
import cardread.CardReadFragment
import cardreader.CardReaderPresenter
import cardreaderview.CardReaderView
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.entities.CardResponse
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.LogUtil
import paging.J0_2
import paging.N_2
import paging.q1_2
import g0.j_2
import app.home3.HomeFragment
import i0.d0_2
import i0.z
import java.util.concurrent.CancellationException
import s1.K_2
import vcc.VccSetupFragment
import yh.g_2

/**
 * Cases split off SwitchLambda (moved verbatim, per LEAD 06:52): Compose/text/font library internals
 * and app cases for screens absent from the tree (CardReadFragment, VccSetupFragment); nothing
 * constructs them. Not compiled (excluded-sources.txt), kept as text.
 */
internal class SwitchLambdaUnusedKinds(val caseId: Int, val receiver: Any?, val argument: Any?) {

    /**
     * Fixes caseId 5, with scale as receiver and the size state as argument. owner is not stored.
     */
    constructor(owner: b2_2, scale: j0_2, size: MutableState<Any?>) : this(5, scale, size)

    /**
     * A family that is null or an H1.b_2 goes to platformLoader.e with weight and style. An n_2
     * goes to platformLoader.w. An o_2 supplies its stored Typeface directly. Any other family
     * type leads to the IllegalStateException below.
     */
    private fun loadFont(o1: Any?): Any? {
        val resolver = receiver as H1.f_2
        val request = argument as r_2
        val loader = resolver.e
        val family = request.a
        val platformLoader = loader.b as p_2
        val style = request.c
        val weight = request.b
        val result = run {
            val typeface = if (family == null || family is H1.b_2) {
                platformLoader.e(weight, style)
            } else if (family is n_2) {
                platformLoader.w(family, weight, style)
            } else if (family is o_2) {
                family.c.b as Typeface
            } else {
                // This leaves only the run block with null, so the check after it throws "Could
                // not load font".
                return@run null
            }
            s_2(typeface)
        }
        if (result != null) return result else throw IllegalStateException("Could not load font")
    }

    private fun updateFontCache(o1: Any?): Any? {
        val cache = receiver as g_2
        val request = argument as r_2
        val result = o1 as s_2
        // Under the lock held in cache.b, a result whose b flag is true is stored for the request,
        // and one with b false removes any stored entry for that request.
        synchronized(cache.b as i7.b_2) {
            if (result.b) (cache.c as u_2).put(request, result) else (cache.c as u_2).remove(request)
        }
        return Unit
    }

    private fun describeCommand(o1: Any?): Any? {
        val command = o1 as I1.g_2
        // The command identical (===) to receiver gets the " > " marker, and every other command
        // gets three spaces, so the lines stay aligned.
        val builder = StringBuilder(if (receiver as I1.g_2 === command) " > " else "   ")
        // Commit and set-composing commands print only the text length and cursor position. Four
        // types use toString, and two use fixed names. Any other type prints its simple class
        // name, or a placeholder when it has none.
        val description = if (command is I1.a_2) {
            "CommitTextCommand(text.length=" + command.a.b.length + ", newCursorPosition=" + command.b + ')'
        } else if (command is I1.w_2) {
            "SetComposingTextCommand(text.length=" + command.a.b.length + ", newCursorPosition=" + command.b + ')'
        } else if (command is I1.v_2) {
            command.toString()
        } else if (command is I1.e_2) {
            command.toString()
        } else if (command is I1.f_2) {
            command.toString()
        } else if (command is I1.x_2) {
            command.toString()
        } else if (command is I1.i_2) {
            "FinishComposingTextCommand()"
        } else if (command is I1.d_2) {
            "DeleteAllCommand()"
        } else {
            "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
        }
        return builder.append(description).toString()
    }

    private fun setVisibleState(o1: Any?): Any? {
        val holder = receiver as H
        val entry = argument as a0.E_2
        // Passes the entry to holder.a.c and sets the state in holder.b to true, then returns an
        // I_2 tagged 0 over the same pair.
        holder.a.c(entry)
        (holder.b as MutableState<Any?>).value = true
        return I_2(0, holder, entry)
    }

    private fun launchScope(o1: Any?): Any? {
        val start = Yi.w_2.UNDISPATCHED
        // The block starts UNDISPATCHED in the receiver's scope, and the call returns a new l0_2.
        val block = k0_2(argument as m0_2, null)
        Yi.x_2.v(receiver as kotlinx.coroutines.CoroutineScope, null, start, block, 1)
        return l0_2()
    }

    /**
     * Cases 16 to 19 share one shape: act on the receiver and return an I_2 tagged 1, 2, 3 or 4
     * over the receiver and the value involved.
     */
    private fun addSnapshot(o1: Any?): Any? {
        val owner = receiver as m0_2
        val child = argument as m0_2
        owner.j.add(child)
        return I_2(1, owner, child)
    }

    private fun createPair(o1: Any?): Any? {
        val owner = receiver as m0_2
        return I_2(2, owner, argument as g0_2)
    }

    private fun addItem(o1: Any?): Any? {
        val owner = receiver as m0_2
        val item = argument as j0_2
        owner.i.add(item)
        return I_2(3, owner, item)
    }

    private fun emitValue(o1: Any?): Any? {
        val owner = receiver as P_2
        val target = owner.c
        val value = argument
        target.i(value)
        return I_2(4, owner, value)
    }

    private fun emitResult(o1: Any?): Any? {
        (receiver as androidx.compose.runtime.w_2).A(o1)
        (argument as MutableScatterSet<Any?>?)?.a(o1)
        return Unit
    }

    private fun shutDownWith(o1: Any?): Any? {
        val recomposer = receiver as Recomposer
        // Runs under the lock in recomposer.b. When argument (the cause) and o1 (the error) are
        // both present, the error is added to the cause as suppressed, except that a
        // CancellationException is dropped. Example: cause IllegalStateException with error
        // CancellationException gives d = that cause with nothing suppressed.
        synchronized(recomposer.b) {
            var cause = argument as Throwable?
            var error = o1 as Throwable?
            if (cause != null) {
                if (error != null) {
                    if (error is CancellationException) error = null
                    if (error != null) cause.addSuppressed(error)
                }
            } else {
                cause = null
            }
            recomposer.d = cause
            // The state moves to ShutDown only after d is set, inside the same lock.
            recomposer.t.h(androidx.compose.runtime.Recomposer.State.ShutDown)
        }
        return Unit
    }

    private fun drawBrush(o1: Any?): Any? {
        val scope = o1 as K_2
        scope.a()
        // drawBrush and drawOutline differ only in what they draw: the receiver itself here, and
        // the receiver's e field there.
        Y_2.f(scope, receiver as a1.i_2, argument as Q_2, 0.0f, null, 60)
        return Unit
    }

    private fun drawOutline(o1: Any?): Any? {
        val scope = o1 as K_2
        scope.a()
        Y_2.f(scope, (receiver as a1.E_2).e, argument as Q_2, 0.0f, null, 60)
        return Unit
    }

    private fun cancelPendingLoad(o1: Any?): Any? {
        val pending = argument as g0.i_2
        (receiver as j_2).b(pending)
        return Unit
    }

    private fun sendCardEvent(o1: Any?): Any? {
        ((receiver as cd.a_2).b as J0.e_2).k(argument as e0.e_2)
        return Unit
    }

    private fun applyDragScroll(o1: Any?): Any? {
        val delta = (o1 as e0.q_2).a
        val state = argument as N_2
        // The returned long holds two floats, the high 32 bits for one axis and the low 32 bits
        // for the other. Example: high bits of 3.0f and low bits of -2.0f give an amount of -2.0
        // when vertical and 3.0 otherwise.
        val offset = Z0.b_2.g(1.0f, delta)
        val orientation = state.C
        val amount = Float.fromBits(
            (if (orientation == androidx.compose.foundation.gestures.Orientation.Vertical) offset and 0xffffffffL else offset shr 32).toInt()
        )
        val scrollState = (receiver as F0.p_2).a
        B.w_2.j(scrollState.n, scrollState.f(amount))
        return Unit
    }

    private fun applyDragVelocity(o1: Any?): Any? {
        val delta = (o1 as e0.q_2).a
        // Horizontal orientation passes 1 to Z0.b_2.a and any other orientation passes 2. The
        // result goes to the receiver with 1.
        val velocity = if ((argument as e0.M0_2).d == androidx.compose.foundation.gestures.Orientation.Horizontal) {
            Z0.b_2.a(0.0f, 1, delta)
        } else {
            Z0.b_2.a(0.0f, 2, delta)
        }
        (receiver as J0_2).a(1, velocity)
        return Unit
    }

    fun run(o1: Any?): Any? {
        // errorCode starts at 0, so a null response is reported as code 0.
        var errorCode = 0
        var integer: Int? = null
        when (caseId) {
            1 -> {
                val config = o1 as A1.l_2
                A1.u_2.s.a(config, 1.0f)
                A1.w_2.b(config, receiver as String)
                val onClick = B8.l_2(3, argument as () -> Any?)
                config.k(k_2.b, A1.a_2(null, onClick))
                return Unit
            }
            2 -> {
                val layer = o1 as L_2
                val offset = (receiver as S1_2).d.e()
                // The height comes from the low 32 bits of layer.m.
                val height = Float.fromBits((0xffffffffL and layer.m).toInt())
                // Skips the update when either value is NaN or the height is 0, which keeps the
                // division below off zero. Example: offset 50 and height 100 give (50 + 100) / 100
                // = 1.5.
                if (!offset.isNaN() && !height.isNaN() && height != 0.0f) {
                    val scale = ((argument as a0.c_2).d() as Number).toFloat()
                    layer.g(U0_2.d(layer, scale))
                    layer.h(U0_2.e(layer, scale))
                    layer.m(a1.K_2.h(0.5f, (offset + height) / height))
                }
                return Unit
            }
            3 -> {
                val coordinates = o1 as d0_2
                val owner = argument as i0.Y_2
                // The position computed from the owner and coordinates is written into the state
                // held in the receiver's a field.
                val position = z(owner, coordinates)
                ((receiver as T_2).a as MutableState<Any?>).value = position
                return Unit
            }
            4 -> {
                val event = o1 as Y0.u_2
                val state = argument as t2_2
                val block = F0.G_2(event, state, null)
                Yi.x_2.v(receiver as kotlinx.coroutines.CoroutineScope, null, null, block, 3)
                return Unit
            }
            // The size packs the width in the high 32 bits and the height in the low 32 bits, and
            // both are scaled. The state is written only when a value differs, so an unchanged
            // size causes no write. Example: 100 × 40 at scale 2 stores 200 × 80.
            5 -> {
                val size = o1 as Z0.e_2
                val scale = ((receiver as j0_2).value as Number).toFloat()
                val width = Float.fromBits((size.a shr 32).toInt()) * scale
                val height = Float.fromBits((size.a and 0xffffffffL).toInt()) * scale
                val state = argument as MutableState<Any?>
                if (Float.fromBits(((state.value as Z0.e_2).a shr 32).toInt()) != width ||
                    Float.fromBits(((state.value as Z0.e_2).a and 0xffffffffL).toInt()) != height
                ) {
                    val widthBits = width.toRawBits().toLong()
                    val packed = (0xffffffffL and height.toRawBits().toLong()) or (widthBits shl 32)
                    state.value = Z0.e_2(packed)
                }
                return Unit
            }
            6 -> {
                val drawScope = o1 as X0.d_2
                val size = drawScope.a.e()
                val layoutDirection = drawScope.a.layoutDirection
                val outline = (receiver as O_2).a(size, layoutDirection, drawScope)
                // Drawing is deferred to case 7, which captures the computed outline and the
                // colour source.
                val onDraw = SwitchLambda(7, outline, argument as Z1_2)
                return drawScope.a(A1.n_2(onDraw, 10))
            }
            7 -> {
                val scope = o1 as c1.d_2
                // The colour is read from argument each time this case runs.
                val color = (argument as Z1_2).a()
                a1.K_2.l(scope, receiver as a1.K_2, color)
                return Unit
            }
            8 -> {
                // A null or unsuccessful response takes the error branch at the end. A success is
                // routed by the read mode in receiver: NPC, NFP or any other.
                val response = o1 as CardResponse?
                if (response != null) {
                    response.errorCode
                }
                if (response != null) {
                    response.isRead
                }
                val mode = receiver as CardReadFragment.ReadMode
                mode.toString()
                val view = argument as CardReaderView
                if (response != null && response.isSuccess) {
                    // NPC acts only when the current fragment is a CardReadFragment. There the
                    // prepaid number is stored before proceed runs.
                    if (mode == CardReadFragment.ReadMode.NPC) {
                        val presenter = view.presenter()
                        val prepaidCardNo = response.prepaidCardNo
                        val activity = (presenter as CardReaderPresenter).router.activity
                        if (activity != null) {
                            val fragment = activity.currentFragment()
                            if (fragment is CardReadFragment) {
                                LogUtil.log(fragment.logTag, "onReadCardSuccess prepaid")
                                fragment.prepaidCardNo = prepaidCardNo
                                fragment.proceed()
                            }
                        }
                    } else {
                        val presenter = view.presenter()
                        val record = response.record
                        val router = (presenter as CardReaderPresenter).router
                        if (mode == CardReadFragment.ReadMode.NFP) {
                            val activity = router.activity
                            if (activity != null) {
                                val application = activity.application
                                val mainApplication = if (application is MainApplication) application else null
                                if (mainApplication != null) {
                                    // The record is stored on the application (when it is a
                                    // MainApplication) and on the activity, and isCardRead is set,
                                    // all before any navigation below.
                                    mainApplication.purseRecord = record
                                }
                                activity.purseRecord = record
                                activity.isCardRead = true
                                val homeFragment = activity.homeFragment
                                if (homeFragment != null) {
                                    homeFragment.updateCard(record)
                                }
                                val fragment = activity.currentFragment()
                                if (fragment is HomeFragment) {
                                    // q7.d_2.I(activity) chooses between opening card details and
                                    // resetting the screen and refreshing the card router's
                                    // record.
                                    if (q7.d_2.I(activity)) {
                                        val cardRouter = activity.cardRouter
                                        if (cardRouter != null) {
                                            cardRouter.openCardDetails(activity, record)
                                        }
                                    } else {
                                        activity.resetScreen()
                                        val cardRouter = activity.cardRouter
                                        if (cardRouter != null) {
                                            cardRouter.refreshCard(record)
                                        }
                                    }
                                } else if (fragment is CardReadFragment) {
                                    // For any action other than these four, the card details open
                                    // when the check passes, and the card info shows in place
                                    // otherwise.
                                    if (fragment.action != "top_up" &&
                                        fragment.action != "atu_activate" &&
                                        fragment.action != "update_balance" &&
                                        fragment.action != "check_pending"
                                    ) {
                                        if (q7.d_2.I(activity)) {
                                            val cardRouter = activity.cardRouter
                                            if (cardRouter != null) {
                                                cardRouter.openCardDetails(activity, record)
                                            }
                                        } else {
                                            fragment.showCardInfo(record, null)
                                        }
                                    } else if (q7.d_2.I(activity)) {
                                        val cardRouter = activity.cardRouter
                                        if (cardRouter != null) {
                                            cardRouter.openCardDetails(activity, record)
                                        }
                                    } else {
                                        // For the four listed actions, when the check fails, the
                                        // progress dialog (if any) is passed to B.w_2.B, and a
                                        // resource string is shown through B.w_2.E.
                                        val progressDialog = activity.progressDialog
                                        if (progressDialog != null) {
                                            B.w_2.B(progressDialog)
                                        }
                                        val string = activity.getString(2131821600)
                                        B.w_2.E(activity, null, string, Af.a_2(activity, 15), 1)
                                    }
                                } else {
                                    // The current fragment is neither home nor card read, so the
                                    // details are opened.
                                    val cardRouter = activity.cardRouter
                                    if (cardRouter != null) {
                                        cardRouter.openCardDetails(activity, record)
                                    }
                                }
                            }
                        } else {
                            // Any mode other than NPC and NFP lands here, and it acts only when
                            // the current fragment is a CardReadFragment.
                            val activity = router.activity
                            if (activity != null) {
                                val fragment = activity.currentFragment()
                                if (fragment is CardReadFragment) {
                                    val transaction = activity.pendingTransaction
                                    val hostActivity = fragment.requireActivity()
                                    if (hostActivity is MainActivity) {
                                        hostActivity.purseRecord = record
                                        hostActivity.isCardRead = true
                                        val homeFragment = hostActivity.homeFragment
                                        if (homeFragment != null) {
                                            homeFragment.updateCard(record)
                                        }
                                    }
                                    fragment.purseRecord = record
                                    record.toString()
                                    LogUtil.log(fragment.logTag, "onReadCardSuccess nfp - autopass")
                                    // The first pass stores the current action. Later passes
                                    // restore it, so repeated reads resume with the action from
                                    // the first read.
                                    val savedAction = fragment.savedAction
                                    if (savedAction == null) {
                                        fragment.savedAction = fragment.action
                                    } else {
                                        fragment.action = savedAction
                                    }
                                    // The attempt count, pending token and step are reset before
                                    // proceed, so the flow restarts at the token check with the
                                    // new record and transaction.
                                    fragment.attempt = 1
                                    fragment.pendingToken = null
                                    fragment.step = CardReadFragment.Step.CHECK_TOKEN
                                    fragment.purseRecord = record
                                    fragment.transaction = transaction
                                    fragment.proceed()
                                }
                            }
                        }
                    }
                } else {
                    if (response != null) {
                        // A nonzero code is passed on as text (6 becomes "6"). Code 0 is passed as
                        // null.
                        errorCode = response.errorCode
                    }
                    // The tag is set and logging enabled before the error is logged.
                    LogUtil.tag = "nfp-read"
                    LogUtil.enabled = true
                    LogUtil.logError("read card error $errorCode")
                    if (errorCode != 0) {
                        val presenter = view.presenter()
                        (presenter as CardReaderPresenter).onReadCardError(errorCode.toString())
                    } else {
                        (view.presenter() as CardReaderPresenter).onReadCardError(null)
                    }
                }
                return Unit
            }
            9 -> return loadFont(o1)
            10 -> return updateFontCache(o1)
            11 -> return describeCommand(o1)
            12 -> {
                // A null user leaves the stage null. The stage is sent to the parent fragment
                // manager as the NEXT_STAGE_RESULT value of the CONTINUE_VCC_SETUP_REQUEST result.
                val user = argument as VccUser?
                val stage = if (user != null) user.velvoVoStage else integer
                (receiver as VccSetupFragment).parentFragmentManager.setFragmentResult("CONTINUE_VCC_SETUP_REQUEST", androidx.core.os.bundleOf(Pair("NEXT_STAGE_RESULT", stage)))
                return Unit
            }
            13 -> {
                (receiver as Zi.d_2).d.removeCallbacks(argument as A4.e_2)
                return Unit
            }
            14 -> return setVisibleState(o1)
            15 -> return launchScope(o1)
            16 -> return addSnapshot(o1)
            17 -> return createPair(o1)
            18 -> return addItem(o1)
            19 -> return emitValue(o1)
            20 -> {
                val values = o1 as Map<*, *>
                val entry = argument as Q0.e_2
                val registry = receiver as Q0.g_2
                // Returns a new P_2 built from the registry, the map passed in and the entry.
                return P_2(registry, values, entry)
            }
            21 -> return emitResult(o1)
            22 -> return shutDownWith(o1)
            23 -> return drawBrush(o1)
            24 -> return drawOutline(o1)
            25 -> return cancelPendingLoad(o1)
            26 -> return sendCardEvent(o1)
            27 -> return applyDragScroll(o1)
            28 -> return applyDragVelocity(o1)
            else -> {
                // Any case number not listed lands here, including 0 and numbers above 28. The
                // accumulated value is read, e is set to 0, and then the value is passed on.
                // Example: e = 12.5 gives the callback 12.5 and leaves e at 0.
                val state = receiver as q1_2
                val pending = state.e
                state.e = 0.0f
                (argument as (Any?) -> Any?).invoke(pending)
                return Unit
            }
        }
    }
}
