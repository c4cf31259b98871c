package app.payment.ui

import E0.A_2
import E0.g2_2
import E0.u1
import androidx.compose.runtime.Composer
import androidx.compose.runtime.b_2
import androidx.compose.runtime.ComposerImpl
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.utils.LoadingResult
import components.CommonComponents
import components.TooltipPosition
import helpers.ComposeHelpers
import i0.U_2
import resources.Dimens
import strings.StringResources
import theme.AppColors
import theme.AppLocals
import theme.AppShapes
import androidx.compose.ui.materializeModifier

/**
 * One class serves two roles, picked by kind. Kind 0 draws the outer card and hands it a copy of
 * this object with kind 1 as its content. Any other kind draws the column of fee rows. The copy
 * gets the same items, title and feesResult, so both levels read the same data.
 */
class FeesCardContent(
    @JvmField val items: List<*>,
    @JvmField val title: String,
    @JvmField val feesResult: LoadingResult<*>,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The receiver is never read. The composer and changed arguments are cast directly, so passing
     * a changed value that is not an Int throws ClassCastException.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composer as Composer
                val modifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f)
                val colorSchemeLocal = A_2.a
                val cardColors = u1.k(((composer as ComposerImpl).j(colorSchemeLocal) as E0.y_2).p, composer)
                // The content lambda is a new FeesCardContent with kind 1. Changing what kind 1
                // draws changes the body of this card.
                u1.b(
                    modifier, AppShapes.shapes.large, cardColors,
                    null, androidx.compose.runtime.internal.rememberComposableLambda(-1386568457, true, FeesCardContent(items, title, feesResult, 1)), composer, 196614, 24
                )
                return Unit
            }
            else -> {
                val composer = composer as Composer
                val changed = changed as Int
                // Only bits 0 and 4 of changed matter here. For example, 16 gives notSkippable
                // false, while 0, 1 and 17 give true. Bit 0 is passed on separately as forced.
                val notSkippable = (changed and 0x11) != 16
                val forced = changed and 1
                val composerImpl = composer as ComposerImpl
                // When N returns false, nothing is drawn and only Q runs.
                if (composerImpl.N(forced, notSkippable)) {
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val columnModifier = androidx.compose.foundation.layout.a_2.p(
                        modifierCompanion, 0.0f, Dimens.dimension(composerImpl, 2131165300), 0.0f,
                        0.0f, 13
                    )
                    val columnPolicy = i0.r_2.a(i0.i_2.c, androidx.compose.ui.Alignment.Start, composerImpl, 0)
                    val columnHash = composerImpl.T
                    val columnKeyHash = (columnHash xor (columnHash ushr 32)).toInt()
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = composerImpl.materializeModifier(columnModifier)
                    val columnFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composerImpl.Y()
                    if (composerImpl.S) {
                        composerImpl.k(columnFactory)
                    } else {
                        composerImpl.i0()
                    }
                    b_2.z(androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy, composerImpl, columnPolicy)
                    b_2.z(androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals, composerImpl, columnLocals)
                    val columnSetKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.S || composerImpl.K() != columnKeyHash) {
                        ComposeHelpers.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, columnSetKeyHash)
                    }
                    b_2.z(androidx.compose.ui.node.ComposeUiNode.SetModifier, composerImpl, columnMaterialized)
                    composerImpl.V(-1708803539)
                    // One row per fee entry; "BREAK LINE" entries are drawn as a divider
                    for (item in items as List<Pair<*, *>>) {
                        val label = item.first as String
                        val value = item.second as String
                        // The marker must match "BREAK LINE" exactly, including case. The value of
                        // such an entry is cast to String but never shown.
                        if (label == "BREAK LINE") {
                            composerImpl.V(1820322231)
                            CommonComponents.divider(
                                null, (composerImpl.j(AppLocals.LocalAppColors) as AppColors).divider, 2, 12.0f, 0.0f, 0,
                                composerImpl, 3456
                            )
                            composerImpl.p(false)
                        } else {
                            composerImpl.V(1820736360)
                            val rowModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
                            val spaceBetween = i0.i_2.f
                            val centerVertically = androidx.compose.ui.Alignment.Top
                            val rowPolicy = U_2.a(spaceBetween, centerVertically, composerImpl, 6)
                            val rowHash = composerImpl.T
                            val rowKeyHash = (rowHash xor (rowHash ushr 32)).toInt()
                            val rowLocals = composerImpl.l()
                            val rowMaterialized = composerImpl.materializeModifier(rowModifier)
                            val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                            composerImpl.Y()
                            if (composerImpl.S) {
                                composerImpl.k(nodeFactory)
                            } else {
                                composerImpl.i0()
                            }
                            val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                            b_2.z(setMeasurePolicy, composerImpl, rowPolicy)
                            val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                            b_2.z(setLocals, composerImpl, rowLocals)
                            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                            if (composerImpl.S || composerImpl.K() != rowKeyHash) {
                                ComposeHelpers.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                            }
                            val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                            b_2.z(setModifier, composerImpl, rowMaterialized)
                            // Only the row whose label equals this localized string gets a
                            // tooltip. The match depends on the exact text for the current locale,
                            // so labels built from another source will not get it.
                            if (label == StringResources.string(composerImpl, 2131820944)) {
                                composerImpl.V(992306603)
                                val labelRowPolicy = U_2.a(i0.i_2.a, centerVertically, composerImpl, 0)
                                val labelRowHash = composerImpl.T
                                val labelRowKeyHash = (labelRowHash xor (labelRowHash ushr 32)).toInt()
                                val labelRowLocals = composerImpl.l()
                                val labelRowMaterialized = composerImpl.materializeModifier(modifierCompanion)
                                composerImpl.Y()
                                if (composerImpl.S) {
                                    composerImpl.k(nodeFactory)
                                } else {
                                    composerImpl.i0()
                                }
                                b_2.z(setMeasurePolicy, composerImpl, labelRowPolicy)
                                b_2.z(setLocals, composerImpl, labelRowLocals)
                                if (composerImpl.S || composerImpl.K() != labelRowKeyHash) {
                                    ComposeHelpers.setCompositeKeyHash(labelRowKeyHash, composerImpl, labelRowKeyHash, setKeyHash)
                                }
                                b_2.z(setModifier, composerImpl, labelRowMaterialized)
                                g2_2.b(
                                    label, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                    1572864, 0, 262078
                                )
                                i0.c_2.b(
                                    androidx.compose.foundation.layout.c_2.j(modifierCompanion, Dimens.dimension(composerImpl, 2131165725)),
                                    composerImpl
                                )
                                // Until the result is a Success, which covers loading and failure,
                                // the tooltip shows a fallback string resource. On Success the
                                // data must be a FeesInfo, or the cast throws.
                                val result = feesResult
                                val info: String?
                                if (result is LoadingResult.Success<*>) {
                                    // Each branch opens with its own V key and ends with p(false),
                                    // so the two branches stay balanced whichever one runs.
                                    composerImpl.V(-1720722013)
                                    composerImpl.p(false)
                                    info = ((result as LoadingResult.Success<*>).data as FeesInfo).nfp.info
                                } else {
                                    composerImpl.V(-1720344433)
                                    info = StringResources.string(composerImpl, 2131822221)
                                    composerImpl.p(false)
                                }
                                CommonComponents.infoTooltip(info, TooltipPosition.Top, composerImpl, 48)
                                composerImpl.p(true)
                                composerImpl.p(false)
                            } else {
                                composerImpl.V(724794147)
                                g2_2.b(
                                    label, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                    1572864, 0, 262078
                                )
                                composerImpl.p(false)
                            }
                            g2_2.b(
                                value, null, 0L, 0L, H1.l_2.e, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                                1572864, 0, 262078
                            )
                            composerImpl.p(true)
                            composerImpl.p(false)
                        }
                        // This spacer follows every entry, including dividers and the last row.
                        i0.c_2.b(
                            androidx.compose.foundation.layout.c_2.c(modifierCompanion, Dimens.dimension(composerImpl, 2131165300)),
                            composerImpl
                        )
                    }
                    composerImpl.p(false)
                    // The title is shown only through this note below the rows, not as a heading.
                    FeesNote.show(title, composerImpl, 0)
                    i0.c_2.b(
                        androidx.compose.foundation.layout.c_2.c(modifierCompanion, Dimens.dimension(composerImpl, 2131165300)),
                        composerImpl
                    )
                    composerImpl.p(true)
                } else {
                    composerImpl.Q()
                }
                return Unit
            }
        }
    }
}
