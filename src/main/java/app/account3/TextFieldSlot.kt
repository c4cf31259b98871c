/*
 * Supplies the decoration around a text field as a three-argument composable function, with kind
 * choosing the layout; kind 0 gets one layout and every other value gets the second. Both layouts
 * show the placeholder through a hint text only while the field's text is empty, then call the
 * inner text field function so it is emitted after the hint in the same box. Kind 0 wraps them in
 * one weighted box that fills its parent's remaining space and height and centres content
 * vertically at the start. Other kinds draw a full-width, 41 dp tall framed row with a surface
 * background, outline border and 16 dp horizontal padding, holding a weighted box with the same
 * content.
 */
package app.account3

import androidx.compose.foundation.layout.LayoutWeightElement
import app.checks.Checks
import app.compose.ComposeNodeHelpers

import app.decor.Borders
import app.graphics.ColorUtils
import app.layout.ColorConstants
import app.layout.PaymentDimens
import app.measure.Arrangements
import app.measure.BoxPolicies
import app.measure.RowPolicies
import app.node.NodeSetters
import app.payments.cards.ComposeComponents
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.Alignments
import app.ui.ComposedModifiers
import app.ui.EmptyModifier
import app.util.Function2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background

/**
 * textStyle is only checked for empty text, and placeholder is the hint shown while it is empty.
 */
