/*
 * Renders the payment panel body as a Compose lambda, or reruns the whole panel when recomposition
 * restarts it, choosing between the two by variant. The body builds an outer full-width column
 * that holds an inner tinted, padded column and then a confirm button. The inner column shows a
 * label row with a toggle, a single spacer, or a framed message, followed by the animated details.
 * Each layout node is emitted by hand: open a reusable node, create or reuse it, push measure
 * policy, composition locals, key hash and modifier, then close it with endNode in the reverse
 * order of opening.
 */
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
import i0.V_2

import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background

/**
 * Body of the payment panel (variant 0) or the restart lambda of [PaymentComposables.PaymentPanel].
 */
class PaymentContent : Function2<Any?, Any?, Any?> {
    @JvmField val variant: Int
    /**
     * Not read by the body itself; it is only handed to the details lambda, and back to
     * PaymentPanel on restart.
     */
    @JvmField val result: ResultState
    @JvmField val enabled: Boolean
    @JvmField val hasDetails: Boolean
    /**
     * Read by position: element 3 must be a Pair whose second value ends the label row, and the
     * whole list goes to the details lambda.
     */
    @JvmField val details: List<*>
    /**
     * Drives both the toggle's label and icon and the details transition, so both follow one flag.
     */
    @JvmField val expanded: Boolean
    /**
     * Shown by PaymentComposables.Message only when hasDetails is false, and also handed to the
     * details lambda.
     */
    @JvmField val message: String
    @JvmField val onConfirm: Function0<Any?>
    /**
     * Reaches the toggle button only when hasDetails and enabled are both true.
     */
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
     * In the body branch p1 is the Composer and p2 the changed-flags Int; the restart branch reads
     * only p1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // The low two bits of changed decide skipping: changed = 2 lets a skipping
                // composer skip the whole body, while changed = 1 forces a full pass.
                val shouldCompose = (changed and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldCompose || !composerImpl.skipping)) {
                    val base = androidx.compose.ui.Modifier
                    val fillWidth = base.fillMaxWidth(1.0f)
                    val vertical = androidx.compose.foundation.layout.Arrangement.Top
                    val start = androidx.compose.ui.Alignment.Start
                    // Outer column with top arrangement and start alignment, filling the width;
                    // the nested nodes below reuse the same node factory and setters.
                    val outerPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(vertical, start, composerImpl, 0)
                    val keyHash = composerImpl.compoundKeyHash.toLong()
                    // Folds the upper 32 bits into the lower ones before narrowing, so the key
                    // hash fits an Int.
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                    val outerModifier = composerImpl.materializeModifier(fillWidth)
                    val factory: Function0<Any?> = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Opens the outer node, which stays open until the last endNode; a node is
                    // created only while inserting, otherwise the existing one is reused.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    // Each setter runs only when inserting or when the remembered slot differs, so
                    // an unchanged value costs one comparison; rememberedValue reads the next
                    // slot, so these four checks must keep this order on every pass.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != outerPolicy) { composerImpl.updateRememberedValue(outerPolicy); composerImpl.apply(outerPolicy, setMeasurePolicy) }
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composerImpl.inserting || composerImpl.rememberedValue() != locals) { composerImpl.updateRememberedValue(locals); composerImpl.apply(locals, setLocals) }
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                        ComposeOutlines.setCompositeKeyHash(hash, composerImpl, hash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composerImpl.inserting || composerImpl.rememberedValue() != outerModifier) { composerImpl.updateRememberedValue(outerModifier); composerImpl.apply(outerModifier, setModifier) }
                    // Background comes before the horizontal padding, so the tint also covers the
                    // padded area.
                    val panelModifier = base.background(ThemeColors.panelBackground, K_2.a).padding(horizontal = androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165300)))
                    val innerPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(vertical, start, composerImpl, 0)
                    val innerKeyHash = composerImpl.compoundKeyHash.toLong()
                    val innerHash = (innerKeyHash xor (innerKeyHash ushr 32)).toInt()
                    val innerLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                    val innerModifier = composerImpl.materializeModifier(panelModifier)
                    // Opens the inner panel column, which is closed by the endNode just before the
                    // confirm button.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != innerPolicy) { composerImpl.updateRememberedValue(innerPolicy); composerImpl.apply(innerPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != innerLocals) { composerImpl.updateRememberedValue(innerLocals); composerImpl.apply(innerLocals, setLocals) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != innerHash) {
                        ComposeOutlines.setCompositeKeyHash(innerHash, composerImpl, innerHash, setHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != innerModifier) { composerImpl.updateRememberedValue(innerModifier); composerImpl.apply(innerModifier, setModifier) }
                    val details = this.details
                    val enabled = this.enabled
                    val hasDetails = hasDetails
                    val message = message
                    val expanded = expanded
                    // Three layouts, each in its own replace group with a distinct key, so
                    // switching replaces the slots instead of reusing them: hasDetails with
                    // enabled gives the label row and toggle, hasDetails alone a single spacer,
                    // and no details a message between two spacers.
                    if (hasDetails) {
                        composerImpl.startReplaceGroup(1507136271)
                        if (enabled) {
                            composerImpl.startReplaceGroup(1507177470)
                            val rowModifier = base.fillMaxWidth(1.0f)
                            // The row spreads its children evenly and centers them vertically; the
                            // endNode after the toggle button closes it.
                            val rowPolicy: V_2 = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceEvenly, androidx.compose.ui.Alignment.CenterVertically, composerImpl, 54)
                            val rowKeyHash = composerImpl.compoundKeyHash.toLong()
                            val rowHash = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
                            val rowLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                            val rowNodeModifier = composerImpl.materializeModifier(rowModifier)
                            composerImpl.startReusableNode()
                            if (composerImpl.inserting) {
                                composerImpl.createNode(factory)
                            } else {
                                composerImpl.useNode()
                            }
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowPolicy) { composerImpl.updateRememberedValue(rowPolicy); composerImpl.apply(rowPolicy, setMeasurePolicy) }
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowLocals) { composerImpl.updateRememberedValue(rowLocals); composerImpl.apply(rowLocals, setLocals) }
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowHash) {
                                ComposeOutlines.setCompositeKeyHash(rowHash, composerImpl, rowHash, setHash)
                            }
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowNodeModifier) { composerImpl.updateRememberedValue(rowNodeModifier); composerImpl.apply(rowNodeModifier, setModifier) }
                            // If details has fewer than four elements, or element 3 is not a Pair,
                            // this throws; with a second value of 12.50 the text is the resource
                            // string followed by " : $12.50".
                            g2_2.b(
                                Strings.string(composerImpl, 2131820640) + " : \$" + (details[3] as Pair<*, *>).second,
                                null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                                ResourceHelpers.bodyStyle(composerImpl.consume(A2_2.a) as Typography), composerImpl, 0, 0,
                                131070
                            )
                            androidx.compose.foundation.layout.Spacer(base.height(androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165300))))
                            val zero = 0f
                            val noPadding = PaddingValues(zero, zero, zero, zero)
                            // The toggle content is remembered under a fixed key and reads
                            // expanded, so its label and icon track the same flag as the details
                            // below.
                            val toggleContent = androidx.compose.runtime.internal.rememberComposableLambda(1360324356, true, ToggleButtonContent(expanded, 0))
                            // onToggle is wired only here, so it can fire only when both
                            // hasDetails and enabled are true; the button content gets zero
                            // padding on every side.
                            u1.i(onToggle, null, false, null, null, noPadding, toggleContent, composerImpl, 817889280)
                            composerImpl.endNode()
                            composerImpl.endReplaceGroup()
                        } else {
                            composerImpl.startReplaceGroup(1509176753)
                            // With details but without enabled, a spacer from a different
                            // dimension resource takes the place of the whole row.
                            androidx.compose.foundation.layout.Spacer(base.height(androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165696))))
                            composerImpl.endReplaceGroup()
                        }
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(1509340154)
                        androidx.compose.foundation.layout.Spacer(base.height(androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165300))))
                        // Without details, the message is shown between two equal spacers.
                        PaymentComposables.Message(message, composerImpl, 0)
                        androidx.compose.foundation.layout.Spacer(base.height(androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165300))))
                        composerImpl.endReplaceGroup()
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
                    // Receives expanded together with the enter and exit transitions built above;
                    // the details lambda is remembered under a fixed key, gets details, message
                    // and result, and is passed whatever hasDetails or enabled are.
                    androidx.compose.animation.b_2.d(
                        expanded, null, enterTransition,
                        exit.a(L_2.d(Z.c_2(1, 12), shrinkAlignment, shrinkSpec)), null,
                        androidx.compose.runtime.internal.rememberComposableLambda(477662597, true, DetailsContent(details, message, result, 0)),
                        composerImpl, 1572870
                    )
                    // Closes the inner panel column, so the confirm button that follows sits in
                    // the outer column, below the tinted panel.
                    composerImpl.endNode()
                    // enabled is forwarded, so the confirm action follows the same flag that shows
                    // the toggle row, and onConfirm is passed as the button's callback.
                    ComposeComponents.actionButton(
                        androidx.compose.foundation.layout.a_2.n(base, Dimens.dimen(composerImpl, 2131165300), 0.0f, 2).padding(top = androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165696)), bottom = androidx.compose.ui.unit.Dp(Dimens.dimen(composerImpl, 2131165300))),
                        Strings.string(composerImpl, 2131821305), enabled, null, 0L, 0L, 0L, 0L, null,
                        onConfirm, composerImpl, 0, 504
                    )
                    // Closes the outer column opened at the start of the body.
                    composerImpl.endNode()
                } else {
                    // When skipped, the panel emitted earlier is kept unchanged.
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                // p2 is ignored here: the flags passed on come from updateChangedFlags on a fixed
                // value, not from the caller.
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

    /**
     * Builds the body variant; its parameters come in a different order from the other
     * constructor's, so positional arguments must follow this list.
     */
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
