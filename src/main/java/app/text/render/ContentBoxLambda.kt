/*
 * Composes the handle either directly or inside a hand-built layout node with a minimum size. When
 * size equals the constant checked below, drawHandle gets the caller's modifier. Otherwise the
 * node is created or reused, and its measure policy, composition locals, key hash and materialized
 * modifier are pushed only when changed. The handle is then drawn inside that node with no
 * modifier, and the node and group are closed in that order.
 */
package app.text.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import box.BoxPolicies
import composehelpers.KeyHashUpdater
import node.NodeSetters
import ui.Alignments
import ui.ModifierChain
import ui.ModifierMaterializer
import unit.PackedSize
import androidx.compose.foundation.layout.sizeIn

/**
 * Composes the handle content, inside a box of at least [size] when the size is specified.
 */
class ContentBoxLambda(val size: Long, val modifier: ModifierChain) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val composer = composer as ComposerImpl
        val changed = changed
        // Work is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping; skipToGroupEnd then keeps the slot table aligned with the earlier composition.
        if (((changed and 3) != 2 || !composer.skipping)) {
            if (size != 9205357640488583168L) {
                composer.startReplaceGroup(-1244013944)
                val minWidth = PackedSize.width(size)
                val minHeight = PackedSize.height(size)
                // Width and height unpacked from size become minimum constraints on the caller's
                // modifier.
                val effectiveModifier = modifier.sizeIn(androidx.compose.ui.unit.Dp(minWidth), androidx.compose.ui.unit.Dp(minHeight))
                val align = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val density = composer.compoundKeyHash.toLong()
                // Folds the sign-extended hash into an Int: a hash of 5 stays 5, while -5 becomes
                // 4 because its upper 32 bits are all ones.
                val densityInt = (density xor (density ushr 32)).toInt()
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val rememberedModifier = ModifierMaterializer.materialize(effectiveModifier, composer)
                val factory = NodeSetters.nodeFactory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // Each property is written only on insertion or when it differs from the
                // remembered slot value, so unchanged setters are not re-applied; these checks
                // read consecutive slots and must keep their order.
                if (composer.inserting || composer.rememberedValue() != align) { composer.updateRememberedValue(align); composer.apply(align, NodeSetters.setMeasurePolicy) }
                if (composer.inserting || composer.rememberedValue() != currentCompositionLocalMap) { composer.updateRememberedValue(currentCompositionLocalMap); composer.apply(currentCompositionLocalMap, NodeSetters.setLocalMap) }
                val durationMillis = NodeSetters.setKeyHash
                if (composer.inserting || composer.rememberedValue() != densityInt) {
                    KeyHashUpdater.update(densityInt, composer, densityInt, durationMillis)
                }
                if (composer.inserting || composer.rememberedValue() != rememberedModifier) { composer.updateRememberedValue(rememberedModifier); composer.apply(rememberedModifier, NodeSetters.setModifier) }
                HandleDrawing.drawHandle(null, composer, 0, 1)
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1243644858)
                HandleDrawing.drawHandle(modifier, composer, 0, 0)
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
