/*
 * Draws the decoration around a text field by emitting a row node that holds one weighted box
 * node, both built directly through the composer. invoke first settles the change bits for the
 * inner lambda and skips the whole body when nothing changed and the composer is skipping.
 * Otherwise it builds the row modifier from the bordered flag, fills the box with the placeholder
 * (only while the text is empty) followed by the inner text field, and closes the nodes. Each node
 * opens with startReusableNode and closes with endNode, so the box must close before the row.
 */
package app.account3

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.text.input.TextFieldValue
import app.payments.cards.ComposeComponents
import androidx.compose.foundation.layout.PaddingValues
import theme.AppShapes
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background

/**
 * Decoration box for a text field: an optionally bordered row whose weighted box
 * shows the placeholder while the text is empty, followed by the inner text field.
 */
internal class FieldRowContent(
    private val bordered: Boolean,
    private val modifier: androidx.compose.ui.Modifier,
    private val borderWidth: Long,
    private val colors: PaddingValues,
    private val textState: TextFieldValue,
    private val placeholder: String,
) : (Function2<androidx.compose.runtime.Composer, Int, Unit>, androidx.compose.runtime.Composer, Int) -> Unit {

    /**
     * inner is the text field lambda drawn inside the box, outerTextField is the composer, and
     * changed carries the caller's change bits.
     */
    override fun invoke(
        inner: Function2<androidx.compose.runtime.Composer, Int, Unit>,
        outerTextField: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        var changed3 = changed
        // When the two low bits of changed are clear, they are set to 4 or 2 from the result of
        // h(inner); otherwise the caller's bits are kept.
        if ((changed3 and 6) == 0) {
            changed3 = changed3 or if ((outerTextField as androidx.compose.runtime.ComposerImpl).h(inner)) 4 else 2
        }
        val composer = outerTextField as androidx.compose.runtime.ComposerImpl
        // 0x13 is 19, so the body is skipped only when the masked bits equal 18 and the composer
        // reports skipping; any other combination recomposes everything.
        if (((changed3 and 0x13) != 18 || !composer.skipping)) {
            // With bordered set, the row is padded by 24dp horizontally and 4dp vertically, fills
            // the width, is fixed at 44dp tall and gets shapes.c as its background shape before
            // the inner padding from colors.
            val rowModifier: androidx.compose.ui.Modifier = if (bordered) {
                val sizedModifier = ((modifier.padding(horizontal = androidx.compose.ui.unit.Dp(24f), vertical = androidx.compose.ui.unit.Dp(4f))).fillMaxWidth(1.0f)).height(androidx.compose.ui.unit.Dp(44f))
                val background = a1.t_2.d
                val shapes = AppShapes
                val filledModifier = sizedModifier.background(background, shapes.c)
                val shape = shapes.c
                (r5.b_2.e(filledModifier, 1f, borderWidth, shape)).padding(colors)
            } else {
                // Without bordered, the caller's modifier is combined with a full-height modifier
                // and no fixed size or padding is added.
                modifier.i(androidx.compose.ui.Modifier.fillMaxHeight())
            }
            val rowMeasurePolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.CenterVertically, composer, 48)
            val keyHash = composer.compoundKeyHash.toLong()
            // Folds the 64-bit value into 32 bits by xoring its upper half into its lower half;
            // for a hash of 5 the upper half is 0, so the result stays 5.
            val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
            val localMap = composer.currentCompositionLocalMap
            val materializedRow = composer.materializeModifier(rowModifier)
            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor

            // Creates a new layout node on first composition and reuses the existing one on
            // recomposition.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
            // Each setter below runs only when inserting or when the remembered value differs, so
            // unchanged measure policies, locals, key hashes and modifiers are not reapplied to
            // the node.
            if (composer.inserting || composer.rememberedValue() != rowMeasurePolicy) { composer.updateRememberedValue(rowMeasurePolicy); composer.apply(rowMeasurePolicy, setMeasurePolicy) }
            val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
            if (composer.inserting || composer.rememberedValue() != localMap) { composer.updateRememberedValue(localMap); composer.apply(localMap, setLocalMap) }
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
            if (composer.inserting || composer.rememberedValue() != materializedRow) { composer.updateRememberedValue(materializedRow); composer.apply(materializedRow, setModifier) }

            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill true lets the box take all of the row's remaining width and the
            // full height.
            val boxModifier = LayoutWeightElement(1.0f, true).i(androidx.compose.ui.Modifier.fillMaxHeight())
            // The box aligns its children to the vertical centre of the start edge, so the
            // placeholder and the text field overlap at the same spot.
            val boxMeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.CenterStart, false)
            val boxKeyHash = composer.compoundKeyHash.toLong()
            val boxCompositeKeyHash = (boxKeyHash xor (boxKeyHash ushr 32)).toInt()
            val boxLocalMap = composer.currentCompositionLocalMap
            val materializedBox = composer.materializeModifier(boxModifier)

            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            if (composer.inserting || composer.rememberedValue() != boxMeasurePolicy) { composer.updateRememberedValue(boxMeasurePolicy); composer.apply(boxMeasurePolicy, setMeasurePolicy) }
            if (composer.inserting || composer.rememberedValue() != boxLocalMap) { composer.updateRememberedValue(boxLocalMap); composer.apply(boxLocalMap, setLocalMap) }
            if (composer.inserting || composer.rememberedValue() != boxCompositeKeyHash) {
                composer.updateRememberedValue(boxCompositeKeyHash); composer.apply(boxCompositeKeyHash, setKeyHash)
            }
            if (composer.inserting || composer.rememberedValue() != materializedBox) { composer.updateRememberedValue(materializedBox); composer.apply(materializedBox, setModifier) }
            // The two branches use different group keys, so composing the placeholder never reuses
            // slots from the non-empty case; the single endReplaceGroup closes whichever group was
            // started.
            if (!textState.text.isEmpty()) {
                composer.startReplaceGroup(1101331763)
            } else {
                composer.startReplaceGroup(36083677)
                ComposeComponents.hintText(
                    null, placeholder, 0L, 0L, 0, false,
                    composer, 196608, 29,
                )
            }
            composer.endReplaceGroup()
            // Only the bits that belong to inner (mask 0xe) are passed down, and the call sits
            // inside the box so the text field overlays the placeholder.
            inner.invoke(composer, changed3 and 0xe)
            // The first endNode closes the box and the one after the empty group closes the row,
            // matching the order in which they were opened.
            composer.endNode()
            composer.startReplaceGroup(-1112046739)
            composer.endReplaceGroup()
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
