/*
 * Composes one layout node that holds the given content followed by the toolbar. Its modifier
 * reports positioning through a remembered StateUpdater built on the composition state. The
 * measure policy, composition locals, key hash and materialized modifier are written only when the
 * node is new or the remembered value differs. When nothing changed and the composer may skip, the
 * group is skipped and earlier output stays.
 */
package texttoolbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.layout.a_2
import app.box.BoxPolicies
import app.composable.ComposeNodeFactory
import app.composeutil.NodeUpdates
import app.editor.StateUpdater
import app.modifier.Alignments
import app.modifier.ModifierChain
import app.modifier.Modifiers
import app.node.NodeAppliers
import app.state4.ContentHost

internal class TextToolbarContent(
    private val modifier: ModifierChain,
    private val composition: MutableState<Any?>,
    private val content: ComposeNodeFactory,
    private val toolbar: ContentHost,
    private val onDismiss: () -> Unit
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0 and 1 of changed decide. Any value other than 2 there forces the body to run. For
        // example, changed 6 gives 6 and 3 = 2, so the body is skipped when the composer is
        // skipping.
        val changedFlag = (changed and 3) != 2
        val forceFlag = changed and 1
        val composerImpl = composer as ComposerImpl
        if ((changedFlag || !composerImpl.skipping)) {
            var remembered = composerImpl.rememberedValue()
            // A StateUpdater is built only when the slot read returns androidx.compose.runtime.Composer.Empty. Otherwise the earlier
            // one is reused, so onPositioned stays the same object across runs.
            if (remembered === androidx.compose.runtime.Composer.Empty) {
                remembered = StateUpdater(composition, 7)
                composerImpl.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onPositioned = remembered as (Any?) -> Unit
            val positionedModifier = a_2.d(modifier, onPositioned)
            val measurePolicy = BoxPolicies.forAlignment(Alignments.DEFAULT, true)
            val keyHash = composerImpl.compoundKeyHash.toLong()
            // Folds the 64-bit value into 32 bits by xoring its high and low halves; a value whose
            // high half is zero passes through unchanged.
            val hash = (keyHash xor (keyHash ushr 32)).toInt()
            val locals = composerImpl.currentCompositionLocalMap
            val materialized = Modifiers.materialize(positionedModifier, composerImpl)
            val factory = NodeAppliers.nodeFactory
            // emit the layout node that hosts the content and the toolbar
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // Each rememberedValue call reads the next slot, so these checks must keep the same
            // order on every run or they compare against the wrong stored value.
            if (composerImpl.inserting || composerImpl.rememberedValue() != measurePolicy) { composerImpl.updateRememberedValue(measurePolicy); composerImpl.apply(measurePolicy, NodeAppliers.setMeasurePolicy) }
            if (composerImpl.inserting || composerImpl.rememberedValue() != locals) { composerImpl.updateRememberedValue(locals); composerImpl.apply(locals, NodeAppliers.setLocals) }
            val setKeyHash = NodeAppliers.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                NodeUpdates.setKeyHash(hash, composerImpl, hash, setKeyHash)
            }
            if (composerImpl.inserting || composerImpl.rememberedValue() != materialized) { composerImpl.updateRememberedValue(materialized); composerImpl.apply(materialized, NodeAppliers.setModifier) }
            // Content is emitted before the toolbar, so both become children of this node in that
            // order.
            content.invoke(composerImpl, 0)
            toolbar.showToolbar(onDismiss, composerImpl, 6)
            composerImpl.endNode()
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
