/*
 * Content lambda for a positioned banner built from nested nodes. A full-size outer box, whose
 * modifier goes through androidx.compose.foundation.a_2.d with a remembered IndexedAction wrapping
 * onClose, holds a column. The column holds an optional tail box, a bubble box with the text, and
 * a second optional tail box; Bottom places a tail before the bubble and Top places one after it.
 * The bubble's onGloballyPositioned callback is an OverlayPositioner that writes topInset,
 * bottomInset and barHeight. These are the same states this lambda reads for the column and tails,
 * so each layout can feed new values into the next composition.
 */
package app.payments.cards

import E0.A2_2
import E0.g2_2
import androidx.compose.material3.Typography

import androidx.compose.runtime.S_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalMap

import actions.IndexedAction
import composeutil.ComposeHelpers
import androidx.compose.ui.layout.MeasurePolicy
import theme.AppColors
import theme.AppShapes
import theme.AppThemeLocals
import typography.TypographyStyles
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.ui.layout.onGloballyPositioned

class OverlayBanner(
    val onClose: Function0<Any?>,
    val density: androidx.compose.ui.unit.Density,
    val topInset: MutableState<Any?>,
    val bottomInset: MutableState<Any?>,
    val barHeight: MutableState<Any?>,
    val position: OverlayEdge,
    val textColor: Long,
    val backgroundColor: Long,
    val anchorState: MutableState<Any?>,
    val text: String
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as androidx.compose.runtime.Composer
        val changed = o1 as Int
        // A masked value of 2 lets the composer skip, while 0, 1 and 3 force rendering; when
        // skipping, the nodes emitted earlier are kept as they were.
        val shouldRender = (changed and 3) != 2
        val forceFlag = changed and 1
        val composerImpl = composer as androidx.compose.runtime.ComposerImpl
        if ((shouldRender || !composerImpl.skipping)) {
            val block = androidx.compose.ui.Modifier
            // The outer box fills all available space and gets a background from a1.t_2.b with
            // 0.5, in the a1.K_2.a shape.
            val scrimModifier = androidx.compose.ui.Modifier.fillMaxSize().background(a1.t_2.b(0.5f, a1.t_2.b), a1.K_2.a)
            val closeHandler = onClose
            val closeChanged = composerImpl.changed(closeHandler)
            // First remembered slot read in this lambda; the positioner read further down takes a
            // later slot, so the order of these reads must stay the same across compositions.
            var clickAction = composerImpl.rememberedValue()
            val empty: S_2 = androidx.compose.runtime.Composer.Empty
            if (closeChanged || clickAction === empty) {
                // Rebuilt only when onClose changes, so the same action object survives
                // recompositions that keep the same handler.
                clickAction = IndexedAction(9, closeHandler)
                composerImpl.updateRememberedValue(clickAction)
            }
            val clickableModifier = androidx.compose.foundation.a_2.d(15, clickAction as Function0<Any?>, scrimModifier, null, false)

            // outer box covering the whole screen
            val block2: T0.h = androidx.compose.ui.Alignment.TopStart
            // Every box node in this lambda uses TopStart alignment with propagateMinConstraints
            // false.
            val boxMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(block2, false)
            val boxHash = composerImpl.compoundKeyHash.toLong()
            // Folds the long hash into an int by xoring its two halves. A non-negative hash such
            // as 5 stays 5, while a negative hash becomes its bitwise complement, so -1 gives 0
            // and -2 gives 1.
            val boxKeyHash = (boxHash xor (boxHash ushr 32)).toInt()
            val boxLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val boxModifier = composerImpl.materializeModifier(clickableModifier)
            val nodeFactory: Function0<Any?> = androidx.compose.ui.node.ComposeUiNode.Constructor
            // Inserting creates a node from ComposeUiNode.Constructor, and otherwise the existing
            // node is reused. Each setter below runs only on insert or when its value differs from
            // the remembered copy, so unchanged properties are not applied again.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            // These setter references are pulled into locals once and reused by every node emitted
            // below.
            val setMeasurePolicy: s1.h = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxMeasurePolicy) { composerImpl.updateRememberedValue(boxMeasurePolicy); composerImpl.apply(boxMeasurePolicy, setMeasurePolicy) }
            val setLocals: s1.h = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxLocals) { composerImpl.updateRememberedValue(boxLocals); composerImpl.apply(boxLocals, setLocals) }
            val setKeyHash: s1.h = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            val setModifier: s1.h = androidx.compose.ui.node.ComposeUiNode.SetModifier
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxModifier) { composerImpl.updateRememberedValue(boxModifier); composerImpl.apply(boxModifier, setModifier) }

            // column holding the tail and the bubble, offset to the computed position
            val xOffsetState = topInset
            val yOffsetState = bottomInset
            // The column is built from the .a fields of topInset and bottomInset, which
            // OverlayPositioner stores as its x and y results. All three states must already hold
            // P1.f_2 values at first composition, or these casts throw.
            val columnOffsetModifier = androidx.compose.foundation.layout.a_2.d(
                (xOffsetState.value as P1.f_2).a,
                (yOffsetState.value as P1.f_2).a
            )
            val barHeightState = barHeight
            val tailOffset = (barHeightState.value as P1.f_2).a
            // Children align to the start when density.V of barHeight's value is positive and are
            // centred otherwise; OverlayPositioner writes barHeight only in its branch that fixes
            // x at 3.
            val horizontalAlignment: T0.f_2 = if (density.V(tailOffset) > 0) androidx.compose.ui.Alignment.Start else androidx.compose.ui.Alignment.CenterHorizontally
            val columnMeasurePolicy: i0.t_2 = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment, composerImpl, 0)
            val columnHash = composerImpl.compoundKeyHash.toLong()
            val columnKeyHash = (columnHash xor (columnHash ushr 32)).toInt()
            val columnLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val columnModifier = composerImpl.materializeModifier(columnOffsetModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnMeasurePolicy) { composerImpl.updateRememberedValue(columnMeasurePolicy); composerImpl.apply(columnMeasurePolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnLocals) { composerImpl.updateRememberedValue(columnLocals); composerImpl.apply(columnLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnModifier) { composerImpl.updateRememberedValue(columnModifier); composerImpl.apply(columnModifier, setModifier) }

            // Each branch opens a replace group under its own key, so a change of position adds or
            // removes the tail node without shifting the slots of the bubble that follows.
            if (position == OverlayEdge.Bottom) {
                composerImpl.startReplaceGroup(878535699)
                // The tail box is built from a_2.d with barHeight's value and 0, the same value
                // OverlayPositioner stores as its tail result.
                val tailModifier = androidx.compose.foundation.layout.a_2.d((barHeightState.value as P1.f_2).a, 0f)
                val tailMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(block2, false)
                val tailHash = composerImpl.compoundKeyHash.toLong()
                val tailKeyHash = (tailHash xor (tailHash ushr 32)).toInt()
                val tailLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val tailNodeModifier = composerImpl.materializeModifier(tailModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailMeasurePolicy) { composerImpl.updateRememberedValue(tailMeasurePolicy); composerImpl.apply(tailMeasurePolicy, setMeasurePolicy) }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailLocals) { composerImpl.updateRememberedValue(tailLocals); composerImpl.apply(tailLocals, setLocals) }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(tailKeyHash, composerImpl, tailKeyHash, setKeyHash)
                }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailNodeModifier) { composerImpl.updateRememberedValue(tailNodeModifier); composerImpl.apply(tailNodeModifier, setModifier) }
                // Called inside the tail box before endNode, so its content belongs to that box.
                TooltipTails.bottomPositionTail(composerImpl, 0)
                composerImpl.endNode()
            } else {
                composerImpl.startReplaceGroup(870666504)
            }
            composerImpl.endReplaceGroup()

            // The background is applied before the 8 dp padding, so it also covers the padded
            // area, drawn from a1.t_2.d in the default surface shape.
            val bannerModifier = (block.background(a1.t_2.d, AppShapes.DEFAULT.surfaceShape)).padding(androidx.compose.ui.unit.Dp(8f))
            val densityChanged = composerImpl.changed(density)
            val anchorOffset = textColor
            val offsetChanged = densityChanged or composerImpl.changed(anchorOffset)
            val anchorSize = backgroundColor
            // textColor and backgroundColor reach the positioner as its containerSize and
            // childSize, and together with density and position.ordinal they are the only keys.
            // The state holders are captured as objects and read or written when the callback
            // runs, so their contents need not be keys.
            val inputsChanged = offsetChanged or composerImpl.changed(anchorSize) or composerImpl.changed(position.ordinal)
            var positioner = composerImpl.rememberedValue()
            if (inputsChanged || positioner === empty) {
                positioner = OverlayPositioner(
                    density,
                    anchorState,
                    anchorOffset,
                    anchorSize,
                    position,
                    xOffsetState,
                    barHeightState,
                    yOffsetState
                )
                composerImpl.updateRememberedValue(positioner)
            }
            // The positioner runs after each layout of the bubble, which is how the offset and
            // tail states get their values.
            val autoHeightModifier = bannerModifier.onGloballyPositioned(positioner as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
            val bannerMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(block2, false)
            val bannerHash = composerImpl.compoundKeyHash.toLong()
            val bannerKeyHash = (bannerHash xor (bannerHash ushr 32)).toInt()
            val bannerLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
            val bannerNodeModifier = composerImpl.materializeModifier(autoHeightModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != bannerMeasurePolicy) { composerImpl.updateRememberedValue(bannerMeasurePolicy); composerImpl.apply(bannerMeasurePolicy, setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != bannerLocals) { composerImpl.updateRememberedValue(bannerLocals); composerImpl.apply(bannerLocals, setLocals) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != bannerKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(bannerKeyHash, composerImpl, bannerKeyHash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != bannerNodeModifier) { composerImpl.updateRememberedValue(bannerNodeModifier); composerImpl.apply(bannerNodeModifier, setModifier) }
            // The text style comes from the Typography read through A2_2.a, and the colour passed
            // to g2_2.b is contentColor from the AppColors provided through localAppColors.
            val textStyle: androidx.compose.ui.text.TextStyle = TypographyStyles.tooltipStyle(composerImpl.consume(A2_2.a) as Typography)
            val contentColor = (composerImpl.consume(AppThemeLocals.localAppColors) as AppColors).contentColor
            g2_2.b(text, null, contentColor, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composerImpl, 0, 0, 131066)
            composerImpl.endNode()

            // The Top tail is emitted after the bubble and mirrors the Bottom branch except that
            // it calls topPositionTail.
            if (position == OverlayEdge.Top) {
                composerImpl.startReplaceGroup(880648721)
                val tailModifier = androidx.compose.foundation.layout.a_2.d((barHeightState.value as P1.f_2).a, 0f)
                val tailMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(block2, false)
                val tailHash = composerImpl.compoundKeyHash.toLong()
                val tailKeyHash = (tailHash xor (tailHash ushr 32)).toInt()
                val tailLocals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val tailNodeModifier = composerImpl.materializeModifier(tailModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailMeasurePolicy) { composerImpl.updateRememberedValue(tailMeasurePolicy); composerImpl.apply(tailMeasurePolicy, setMeasurePolicy) }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailLocals) { composerImpl.updateRememberedValue(tailLocals); composerImpl.apply(tailLocals, setLocals) }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(tailKeyHash, composerImpl, tailKeyHash, setKeyHash)
                }
                if (composerImpl.inserting || composerImpl.rememberedValue() != tailNodeModifier) { composerImpl.updateRememberedValue(tailNodeModifier); composerImpl.apply(tailNodeModifier, setModifier) }
                TooltipTails.topPositionTail(composerImpl, 0)
                composerImpl.endNode()
            } else {
                composerImpl.startReplaceGroup(870666504)
            }
            composerImpl.endReplaceGroup()
            // Closes the column and then the outer box; the bubble and any tail were already
            // closed by their own endNode calls.
            composerImpl.endNode()
            composerImpl.endNode()
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
