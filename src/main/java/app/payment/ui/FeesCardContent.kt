/*
 * Renders a full-width card that lists fee entries and can show a tooltip beside one localized
 * label. The class plays two roles, chosen by kind. With kind 0 it builds the card and gives it,
 * as content, a new FeesCardContent with kind 1 and the same items, title and feesResult. With
 * kind 1 it emits a column of rows, dividers and spacers, then FeesNote.show(title). The tooltip
 * text comes from feesResult when that is a Success, and from a fixed string resource otherwise.
 * Each layout node opened with startReusableNode is closed by a matching endNode, so the two
 * counts must stay paired.
 */
package app.payment.ui

import E0.A_2
import E0.g2_2
import E0.u1
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.utils.LoadingResult
import components.CommonComponents
import components.TooltipPosition
import helpers.ComposeHelpers
import resources.Dimens
import strings.StringResources
import theme.AppColors
import theme.AppLocals
import theme.AppShapes
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding

/**
 * Holds the data for both roles. items is read as a list of Pair<String, String> holding label and
 * value, and title is only handed to FeesNote.show. kind picks the branch in invoke: 0 builds the
 * card shell, and any other value builds the inner column.
 */
class FeesCardContent(
    @JvmField val items: List<*>,
    @JvmField val title: String,
    @JvmField val feesResult: LoadingResult<*>,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The runtime calls this with the composer and the changed bitmask. receiver is never read,
     * and both branches return Unit.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composer as Composer
                val modifier = androidx.compose.ui.Modifier.fillMaxWidth(1.0f)
                val colorSchemeLocal = A_2.a
                // Reads the value held in composition local A_2.a, takes its p field and passes it
                // with the composer to u1.k. The result becomes the colors argument of u1.b below.
                val cardColors = u1.k(((composer as ComposerImpl).j(colorSchemeLocal) as E0.y_2).p, composer)
                // The content argument wraps a second FeesCardContent with kind 1, so the card and
                // its inner column always get the same items, title and feesResult. The fixed key
                // given to rememberComposableLambda ties the remembered lambda to this call site
                // across recompositions.
                u1.b(
                    modifier, AppShapes.shapes.large, cardColors,
                    null, androidx.compose.runtime.internal.rememberComposableLambda(-1386568457, true, FeesCardContent(items, title, feesResult, 1)), composer, 196614, 24
                )
                return Unit
            }
            else -> {
                val composer = composer as Composer
                val changed = changed as Int
                // Bits 0 and 4 of changed decide whether the body may be skipped. With changed =
                // 16 the mask gives 16, so the body can be skipped while the composer is skipping.
                // With changed = 17 the mask gives 17, and with changed = 0 it gives 0; both force
                // the body to run.
                val notSkippable = (changed and 0x11) != 16
                val forced = changed and 1
                val composerImpl = composer as ComposerImpl
                // When skipping is allowed and the composer is skipping, the else branch jumps to
                // the end of this group and the earlier output stays on screen.
                if ((notSkippable || !composerImpl.skipping)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    // The top padding uses the same dimension resource as the spacer after each
                    // entry and the spacer after the note, so all these gaps change together when
                    // that resource changes.
                    val columnModifier = modifierCompanion.padding(top = androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165300)))
                    val columnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composerImpl, 0)
                    val columnHash = composerImpl.compoundKeyHash.toLong()
                    // Folds the Long key hash into an Int. A non-negative hash such as 5 has zero
                    // upper bits, so the result is 5. A negative hash is sign-extended, so the
                    // result is its bitwise inverse: -1 becomes 0.
                    val columnKeyHash = (columnHash xor (columnHash ushr 32)).toInt()
                    val columnLocals = composerImpl.currentCompositionLocalMap
                    val columnMaterialized = composerImpl.materializeModifier(columnModifier)
                    val columnFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Opens the column node. On the first composition (inserting) a node is
                    // created from the constructor; later compositions reuse the existing node.
                    // The endNode at the end of this branch closes it.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(columnFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    // Each property is applied only on insertion or when it differs from the
                    // remembered copy. Every comparison reads the next remembered slot, so each
                    // node must keep the order measure policy, locals, key hash, modifier.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnPolicy) { composerImpl.updateRememberedValue(columnPolicy); composerImpl.apply(columnPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnLocals) { composerImpl.updateRememberedValue(columnLocals); composerImpl.apply(columnLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val columnSetKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        ComposeHelpers.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, columnSetKeyHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnMaterialized) { composerImpl.updateRememberedValue(columnMaterialized); composerImpl.apply(columnMaterialized, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    // Groups everything the loop emits. The matching endReplaceGroup comes right
                    // after the loop, before the note.
                    composerImpl.startReplaceGroup(-1708803539)
                    // One row per fee entry; "BREAK LINE" entries are drawn as a divider
                    for (item in items as List<Pair<*, *>>) {
                        // Both parts of every pair must be non-null Strings. Any other entry
                        // throws on these casts and aborts the composition.
                        val label = item.first as String
                        val value = item.second as String
                        if (label == "BREAK LINE") {
                            // The divider branch and the row branch use different group keys. An
                            // entry that changes from a divider to a row, or back, therefore gets
                            // its slots replaced instead of misread.
                            composerImpl.startReplaceGroup(1820322231)
                            // The divider color is read from LocalAppColors on every composition,
                            // so it follows the current theme value.
                            CommonComponents.divider(
                                null, (composerImpl.consume(AppLocals.LocalAppColors) as AppColors).divider, 2, 12.0f, 0.0f, 0,
                                composerImpl, 3456
                            )
                            composerImpl.endReplaceGroup()
                        } else {
                            composerImpl.startReplaceGroup(1820736360)
                            val rowModifier = modifierCompanion.fillMaxWidth(1.0f)
                            val spaceBetween = androidx.compose.foundation.layout.Arrangement.SpaceBetween
                            val centerVertically = androidx.compose.ui.Alignment.CenterVertically
                            // With SpaceBetween and two children, the label goes to the start of
                            // the full-width row and the value to the end, both centered
                            // vertically.
                            val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(spaceBetween, centerVertically, composerImpl, 6)
                            val rowHash = composerImpl.compoundKeyHash.toLong()
                            val rowKeyHash = (rowHash xor (rowHash ushr 32)).toInt()
                            val rowLocals = composerImpl.currentCompositionLocalMap
                            val rowMaterialized = composerImpl.materializeModifier(rowModifier)
                            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                            composerImpl.startReusableNode()
                            if (composerImpl.inserting) {
                                composerImpl.createNode(nodeFactory)
                            } else {
                                composerImpl.useNode()
                            }
                            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowPolicy) { composerImpl.updateRememberedValue(rowPolicy); composerImpl.apply(rowPolicy, setMeasurePolicy) }
                            val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowLocals) { composerImpl.updateRememberedValue(rowLocals); composerImpl.apply(rowLocals, setLocals) }
                            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                                ComposeHelpers.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                            }
                            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                            if (composerImpl.inserting || composerImpl.rememberedValue() != rowMaterialized) { composerImpl.updateRememberedValue(rowMaterialized); composerImpl.apply(rowMaterialized, setModifier) }
                            // The tooltip row is chosen by exact text equality with a localized
                            // string. It appears only when the label matches that resource in the
                            // current locale, character for character.
                            if (label == StringResources.string(composerImpl, 2131820944)) {
                                composerImpl.startReplaceGroup(992306603)
                                val labelRowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, centerVertically, composerImpl, 0)
                                val labelRowHash = composerImpl.compoundKeyHash.toLong()
                                val labelRowKeyHash = (labelRowHash xor (labelRowHash ushr 32)).toInt()
                                val labelRowLocals = composerImpl.currentCompositionLocalMap
                                // The label row gets the bare modifier, so it wraps its label,
                                // spacer and tooltip instead of filling the outer row.
                                val labelRowMaterialized = composerImpl.materializeModifier(modifierCompanion)
                                composerImpl.startReusableNode()
                                if (composerImpl.inserting) {
                                    composerImpl.createNode(nodeFactory)
                                } else {
                                    composerImpl.useNode()
                                }
                                if (composerImpl.inserting || composerImpl.rememberedValue() != labelRowPolicy) { composerImpl.updateRememberedValue(labelRowPolicy); composerImpl.apply(labelRowPolicy, setMeasurePolicy) }
                                if (composerImpl.inserting || composerImpl.rememberedValue() != labelRowLocals) { composerImpl.updateRememberedValue(labelRowLocals); composerImpl.apply(labelRowLocals, setLocals) }
                                if (composerImpl.inserting || composerImpl.rememberedValue() != labelRowKeyHash) {
                                    ComposeHelpers.setCompositeKeyHash(labelRowKeyHash, composerImpl, labelRowKeyHash, setKeyHash)
                                }
                                if (composerImpl.inserting || composerImpl.rememberedValue() != labelRowMaterialized) { composerImpl.updateRememberedValue(labelRowMaterialized); composerImpl.apply(labelRowMaterialized, setModifier) }
                                g2_2.b(
                                    label, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                    1572864, 0, 262078
                                )
                                androidx.compose.foundation.layout.Spacer(modifierCompanion.width(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165725))))
                                val result = feesResult
                                val info: String?
                                if (result is LoadingResult.Success<*>) {
                                    composerImpl.startReplaceGroup(-1720722013)
                                    composerImpl.endReplaceGroup()
                                    info = ((result as LoadingResult.Success<*>).data as FeesInfo).nfp.info
                                } else {
                                    composerImpl.startReplaceGroup(-1720344433)
                                    info = StringResources.string(composerImpl, 2131822221)
                                    composerImpl.endReplaceGroup()
                                }
                                // The tooltip sits to the right of the label and uses position
                                // Top.
                                CommonComponents.infoTooltip(info, TooltipPosition.Top, composerImpl, 48)
                                // Closes the label row node, then its replace group.
                                composerImpl.endNode()
                                composerImpl.endReplaceGroup()
                            } else {
                                composerImpl.startReplaceGroup(724794147)
                                g2_2.b(
                                    label, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                    1572864, 0, 262078
                                )
                                composerImpl.endReplaceGroup()
                            }
                            // The value is the last child of the outer row, so SpaceBetween places
                            // it at the end.
                            g2_2.b(
                                value, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                1572864, 0, 262078
                            )
                            // Closes the outer row node opened for this entry, then its replace
                            // group.
                            composerImpl.endNode()
                            composerImpl.endReplaceGroup()
                        }
                        // Runs after every entry, dividers included, so n entries produce n gaps
                        // of the same size.
                        androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165300))))
                    }
                    composerImpl.endReplaceGroup()
                    // The note follows the last entry. With an empty items list, the column holds
                    // only this note and the final spacer.
                    FeesNote.show(title, composerImpl, 0)
                    androidx.compose.foundation.layout.Spacer(modifierCompanion.height(androidx.compose.ui.unit.Dp(Dimens.dimension(composerImpl, 2131165300))))
                    // Closes the column node opened at the top of this branch.
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
