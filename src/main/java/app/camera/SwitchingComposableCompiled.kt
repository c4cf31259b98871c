/*
 * A two-argument function object whose behaviour is picked by the selector fixed at construction,
 * together with two captured arguments that every call reuses. Most branches treat the first call
 * argument as a Composer and forward the captured values to one composable, plus a changed-flags
 * value from updateChangedFlags. Branches 4 and 8 run a measure pass and return its result instead
 * of Unit. Branches 7 and 13 build their content inline with their own skip check, branch 9 keeps
 * a running float, and the fallback branch fills a text selection menu. A selector paired with
 * arguments of other types fails with ClassCastException.
 */
package app.camera

import D1.F_2
import D1.N_2
import D1.O_2

import E0.K_2
import E0.P_2
import E0.U1_2
import E0.g2_2
import E0.t0_2

import J5.g0_2
import J5.x_2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification

import androidx.compose.foundation.lazy.layout.u_2
import androidx.compose.foundation.lazy.layout.y_2
import androidx.compose.foundation.lazy.layout.z
import androidx.compose.runtime.D0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.m0_2
import androidx.compose.runtime.r_2
import androidx.compose.runtime.w0_2

import app.cardscan.CardTextAnalyzer
import app.compose.ChecklistKt
import app.compose.ConsentComponents
import app.countrypicker.CountryPickerKt
import app.layout.AppColors
import app.layout.ThemeLocals
import app.nets.payment.NfpPaymentFragment
import app.nets.sof.NfpSofUiState
import nfp.viewmodel.NfpSofViewModel
import app.payment.ui.PaymentScreenComponents
import app.payments.cards.ComposeComponents
import app.payments.cards.OverlayEdge
import app.typeface.util.CommonHelpers
import app.ui.lambdas.IsSystemExclusionRectDisabledCallback

import com.renretia.unified.nets.entities.ciam.CountryList

import paging.o0_2

import q1.n0_2

import t1.w1_2

import flow.M_2
import flow.c0_2
import flow.t_2
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Two-argument lambda whose behaviour is chosen by [selector]; most branches
 * recompose a composable with the two captured arguments.
 */
class SwitchingComposableCompiled(val selector: Int, val firstArg: Any?, val secondArg: Any?) : Function2<Any?, Any?, Any?> {

    // The third argument is not used; only the selector is kept.
    constructor(firstArg: Any?, secondArg: Any?, flags: Int, selector: Int) : this(selector, firstArg, secondArg)