class TextFieldSlot(
    val textStyle: TextFieldValue,
    val placeholder: String,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * p1 must be the inner text field function, p2 the composer and p3 an Int of change flags;
     * other types make the casts throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any =
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var flags = p3 as Int
                // When no change state is known, the composer is asked whether innerTextField
                // changed and the answer is recorded as 4 (changed) or 2 (unchanged).
                if (flags and 6 == 0) {
                    flags = flags or if (composer.changed(innerTextField)) 4 else 2
                }
                if ((flags and 0x13 != 18 || !composer.skipping)) {
                    if (!(1.0f > 0.0)) {
                        Checks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill set to true makes the box take all remaining space in its
                    // parent row or column, and fillMaxHeight stretches it vertically.
                    val weight = LayoutWeightElement(1.0f, true).then(androidx.compose.ui.Modifier.fillMaxHeight())
                    // centerStart keeps the hint and the text vertically centred at the leading
                    // edge.
                    val measurePolicy = BoxPolicies.boxPolicy(Alignments.centerStart, false)
                    // Compound key hash of the current group, folded to an int
                    val hash = composer.compoundKeyHash.toLong()
                    val keyHash = (hash xor (hash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(weight, composer)
                    val factory = NodeSetters.factory
                    composer.startReusableNode()
                    // The node is created on first insertion and reused afterwards. Its four
                    // properties are pushed only when they differ from their remembered slots,
                    // which are read in a fixed order.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    if (composer.inserting || composer.rememberedValue() != measurePolicy) { composer.updateRememberedValue(measurePolicy); composer.apply(measurePolicy, NodeSetters.setMeasurePolicy) }
                    if (composer.inserting || composer.rememberedValue() != localMap) { composer.updateRememberedValue(localMap); composer.apply(localMap, NodeSetters.setLocalMap) }
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeNodeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    if (composer.inserting || composer.rememberedValue() != materialized) { composer.updateRememberedValue(materialized); composer.apply(materialized, NodeSetters.setModifier) }
                    // The hint appears only while the current text is empty. Typing one character
                    // switches to the empty group, whose distinct key makes the composer drop the
                    // hint's slots instead of reusing them.
                    if (textStyle.annotatedString.text.isEmpty()) {
                        composer.startReplaceGroup(-2123488539)
                        ComposeComponents.hintText(null, placeholder, 0L, 0L, 0, false, composer, 0, 61)
                    } else {
                        composer.startReplaceGroup(-1422940455)
                    }
                    composer.endReplaceGroup()
                    // Passes on only the change bits that describe the inner text field, so that
                    // call can skip on its own.
                    innerTextField.invoke(composer, flags and 0xe)
                    // Closes the box, with the inner field as its last child.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var flags = p3 as Int
                if (flags and 6 == 0) {
                    flags = flags or if (composer.changed(inner)) 4 else 2
                }
                if ((flags and 0x13 != 18 || !composer.skipping)) {
                    // Full width with a fixed 41 dp height. The background and the 1-wide border
                    // use the same corner shape from PaymentDimens.contentPadding, so the fill and
                    // the outline have matching corners.
                    val filled = (EmptyModifier.INSTANCE.fillMaxWidth(1.0f)).height(androidx.compose.ui.unit.Dp(41f))
                    val background = ColorUtils.surface
                    val shapes = PaymentDimens.contentPadding
                    val framed = Borders.border(
                            filled.background(background, shapes.cornerShape),
                            1f,
                            ColorConstants.outline,
                            shapes.cornerShape,
                        ).padding(horizontal = androidx.compose.ui.unit.Dp(16f))
                    val verticalAlignment = Alignments.centerVertically
                    // Children are placed from the start and centred vertically.
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, verticalAlignment, composer, 48)
                    val hash = composer.compoundKeyHash.toLong()
                    val keyHash = (hash xor (hash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = ComposedModifiers.materialize(framed, composer)
                    val factory = NodeSetters.factory
                    // Row node
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    if (composer.inserting || composer.rememberedValue() != rowPolicy) { composer.updateRememberedValue(rowPolicy); composer.apply(rowPolicy, setMeasurePolicy) }
                    val setLocalMap = NodeSetters.setLocalMap
                    if (composer.inserting || composer.rememberedValue() != localMap) { composer.updateRememberedValue(localMap); composer.apply(localMap, setLocalMap) }
                    val setKeyHash = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeNodeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    if (composer.inserting || composer.rememberedValue() != rowModifier) { composer.updateRememberedValue(rowModifier); composer.apply(rowModifier, setModifier) }
                    if (!(1.0f > 0.0)) {
                        Checks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(1.0f, true)
                    val boxPolicy = BoxPolicies.boxPolicy(Alignments.topStart, false)
                    // The inner box folds its own key hash and reuses the row's factory and
                    // setters, so both nodes are set up the same way apart from policy and
                    // modifier.
                    val boxHash = composer.compoundKeyHash.toLong()
                    val boxKeyHash = (boxHash xor (boxHash ushr 32)).toInt()
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxModifier = ComposedModifiers.materialize(element, composer)
                    // Weighted box node inside the row
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    if (composer.inserting || composer.rememberedValue() != boxPolicy) { composer.updateRememberedValue(boxPolicy); composer.apply(boxPolicy, setMeasurePolicy) }
                    if (composer.inserting || composer.rememberedValue() != boxLocalMap) { composer.updateRememberedValue(boxLocalMap); composer.apply(boxLocalMap, setLocalMap) }
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        ComposeNodeHelpers.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    if (composer.inserting || composer.rememberedValue() != boxModifier) { composer.updateRememberedValue(boxModifier); composer.apply(boxModifier, setModifier) }
                    // Same empty-text rule as kind 0, under different group keys.
                    if (textStyle.annotatedString.text.isEmpty()) {
                        composer.startReplaceGroup(1584013338)
                        ComposeComponents.hintText(null, placeholder, 0L, 0L, 0, false, composer, 0, 61)
                    } else {
                        composer.startReplaceGroup(1847052932)
                    }
                    composer.endReplaceGroup()
                    inner.invoke(composer, flags and 0xe)
                    // The first endNode closes the weighted box and the second closes the row, so
                    // the nodes close in the reverse order of opening.
                    composer.endNode()
                    composer.startReplaceGroup(-1021075190)
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    // When skipped, the row and its box keep their earlier output.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
