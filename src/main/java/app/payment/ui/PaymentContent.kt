package app.payment.ui

import E0.A2_2
import E0.g2_2
import E0.u1
import androidx.compose.material3.Typography
import Z.L_2
import Z.S_2
import Z.T_2
import a0.q0_2
import a1.K_2
import androidx.compose.runtime.CompositionLocalMap
import app.compose.ComposeOutlines
import app.dimens.Dimens
import app.graphics.ResourceHelpers
import app.payments.cards.ComposeComponents
import app.strings.Strings
import app.theme.ThemeColors
import com.renretia.unified.nets.utils.ResultState
import androidx.compose.foundation.layout.PaddingValues
import i0.U_2
import i0.V_2

import androidx.compose.ui.materializeModifier

/**
 * Body of the payment panel (variant 0) or the restart lambda of [PaymentComposables.PaymentPanel].
 */
class PaymentContent : Function2<Any?, Any?, Any?> {
    @JvmField val variant: Int
    @JvmField val result: ResultState
    @JvmField val enabled: Boolean
    @JvmField val hasDetails: Boolean
    /**
     * Read at index 3 by the enabled detail row and also handed to DetailsContent.
     */
    @JvmField val details: List<*>
    @JvmField val expanded: Boolean
    @JvmField val message: String
    @JvmField val onConfirm: Function0<Any?>
    @JvmField val onToggle: Function0<Any?>

    // Always builds the restart lambda, whatever variant is passed
    constructor(
        result: ResultState,
        enabled: Boolean,
        hasDetails: Boolean,
        details: List<*>,
        expanded: Boolean,
        message: String,
        onConfirm: Function0<Any?>,
        onToggle: Function0<Any?>,
        variant: Int
    ) {
        this.variant = 1
        this.result = result
        this.enabled = enabled
        this.hasDetails = hasDetails
        this.details = details
        this.expanded = expanded
        this.message = message
        this.onConfirm = onConfirm
        this.onToggle = onToggle
    }