    /**
     * Dispatches on the selector. Every branch returns Unit except 4 and 8, which return whatever
     * their measuring call produces.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val unit = Unit
        when (selector) {
            0 -> {
                val composer = first as androidx.compose.runtime.Composer
                // Compose's changed-flags convention reserves the low bit for forced
                // recomposition. Every constant passed here (1, 49 and 55) has that bit set.
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                // Shows the scan screen with the captured analyzer and the zero-argument callback.
                ProgressListener.ScanScreen(firstArg as CardTextAnalyzer, secondArg as Function0<Any?>, composer, changed)
                return unit
            }
            1 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                val content = secondArg as s6.e_2
                (firstArg as K_2).a(content, composer, changed)
                return unit
            }
            2 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                val content = secondArg as U1_2
                (firstArg as P_2).a(content, composer, changed)
                return unit
            }
            3 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                val content = secondArg as androidx.compose.runtime.internal.ComposableLambda
                g2_2.a(firstArg as O_2, content, composer, changed)
                return unit
            }
            4 -> {
                val measureScope = first as n0_2
                val constraints = second as P1.a_2
                // Builds the item provider from the captured state and this measure scope. Branch
                // 4 then passes it, with the unwrapped constraints, to the captured measuring
                // object.
                val itemProvider = z(firstArg as u_2, measureScope)
                val constraintsValue = constraints.a
                return (secondArg as y_2).a(itemProvider, constraintsValue)
            }
            5 -> {
                val index = first as Int
                val dispatcher = firstArg as x_2
                // Values of the first type go straight to the dispatcher's field. A value of any
                // type not tested for here is ignored, and the branch still returns Unit.
                if (second is androidx.compose.runtime.j_2) {
                    (dispatcher.f as J0.e_2).c(second)
                } else {
                    val slotWriter = secondArg as D0_2
                    // A value of this type is handled only when its field a is not an o_2. In that
                    // case it is recorded at the index first and then passed to the dispatcher.
                    if (second is w0_2) {
                        if (second.a !is androidx.compose.runtime.o_2) {
                            r_2.f(slotWriter, index, second)
                            dispatcher.f(second)
                        }
                    } else if (second is m0_2) {
                        // This type is also recorded at the index, and then its own d is called.
                        r_2.f(slotWriter, index, second)
                        second.d()
                    }
                }
                return unit
            }
            6 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                (firstArg as d0.e_2).a(secondArg as d0.c_2, composer, changed)
                return unit
            }
            7 -> {
                val composer = first as androidx.compose.runtime.Composer
                val flags = second as Int
                // The body is skipped only when the low two bits equal 2 and the composer is
                // skipping. Worked example: flags 6 gives 6 and 3 = 2, so needsFix is false. Flags
                // 1 gives 1, so the body always runs.
                val needsFix = (flags and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((needsFix || !composerImpl.skipping)) {
                    val fragment = secondArg as NfpPaymentFragment
                    // Reads the fragment's current UI state during composition, so later changes
                    // to that state reach this body.
                    val vmState = fragment.uiState.getValue() as NfpSofUiState
                    // Remembers one callback per fragment. It is rebuilt only when the fragment
                    // differs from the last composition or the slot is still empty, so
                    // recompositions otherwise pass the same instance.
                    val shouldUpdate = composerImpl.changed(fragment)
                    var lambda = composerImpl.rememberedValue()
                    if (shouldUpdate || lambda === androidx.compose.runtime.Composer.Empty) {
                        lambda = IsSystemExclusionRectDisabledCallback(fragment, 20)
                        composerImpl.updateRememberedValue(lambda)
                    }
                    // The payment screen gets the captured view model, the state just read, null
                    // for its third parameter, the remembered callback and changed flags 0.
                    PaymentScreenComponents.PaymentScreen(
                        firstArg as NfpSofViewModel, vmState, null, lambda as Function1<Any?, Any?>, composerImpl, 0
                    )
                } else {
                    // Leaves the content from the previous composition in place.
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                val measureScope = first as n0_2
                val constraints = second as P1.a_2
                // Wraps the measure scope and constraints so the captured content can read its
                // size limits.
                val boxScope = androidx.compose.foundation.layout.BoxWithConstraintsScope(measureScope, constraints.a)
                val content = E0.s_2(secondArg as androidx.compose.runtime.internal.ComposableLambda, boxScope, 8)
                // The content is composed under the slot key Unit. The measurables this yields are
                // then measured by the captured policy with the same constraints.
                val measurables = measureScope.e0(unit, androidx.compose.runtime.internal.composableLambdaInstance(-431986394, true, content))
                return (firstArg as androidx.compose.ui.layout.MeasurePolicy).g(measureScope, measurables, constraints.a)
            }
            9 -> {
                val target = first as Float
                val previous = firstArg as kotlin.jvm.internal.u_2
                // Only the distance still outstanding from the last recorded value is handed on.
                // Worked example: recorded 10, target 25 gives delta 15. If 5 is consumed, the
                // record becomes 15, and a later call with target 25 asks for 10.
                val delta = target - previous.a
                val consumed = ((secondArg as e0.n_2).b as o0_2).a(delta)
                previous.a += consumed
                return unit
            }
            10 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                CountryPickerKt.CountryPicker(firstArg as CountryList, secondArg as Function0<Any?>, composer, changed)
                return unit
            }
            11 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                t0.l_2.a(firstArg as r0.g_2, secondArg as r0.c_2, composer, changed)
                return unit
            }
            12 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(49)
                val drawable = secondArg as Drawable
                (firstArg as t0.r_2).a(drawable, composer, changed)
                return unit
            }
            13 -> {
                val composer = first as androidx.compose.runtime.Composer
                val flags = second as Int
                val needsFix = (flags and 3) != 2
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((needsFix || !composerImpl.skipping)) {
                    // Emits a full-width box node by hand, aligned top-start, with content that
                    // does not propagate minimum constraints.
                    val fillWidth = androidx.compose.ui.Modifier.fillMaxWidth(1.0f)
                    val boxMeasure = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val k = composerImpl.compoundKeyHash.toLong()
                    // Folds the key hash into an Int. A non-negative hash such as 5 is unchanged,
                    // since 5 ushr 32 is 0. A negative hash changes after sign extension: -1
                    // becomes 0xFFFFFFFF00000000, which truncates to 0.
                    val keyHash = (k xor (k ushr 32)).toInt()
                    val currentMap = composerImpl.currentCompositionLocalMap
                    val modifierChain = composerImpl.materializeModifier(fillWidth)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // startReusableNode must come before the node is created or reused, and
                    // endNode must close it. The property updates in between apply to that node.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) composerImpl.createNode(nodeFactory) else composerImpl.useNode()
                    // Each of these four node properties is stored in the slot table. It is
                    // reapplied only when the node is new or the stored value differs, so an
                    // unchanged recomposition issues no node updates.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxMeasure) { composerImpl.updateRememberedValue(boxMeasure); composerImpl.apply(boxMeasure, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != currentMap) { composerImpl.updateRememberedValue(currentMap); composerImpl.apply(currentMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        composerImpl.updateRememberedValue(keyHash); composerImpl.apply(keyHash, setKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != modifierChain) { composerImpl.updateRememberedValue(modifierChain); composerImpl.apply(modifierChain, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    // Formats the string resource with the first list element and the captured
                    // string. An empty list throws IndexOutOfBoundsException here.
                    val qStr = g0_2.a0(
                        2131821592, arrayOf<Any?>((firstArg as List<*>)[0], secondArg as String), composerImpl
                    )
                    // The text colour comes from the app colour set provided through composition
                    // locals.
                    val colors = composerImpl.consume(ThemeLocals.localColors) as AppColors
                    g2_2.b(qStr, null, colors.textColor, 0L, null, 0L, null, O1.k_2(3), 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 261114)
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            14 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                // Passes the two captured strings to the consent list in that order.
                ConsentComponents.ConsentList(firstArg as String, secondArg as String, composer, changed)
                return unit
            }
            15 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(55)
                // Both slots of the header are captured composable lambdas, and they are forwarded
                // unchanged.
                ConsentComponents.ColorHeader(firstArg as androidx.compose.runtime.internal.ComposableLambda, secondArg as androidx.compose.runtime.internal.ComposableLambda, composer, changed)
                return unit
            }
            16 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(49)
                // Forwards the two captured lists to the checklist in the order they were
                // captured.
                ChecklistKt.Checklist(firstArg as List<*>, secondArg as List<*>, composer, changed)
                return unit
            }
            17 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(1)
                ComposeComponents.DrawArrows(firstArg as String, secondArg as Function1<Any?, Any?>, composer, changed)
                return unit
            }
            18 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(49)
                ComposeComponents.PredictorFilter(firstArg as String, secondArg as OverlayEdge, composer, changed)
                return unit
            }
            19 -> {
                val composer = first as androidx.compose.runtime.Composer
                val changed = androidx.compose.runtime.updateChangedFlags(49)
                val content = secondArg as androidx.compose.runtime.internal.ComposableLambda
                // Forwards the captured modifier and composable content.
                CommonHelpers.SvgBlock(firstArg as androidx.compose.ui.Modifier, content, composer, changed)
                return unit
            }
            else -> {
                val menuScope = first as q0.a_2
                val context = second as Context
                val manager = firstArg as c0_2
                // Whether the text is editable comes from a State, so it reflects the value at the
                // time of the call.
                val editable = (manager.m as State<Any?>).getValue() as Boolean
                val annotated = manager.n()
                var textResult: TextClassification? = null
                // The text is null when n() returns null. In that case no classification is
                // attempted, and only the default items are added.
                val text: String? = annotated?.b
                val selection = manager.w
                val transformedSelection: N_2?
                if (selection != null) {
                    val mapping = manager.b
                    val range = selection.a
                    val packed = F_2.b(mapping.k((range shr 32).toInt()), mapping.k((range and 0xffffffffL).toInt()))
                    transformedSelection = N_2(packed)
                } else {
                    transformedSelection = null
                }
                val classifier = manager.j
                // Builds the default menu items from the manager, the captured coroutine scope and
                // the context.
                val defaultItems = t0_2(manager, secondArg as kotlinx.coroutines.CoroutineScope, context, 19)
                val classifyAccessor = t_2.a
                // Classification is used only on API 28 or later, and only when text, a selection
                // and the classifier are all present.
                if (Build.VERSION.SDK_INT >= 28 && text != null && transformedSelection != null && classifier != null) {
                    val task = classifier.e
                    // Only reuse the cached classification when it matches the current text and selection
                    if (task.g()) {
                        val firstResult = (classifier.g as State<Any?>).getValue() as M_2?
                        textResult = if (firstResult != null) {
                            if (N_2.b(transformedSelection.a, firstResult.b) && text == firstResult.a) {
                                firstResult.c
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        // The task's b(null) call comes after the cached result has been read, and
                        // is made whether or not that result matched.
                        task.b(null)
                    }
                    if (textResult == null) {
                        // Without a matching classification, the menu gets only the default items.
                        defaultItems.invoke(menuScope)
                    } else {
                        // The leading item comes before the default items. It is built with index
                        // 0 when actions exist. Otherwise it is built with index -1, and only when
                        // the result has an icon or label together with an intent or click
                        // listener.
                        val hasNoActions = textResult.actions.isEmpty()
                        val host = classifier.h
                        if (!hasNoActions) {
                            menuScope.a.a(r0.h(host, textResult, 0))
                        } else if ((textResult.icon != null || !TextUtils.isEmpty(textResult.label)) &&
                            (textResult.intent != null || textResult.onClickListener != null)
                        ) {
                            menuScope.a.a(r0.h(host, textResult, -1))
                        }
                        defaultItems.invoke(menuScope)
                        // Actions from index 1 on are added after the default items. Every action,
                        // including index 0, first goes through w1_2.o.
                        val actionsSrc = textResult.actions
                        val size = actionsSrc.size
                        var ai = 0
                        while (ai < size) {
                            w1_2.o(actionsSrc[ai])
                            if (ai > 0) {
                                menuScope.a.a(r0.h(host, textResult, ai))
                            }
                            ai++
                        }
                    }
                    // Runs last with the context, the editable flag, the text and the mapped
                    // selection. In the other path it runs only when both text and selection
                    // exist.
                    p0.d_2.a(menuScope, context, editable, text, transformedSelection.a)
                } else {
                    defaultItems.invoke(menuScope)
                    if (text != null && transformedSelection != null) {
                        p0.d_2.a(menuScope, context, editable, text, transformedSelection.a)
                    }
                }
                return unit
            }
        }
    }
}
