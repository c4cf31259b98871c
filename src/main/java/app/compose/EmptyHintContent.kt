package app.compose

import androidx.compose.ui.text.input.TextFieldValue
import J5.BundleUtils


import S7.NodeKeys
import T0.Alignments
import T0.ModifierFactory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.renretia.unified.nets.R
import i0.BoxLayout
import s1.ComposeNodeHelpers
import app.payments.cards.ComposeComponents
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Content for an input field slot: one box that holds a hint text, emitted only while inputState's
 * text is empty, followed by inner. Variant 0 uses the empty selection title, 1 the free text
 * product string, and any other value the common preset string.
 */
class EmptyHintContent(
    val inputState: TextFieldValue,
    val variant: Int,
) : Function3 {
    override fun invoke(
        o1: Any?,
        o2: Any?,
        o3: Any?,
    ): Any {
        when (variant) {
            0 -> {
                val inner = o1 as Function2
                val composer = o2 as Composer
                var changed = o3 as Int

                // Bits 1-2 of changed are filled in only when the caller left them 0: 4 when
                // h(inner) returns true, 2 otherwise.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as ComposerImpl).h(inner)) 4 else 2
                }
                // 19 is 0b10011 and 18 is 0b10010, so changed1 is false only when bit 4 and bit 1
                // are set and bit 0 is clear. For example, 18 and 22 give false, and 20 gives
                // true.
                val changed1 = changed and 19 != 18
                val flags = changed and 1
                val impl = composer as ComposerImpl

                if ((changed1 || !impl.skipping)) {
                    val fill = androidx.compose.ui.Modifier.fillMaxSize()
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val keyHash = impl.compoundKeyHash.toLong()
                    // Folds the 64-bit T into an Int by xoring its high half onto its low half.
                    // For example, 0x0000000100000002 becomes 3.
                    val key = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentCompositionLocalMap
                    val boxModifier = ModifierFactory.materialize(fill, impl)
                    val nodeFactory = ComposeNodeHelpers.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    if (impl.inserting || impl.rememberedValue() != boxPolicy) { impl.updateRememberedValue(boxPolicy); impl.apply(boxPolicy, ComposeNodeHelpers.setMeasurePolicy) }
                    if (impl.inserting || impl.rememberedValue() != locals) { impl.updateRememberedValue(locals); impl.apply(locals, ComposeNodeHelpers.setLocalMap) }
                    val setKeyHash = ComposeNodeHelpers.setKeyHash
                    // applyKeyHash runs when S is true or when K() differs from key. An unchanged
                    // key on a later pass skips it.
                    if (impl.inserting || impl.rememberedValue() != key) {
                        NodeKeys.applyKeyHash(key, impl, key, setKeyHash)
                    }
                    if (impl.inserting || impl.rememberedValue() != boxModifier) { impl.updateRememberedValue(boxModifier); impl.apply(boxModifier, ComposeNodeHelpers.setModifier) }

                    // Only a zero-length text shows the hint, so a single space already hides it.
                    if (inputState.annotatedString.text.length == 0) {
                        // Both branches call V with their own constant and then p(false), so the
                        // call sequence has the same shape whether or not the hint is shown.
                        impl.startReplaceGroup(602315664)
                        ComposeComponents.hintText(null, BundleUtils.getString(impl, R.string.empty_selection_title), 0L, 0L, 0, false, impl, 0, 61)
                        impl.endReplaceGroup()
                    } else { impl.startReplaceGroup(580991880); impl.endReplaceGroup() }

                    // 14 keeps bits 1-3 of changed, which are the slot bits set above plus bit 3.
                    inner.invoke(impl, changed and 14)
                    impl.endNode()
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            // Same layout as variant 0. Only the hint string and the V constants differ.
            1 -> {
                val inner = o1 as Function2
                val composer = o2 as Composer
                var changed = o3 as Int

                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as ComposerImpl).h(inner)) 4 else 2
                }
                val changed1 = changed and 19 != 18
                val flags = changed and 1
                val impl = composer as ComposerImpl

                if ((changed1 || !impl.skipping)) {
                    val fill = androidx.compose.ui.Modifier.fillMaxSize()
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val keyHash = impl.compoundKeyHash.toLong()
                    val key = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentCompositionLocalMap
                    val boxModifier = ModifierFactory.materialize(fill, impl)
                    val nodeFactory = ComposeNodeHelpers.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    if (impl.inserting || impl.rememberedValue() != boxPolicy) { impl.updateRememberedValue(boxPolicy); impl.apply(boxPolicy, ComposeNodeHelpers.setMeasurePolicy) }
                    if (impl.inserting || impl.rememberedValue() != locals) { impl.updateRememberedValue(locals); impl.apply(locals, ComposeNodeHelpers.setLocalMap) }
                    val setKeyHash = ComposeNodeHelpers.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != key) {
                        NodeKeys.applyKeyHash(key, impl, key, setKeyHash)
                    }
                    if (impl.inserting || impl.rememberedValue() != boxModifier) { impl.updateRememberedValue(boxModifier); impl.apply(boxModifier, ComposeNodeHelpers.setModifier) }

                    if (inputState.annotatedString.text.length == 0) {
                        impl.startReplaceGroup(-798561236)
                        ComposeComponents.hintText(null, BundleUtils.getString(impl, R.string.free_text_product), 0L, 0L, 0, false, impl, 0, 61)
                        impl.endReplaceGroup()
                    } else { impl.startReplaceGroup(-817616998); impl.endReplaceGroup() }

                    inner.invoke(impl, changed and 14)
                    impl.endNode()
                } else { impl.skipToGroupEnd() }
                return Unit
            }
            else -> {
                val inner = o1 as Function2
                val composer = o2 as Composer
                var changed = o3 as Int

                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as ComposerImpl).h(inner)) 4 else 2
                }
                val changed1 = changed and 19 != 18
                val flags = changed and 1
                val impl = composer as ComposerImpl

                if ((changed1 || !impl.skipping)) {
                    val fill = androidx.compose.ui.Modifier.fillMaxSize()
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val keyHash = impl.compoundKeyHash.toLong()
                    val key = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentCompositionLocalMap
                    val boxModifier = ModifierFactory.materialize(fill, impl)
                    val nodeFactory = ComposeNodeHelpers.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    if (impl.inserting || impl.rememberedValue() != boxPolicy) { impl.updateRememberedValue(boxPolicy); impl.apply(boxPolicy, ComposeNodeHelpers.setMeasurePolicy) }
                    if (impl.inserting || impl.rememberedValue() != locals) { impl.updateRememberedValue(locals); impl.apply(locals, ComposeNodeHelpers.setLocalMap) }
                    val setKeyHash = ComposeNodeHelpers.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != key) {
                        NodeKeys.applyKeyHash(key, impl, key, setKeyHash)
                    }
                    if (impl.inserting || impl.rememberedValue() != boxModifier) { impl.updateRememberedValue(boxModifier); impl.apply(boxModifier, ComposeNodeHelpers.setModifier) }

                    if (inputState.annotatedString.text.length == 0) {
                        impl.startReplaceGroup(-877818374)
                        ComposeComponents.hintText(null, BundleUtils.getString(impl, R.string.common_preset), 0L, 0L, 0, false, impl, 0, 61)
                        impl.endReplaceGroup()
                    } else { impl.startReplaceGroup(-900595345); impl.endReplaceGroup() }

                    inner.invoke(impl, changed and 14)
                    impl.endNode()
                } else { impl.skipToGroupEnd() }
                return Unit
            }
        }
    }
}