    /**
     * Variant 0 draws the panel from the stored fields. Variant 1 calls PaymentPanel again with
     * the same fields.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // Off only when the low two bits equal 2. For example, changed 6 gives 2 and turns
                // shouldCompose off, while changed 7 gives 3 and leaves it on.
                val shouldCompose = (changed and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.N(changed and 1, shouldCompose)) {
                    val base = androidx.compose.ui.Modifier
                    val fillWidth = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
                    val vertical = i0.i_2.c
                    val start = androidx.compose.ui.Alignment.Start
                    val outerPolicy = i0.r_2.a(vertical, start, composerImpl, 0)
                    val keyHash = composerImpl.T
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals: CompositionLocalMap = composerImpl.l()
                    val outerModifier = composerImpl.materializeModifier(fillWidth)
                    val factory: Function0<Any?> = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // All three nested nodes share factory and the same policy, locals, hash and
                    // modifier setters. Only the values passed to those setters differ per node.
                    composerImpl.Y()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.i0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, outerPolicy)
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    androidx.compose.runtime.b_2.z(setLocals, composerImpl, locals)
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.S || composerImpl.K() != hash) {
                        ComposeOutlines.setCompositeKeyHash(hash, composerImpl, hash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    androidx.compose.runtime.b_2.z(setModifier, composerImpl, outerModifier)
                    // The background and horizontal padding apply to the inner column only; the
                    // outer column just fills the width.
                    val panelModifier = androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.a_2.b(base, ThemeColors.panelBackground, K_2.a),
                        Dimens.dimen(composerImpl, 2131165300), 0.0f, 2
                    )
                    val innerPolicy = i0.r_2.a(vertical, start, composerImpl, 0)
                    val innerKeyHash = composerImpl.T
                    // Each nested node folds T as it stands when that node is created, so the
                    // hashes can differ between nodes.
                    val innerHash = (innerKeyHash xor (innerKeyHash ushr 32)).toInt()
                    val innerLocals: CompositionLocalMap = composerImpl.l()
                    val innerModifier = composerImpl.materializeModifier(panelModifier)
                    composerImpl.Y()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.i0()
                    }
                    androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, innerPolicy)
                    androidx.compose.runtime.b_2.z(setLocals, composerImpl, innerLocals)
                    if (composerImpl.S || composerImpl.K() != innerHash) {
                        ComposeOutlines.setCompositeKeyHash(innerHash, composerImpl, innerHash, setHash)
                    }
                    androidx.compose.runtime.b_2.z(setModifier, composerImpl, innerModifier)
                    val details = this.details
                    val enabled = this.enabled
                    val hasDetails = hasDetails
                    val message = message
                    val expanded = expanded
                    // There are three layouts. With details and enabled, an amount row with the
                    // toggle is shown. With details but disabled, only a spacer is shown. Without
                    // details, the message sits between two spacers.
                    if (hasDetails) {
                        composerImpl.V(1507136271)
                        if (enabled) {
                            composerImpl.V(1507177470)
                            val rowModifier = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
                            val rowPolicy: V_2 = U_2.a(i0.i_2.f, androidx.compose.ui.Alignment.CenterVertically, composerImpl, 54)
                            val rowKeyHash = composerImpl.T
                            val rowHash = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
                            val rowLocals: CompositionLocalMap = composerImpl.l()
                            val rowNodeModifier = composerImpl.materializeModifier(rowModifier)
                            composerImpl.Y()
                            if (composerImpl.S) {
                                composerImpl.k(factory)
                            } else {
                                composerImpl.i0()
                            }
                            androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, rowPolicy)
                            androidx.compose.runtime.b_2.z(setLocals, composerImpl, rowLocals)
                            if (composerImpl.S || composerImpl.K() != rowHash) {
                                ComposeOutlines.setCompositeKeyHash(rowHash, composerImpl, rowHash, setHash)
                            }
                            androidx.compose.runtime.b_2.z(setModifier, composerImpl, rowNodeModifier)
                            // Needs details to hold at least four entries with a zi.i_2 at index
                            // 3; otherwise the index or the cast throws. The label reads "<string>
                            // : $<b>".
                            g2_2.b(
                                Strings.string(composerImpl, 2131820640) + " : \$" + (details[3] as zi.i_2).b,
                                null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                                ResourceHelpers.bodyStyle(composerImpl.j(A2_2.a) as Typography), composerImpl, 0, 0,
                                131070
                            )
                            i0.c_2.b(
                                androidx.compose.foundation.layout.c_2.c(base, Dimens.dimen(composerImpl, 2131165300)),
                                composerImpl
                            )
                            val zero = 0f
                            val noPadding = PaddingValues(zero, zero, zero, zero)
                            // The toggle's label and icon follow expanded through
                            // ToggleButtonContent variant 0.
                            val toggleContent = androidx.compose.runtime.internal.rememberComposableLambda(1360324356, true, ToggleButtonContent(expanded, 0))
                            // Zero padding on all four sides; onToggle is the only action of this
                            // button.
                            u1.i(onToggle, null, false, null, null, noPadding, toggleContent, composerImpl, 817889280)
                            composerImpl.p(true)
                            composerImpl.p(false)
                        } else {
                            composerImpl.V(1509176753)
                            i0.c_2.b(
                                androidx.compose.foundation.layout.c_2.c(base, Dimens.dimen(composerImpl, 2131165696)),
                                composerImpl
                            )
                            composerImpl.p(false)
                        }
                        // Closes the group opened with key 1507136271, after the inner branch has
                        // closed its own group.
                        composerImpl.p(false)
                    } else {
                        composerImpl.V(1509340154)
                        i0.c_2.b(
                            androidx.compose.foundation.layout.c_2.c(base, Dimens.dimen(composerImpl, 2131165300)),
                            composerImpl
                        )
                        PaymentComposables.Message(message, composerImpl, 0)
                        i0.c_2.b(
                            androidx.compose.foundation.layout.c_2.c(base, Dimens.dimen(composerImpl, 2131165300)),
                            composerImpl
                        )
                        composerImpl.p(false)
                    }
                    // Enter and exit transitions of the expandable details
                    val enter: S_2 = L_2.b(a0.d_2.m(300, 100, null, 4), 2)
                    val enterEasing: a0.t_2 = a0.y_2.a
                    var expandSpec: a0.z = q0_2(500, 100, enterEasing)
                    if ((0xe and 1) != 0) {
                        val size = 1L
                        expandSpec = a0.d_2.l(0.0f, 400.0f, androidx.compose.ui.unit.IntSize(size and 0xffffffffL or (size shl 32)), 1)
                    }
                    val expandFrom: T0.g_2 = androidx.compose.ui.Alignment.Bottom
                    val expandAlignment: T0.h =
                        if (expandFrom.equals(androidx.compose.ui.Alignment.Top)) androidx.compose.ui.Alignment.TopCenter
                        else if (expandFrom.equals(expandFrom)) androidx.compose.ui.Alignment.BottomCenter
                        else androidx.compose.ui.Alignment.Center
                    val enterTransition: S_2 = enter.a(L_2.a(Z.c_2(1, 11), expandAlignment, expandSpec))
                    val exitEasing: a0.t_2 = a0.y_2.b
                    val exit: T_2 = L_2.c(a0.d_2.m(250, 0, exitEasing, 2), 2)
                    var shrinkSpec: a0.z = a0.d_2.m(350, 0, exitEasing, 2)
                    if ((0xe and 1) != 0) {
                        val size = 1L
                        shrinkSpec = a0.d_2.l(0.0f, 400.0f, androidx.compose.ui.unit.IntSize(size and 0xffffffffL or (size shl 32)), 1)
                    }
                    val shrinkFrom: T0.g_2 = androidx.compose.ui.Alignment.Bottom
                    val shrinkAlignment: T0.h =
                        if (shrinkFrom.equals(androidx.compose.ui.Alignment.Top)) androidx.compose.ui.Alignment.TopCenter
                        else if (shrinkFrom.equals(shrinkFrom)) androidx.compose.ui.Alignment.BottomCenter
                        else androidx.compose.ui.Alignment.Center
                    // Visibility follows expanded on every path, even when hasDetails is false or
                    // the toggle is hidden because enabled is false.
                    androidx.compose.animation.b_2.d(
                        expanded, null, enterTransition,
                        exit.a(L_2.d(Z.c_2(1, 12), shrinkAlignment, shrinkSpec)), null,
                        androidx.compose.runtime.internal.rememberComposableLambda(477662597, true, DetailsContent(details, message, result, 0)),
                        composerImpl, 1572870
                    )
                    // Closes the inner column, so the panel background ends before the action
                    // button.
                    composerImpl.p(true)
                    // The button sits in the outer column, outside the coloured panel. It follows
                    // enabled and calls onConfirm.
                    ComposeComponents.actionButton(
                        androidx.compose.foundation.layout.a_2.p(
                            androidx.compose.foundation.layout.a_2.n(base, Dimens.dimen(composerImpl, 2131165300), 0.0f, 2),
                            0.0f, Dimens.dimen(composerImpl, 2131165696), 0.0f,
                            Dimens.dimen(composerImpl, 2131165300), 5
                        ),
                        Strings.string(composerImpl, 2131821305), enabled, null, 0L, 0L, 0L, 0L, null,
                        onConfirm, composerImpl, 0, 504
                    )
                    composerImpl.p(true)
                } else {
                    composerImpl.Q()
                }
                Unit
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                // Stored fields are passed back unchanged, so the restarted panel gets the same
                // inputs as the call that built this lambda.
                val restartFlags = androidx.compose.runtime.updateChangedFlags(1572865)
                val details = this.details
                val onConfirm = onConfirm
                val onToggle = onToggle
                PaymentComposables.PaymentPanel(
                    result, this.enabled, hasDetails, details, expanded, message, onConfirm, onToggle,
                    composer, restartFlags
                )
                Unit
            }
        }
    }

    constructor(
        enabled: Boolean,
        onConfirm: Function0<Any?>,
        hasDetails: Boolean,
        message: String,
        expanded: Boolean,
        details: List<*>,
        onToggle: Function0<Any?>,
        result: ResultState
    ) {
        // Only this constructor yields variant 0. Its parameter order differs from the other
        // constructor's.
        this.variant = 0
        this.enabled = enabled
        this.onConfirm = onConfirm
        this.hasDetails = hasDetails
        this.message = message
        this.expanded = expanded
        this.details = details
        this.onToggle = onToggle
        this.result = result
    }
}
