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

/**
 * Composes the handle content, inside a box of at least [size] when the size is specified.
 */
class ContentBoxLambda(val size: Long, val modifier: ModifierChain) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val composer = composer as ComposerImpl
        val changed = changed
        if (composer.N(changed and 1, (changed and 3) != 2)) {
            // Any size other than this value wraps the handle in a box whose minimum width and
            // height come from the size. This value draws the handle with the modifier alone.
            if (size != 9205357640488583168L) {
                composer.V(-1244013944)
                val minWidth = PackedSize.width(size)
                val minHeight = PackedSize.height(size)
                val effectiveModifier = androidx.compose.foundation.layout.c_2.e(modifier, minWidth, minHeight, 0f, 0f, 12)
                val align = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val density = composer.T
                // Folds the Long into an Int by XOR-ing its high and low halves. For example,
                // 0x1_00000002 gives 1 xor 2 = 3.
                val densityInt = (density xor (density ushr 32)).toInt()
                val currentCompositionLocalMap = composer.l()
                val rememberedModifier = ModifierMaterializer.materialize(effectiveModifier, composer)
                val factory = NodeSetters.nodeFactory
                composer.Y()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.i0()
                }
                androidx.compose.runtime.b_2.z(NodeSetters.setMeasurePolicy, composer, align)
                androidx.compose.runtime.b_2.z(NodeSetters.setLocalMap, composer, currentCompositionLocalMap)
                val durationMillis = NodeSetters.setKeyHash
                if (composer.S || composer.K() != densityInt) {
                    KeyHashUpdater.update(densityInt, composer, densityInt, durationMillis)
                }
                androidx.compose.runtime.b_2.z(NodeSetters.setModifier, composer, rememberedModifier)
                // Inside the box the handle gets no modifier, because the box already carries it.
                HandleDrawing.drawHandle(null, composer, 0, 1)
                composer.p(true)
                composer.p(false)
            } else {
                composer.V(-1243644858)
                HandleDrawing.drawHandle(modifier, composer, 0, 0)
                composer.p(false)
            }
        } else {
            composer.Q()
        }
    }
}
