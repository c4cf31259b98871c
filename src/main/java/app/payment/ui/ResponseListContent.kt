/*
 * Picks by variant between a list of saved cards and the three states of a request. The card
 * branch emits a full-size, horizontally centered column by hand and adds one CardItem for each
 * CCSOFResponse in p1. Each card gets a click handler that is kept across passes. The request
 * branch switches on the ResultState in p2 and shows ComposeComponents.loadingIndicator for
 * Loading. Every branch wraps its output in its own replace group.
 */
package app.payment.ui

import E0.L0_2
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.CompositionLocalMap
import app.compose.ComposeOutlines
import app.payments.cards.CardSelectionComposables
import app.payments.cards.ComposeComponents
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.utils.Failure
import com.renretia.unified.nets.utils.Loading
import com.renretia.unified.nets.utils.ResultState
import com.renretia.unified.nets.utils.Success

import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Composable content of the payment screen.
 *
 * Variant 0 lists the saved cards: [first] is the selected response, [second] the selection callback.
 * Any other variant renders a request result: [first] draws a failure, [second] draws a success.
 */
class ResponseListContent(
    @JvmField val first: Any?,
    @JvmField val second: Function<*>,
    @JvmField val variant: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (variant) {
            0 -> {
                // In the card branch p1 is the list and p3 the composer; p2 and p4 are not read.
                val list = p1 as List<*>
                val composer = p3 as androidx.compose.runtime.Composer
                val fill: FillElement = androidx.compose.ui.Modifier.fillMaxSize()
                val horizontal = androidx.compose.ui.Alignment.CenterHorizontally
                val measurePolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, horizontal, composer, 48)
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                val keyHash = composerImpl.compoundKeyHash.toLong()
                val hash = (keyHash xor (keyHash ushr 32)).toInt()
                val locals: CompositionLocalMap = composerImpl.currentCompositionLocalMap
                val modifier = composer.materializeModifier(fill)
                val factory: Function0<Any?> = androidx.compose.ui.node.ComposeUiNode.Constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // These setters run only on insertion or when the stored slot differs; they read
                // consecutive slots, so their order must not change.
                if (composer.inserting || composer.rememberedValue() != measurePolicy) { composer.updateRememberedValue(measurePolicy); composer.apply(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                if (composer.inserting || composer.rememberedValue() != locals) { composer.updateRememberedValue(locals); composer.apply(locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                    ComposeOutlines.setCompositeKeyHash(hash, composerImpl, hash, setHash)
                }
                if (composer.inserting || composer.rememberedValue() != modifier) { composer.updateRememberedValue(modifier); composer.apply(modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                // The loop is not keyed, so each card's slots follow its position: reordering [A,
                // B] to [B, A] makes both changed(response) checks true and rebuilds both
                // handlers.
                composerImpl.startReplaceGroup(2035652683)
                for (response in list as List<CCSOFResponse>) {
                    // Compared with ==, so a null first selects no card, and two equal responses
                    // would both show as selected.
                    val selected = (first as CCSOFResponse?) == response
                    val onSelect = second as Function1<Any?, Any?>
                    // Uses or rather than ||, so both changed calls always run and each consumes
                    // its slot, even when the first one already reports a change.
                    val invalid = composerImpl.changed(onSelect) or composerImpl.changed(response)
                    var onClick = composerImpl.rememberedValue()
                    // Reuse the remembered click handler unless its inputs changed
                    if (invalid || onClick === androidx.compose.runtime.Composer.Empty) {
                        // The new handler is built from onSelect and this response and stored in
                        // the slot just read, so later passes get it back from rememberedValue.
                        onClick = L0_2(16, onSelect, response)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    CardSelectionComposables.CardItem(response, selected, onClick as Function0<Any?>, false, composer, 0)
                }
                composerImpl.endReplaceGroup()
                // Closes the column after the cards; an empty list leaves an empty column.
                composerImpl.endNode()
                Unit
            }
            else -> {
                // In the result branch p2 is the ResultState and p3 the composer; p1 and p4 are
                // not read.
                val result = p2 as ResultState
                val composer = p3 as androidx.compose.runtime.Composer
                // Loading is matched by equality, and this check comes before the Failure and
                // Success type tests.
                if (result == Loading) {
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    composerImpl.startReplaceGroup(-1367447892)
                    ComposeComponents.loadingIndicator.invoke(composerImpl, 0)
                    composerImpl.endReplaceGroup()
                } else if (result is Failure) {
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    composerImpl.startReplaceGroup(-1367446066)
                    (first as androidx.compose.runtime.internal.ComposableLambda).d(result.error, result.flag, composerImpl, 0)
                    composerImpl.endReplaceGroup()
                } else {
                    // A ResultState that is none of the three still opens and closes a group
                    // before throwing, so the group structure stays balanced.
                    if (result !is Success) {
                        val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                        composerImpl.startReplaceGroup(-1367449355)
                        composerImpl.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    composerImpl.startReplaceGroup(-1367443196)
                    (second as androidx.compose.runtime.internal.ComposableLambda).d(result.data, result.flag, composerImpl, 0)
                    composerImpl.endReplaceGroup()
                }
                Unit
            }
        }
    }
}
