package app.compose

import E0.g2_2
import E0.u1
import com.renretia.unified.cepas.purse.PurseRecord
import i0.O_2
import androidx.compose.foundation.layout.PaddingValues
import i0.U_2
import androidx.compose.ui.materializeModifier

/**
 * kind 0 draws the screen body, which takes padding, composer and flags. kind 1 draws the single
 * list item, which takes a scope, composer and flags. The public constructors differ only in where
 * onAction sits, and that position alone picks the kind.
 */
class PurseDetailsItem private constructor(
    val kind: Int,
    val record: PurseRecord,
    val description: String,
    val onAction: Function0<Any?>,
    val summary: String,
    val footnote: String,
    val primaryLabel: String,
    val secondaryLabel: String,
    val tertiaryLabel: String
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(
        record: PurseRecord,
        description: String,
        onAction: Function0<Any?>,
        summary: String,
        footnote: String,
        primaryLabel: String,
        secondaryLabel: String,
        tertiaryLabel: String
    ) : this(0, record, description, onAction, summary, footnote, primaryLabel, secondaryLabel, tertiaryLabel)

    constructor(
        record: PurseRecord,
        description: String,
        summary: String,
        footnote: String,
        primaryLabel: String,
        onAction: Function0<Any?>,
        secondaryLabel: String,
        tertiaryLabel: String
    ) : this(1, record, description, onAction, summary, footnote, primaryLabel, secondaryLabel, tertiaryLabel)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val empty = androidx.compose.runtime.Composer.Empty
        when (kind) {
            0 -> {
                // Screen body: a lazy column laid out inside the given padding
                val paddingValues = p1 as O_2
                val composer = p2 as androidx.compose.runtime.Composer
                var changed = p3 as Int
                // Bits 6 in changed being zero means the padding's state is not yet known. It is
                // then compared with the stored value, and 4 is added if it changed or 2 if it is
                // the same.
                if ((changed and 6) == 0) {
                    changed = changed or if (!(composer as androidx.compose.runtime.ComposerImpl).f(paddingValues)) 2 else 4
                }
                // A masked value of 18 means the inputs are reported unchanged, so N may skip the
                // body. N also receives bit 0 of the flags.
                val shouldCompose = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.N(changed and 1, shouldCompose)) {
                    val listModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.c,
                        paddingValues
                    )
                    // 24 at left and right, 0 at top and bottom, so the list content is inset only
                    // horizontally.
                    val horizontalPadding = 24f
                    val verticalPadding = 0f
                    val contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    // The list lambda is rebuilt when any captured value changed or the slot is
                    // still empty on first composition. Otherwise the remembered instance is
                    // reused, so the lazy list keeps the same content object across
                    // recompositions.
                    val changedArgs = composerImpl.h(record) or composerImpl.f(description) or
                        composerImpl.f(onAction) or composerImpl.f(summary) or composerImpl.f(footnote) or
                        composerImpl.f(primaryLabel) or composerImpl.f(secondaryLabel) or
                        composerImpl.f(tertiaryLabel)
                    var listContent = composerImpl.K()
                    if (changedArgs || listContent === empty) {
                        val content = PurseDetailsList(
                            record,
                            summary,
                            footnote,
                            tertiaryLabel,
                            description,
                            onAction,
                            primaryLabel,
                            secondaryLabel
                        )
                        composerImpl.f0(content)
                        listContent = content
                    }
                    E.i_2.a(
                        384, 506, listContent as Function1<Any?, Any?>, null, listModifier, composerImpl,
                        null, null, null, contentPadding, null, false
                    )
                } else {
                    composerImpl.Q()
                }
                return unit
            }
            else -> {
                // Single list item holding the purse details
                val columnScope = p1 as k0.c_2
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The list item uses its own mask, 0x11, and its own unchanged value, 16. These
                // differ from the screen body's values because the first parameter differs.
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.N(changed and 1, shouldCompose)) {
                    val title = androidx.compose.ui.res.stringResource(2131820723)
                    val medium = D8.FontWeightType.MEDIUM
                    val titleSize = h3.i_2.r(20)
                    val primaryColor = D8.AppColors.textPrimary
                    val titleStyle = D8.TextStyles.textStyle(medium, titleSize, primaryColor, composerImpl)
                    val modifier = androidx.compose.ui.Modifier
                    // Shared by the title and the description, so changing it moves both.
                    val bottomPadding = 16f
                    g2_2.b(
                        title, androidx.compose.foundation.layout.a_2.p(modifier, 0f, 0f, 0f, bottomPadding, 7),
                        0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 48, 0, 131068
                    )
                    val spacing = 20f
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(modifier, spacing), composerImpl)
                    PurseDetailsContent.PurseCard(record, composerImpl, 0)
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(modifier, 40f), composerImpl)

                    // Row: primary label next to the action button
                    val rowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    val alignment = androidx.compose.ui.Alignment.Top
                    val arrangement = i0.i_2.f
                    val rowPolicy = U_2.a(arrangement, alignment, composerImpl, 54)
                    val keyHash = composerImpl.T
                    // Folds the 64-bit key into an Int by xoring the high half into the low half.
                    // For example, T = 0x1_00000003 gives 0x1_00000002, which truncates to 2.
                    val compositeKey = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composerImpl.l()
                    val materializedModifier = composerImpl.materializeModifier(rowModifier)
                    val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Opens the row node. Everything emitted until p(true) becomes a child of this
                    // row, so moving a call across that boundary changes its parent.
                    composerImpl.Y()
                    // While inserting, a new node is created with nodeConstructor. Otherwise the
                    // existing node is reused.
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.i0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, rowPolicy)
                    val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    androidx.compose.runtime.b_2.z(setLocalMap, composerImpl, localMap)
                    val setCompositeKey = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    // The key is written only on insertion or when the stored value differs, which
                    // avoids a redundant update on each recomposition.
                    if (composerImpl.S || composerImpl.K() != compositeKey) {
                        S7.a_2.K(compositeKey, composerImpl, compositeKey, setCompositeKey)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    androidx.compose.runtime.b_2.z(setModifier, composerImpl, materializedModifier)
                    val labelStyle = D8.TextStyles.textStyle(medium, h3.i_2.r(20), primaryColor, composerImpl)
                    val labelModifier = androidx.compose.foundation.layout.a_2.p(
                        com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier),
                        0f, 0f, 8f, 0f, 11
                    )
                    g2_2.b(
                        primaryLabel, labelModifier, 0L, 0L, null, 0L, null, null, 0L, 2, false, 0, 0,
                        labelStyle, composerImpl, 0, 384, 126972
                    )
                    val defaultPadding = E0.l_2.a
                    val buttonColors = E0.l_2.a(a1.t_2.g, 0L, 0L, 0L, composerImpl, 14)
                    val noPadding = 0f
                    val buttonPadding = PaddingValues(noPadding, noPadding, noPadding, noPadding)
                    // The second size value reuses spacing (20), so changing the gap above the
                    // card also resizes the button.
                    val buttonModifier = androidx.compose.foundation.layout.c_2.g(modifier, 55f, spacing)
                    val actionChanged = composerImpl.f(onAction)
                    var onClick = composerImpl.K()
                    // The click handler is rebuilt only when onAction changes. It wraps onAction
                    // in ActionCallback kind 6.
                    if (actionChanged || onClick === empty) {
                        onClick = B8.ActionCallback(6, onAction)
                        composerImpl.f0(onClick)
                    }
                    u1.a(
                        onClick as Function0<Any?>, buttonModifier, false, null, buttonColors, null, null, buttonPadding,
                        PurseDetailsContent.actionButtonContent, composerImpl, 817889328, 364
                    )
                    // Closes the row opened above. Without this, the following spacer and texts
                    // would land inside it.
                    composerImpl.p(true)

                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(modifier, 5f), composerImpl)
                    val smallSize = h3.i_2.r(14)
                    val secondaryColor = D8.AppColors.textSecondary
                    val descriptionStyle = D8.TextStyles.textStyle(medium, smallSize, secondaryColor, composerImpl)
                    val descriptionModifier =
                        androidx.compose.foundation.layout.a_2.p(modifier, 0f, 0f, 0f, bottomPadding, 7)
                    g2_2.b(
                        description, descriptionModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        descriptionStyle, composerImpl, 48, 0, 131068
                    )
                    val sectionSpacing = 30f
                    u1.d(
                        androidx.compose.foundation.layout.a_2.p(modifier, 0f, 0f, 0f, sectionSpacing, 7),
                        1f, D8.AppColors.divider, composerImpl, 54
                    )
                    PurseDetailsContent.InfoRow(androidx.compose.ui.res.stringResource(2131820724), summary, null, composerImpl, 0, 4)
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(modifier, sectionSpacing), composerImpl)

                    // Row: two info entries side by side
                    val infoRowModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                        0f, 0f, 0f, 24f, 7
                    )
                    // Same arrangement and alignment as the first row, with its own node group
                    // that is opened and closed the same way.
                    val infoRowPolicy = U_2.a(arrangement, alignment, composerImpl, 6)
                    val infoKeyHash = composerImpl.T
                    val infoCompositeKey = (infoKeyHash xor (infoKeyHash ushr 32)).toInt()
                    val infoLocalMap = composerImpl.l()
                    val infoMaterializedModifier = composerImpl.materializeModifier(infoRowModifier)
                    composerImpl.Y()
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.i0()
                    }
                    androidx.compose.runtime.b_2.z(setMeasurePolicy, composerImpl, infoRowPolicy)
                    androidx.compose.runtime.b_2.z(setLocalMap, composerImpl, infoLocalMap)
                    if (composerImpl.S || composerImpl.K() != infoCompositeKey) {
                        S7.a_2.K(infoCompositeKey, composerImpl, infoCompositeKey, setCompositeKey)
                    }
                    androidx.compose.runtime.b_2.z(setModifier, composerImpl, infoMaterializedModifier)
                    val secondaryTitle = androidx.compose.ui.res.stringResource(2131820725)
                    val secondaryModifier =
                        com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)
                    PurseDetailsContent.InfoRow(secondaryTitle, secondaryLabel, secondaryModifier, composerImpl, 0, 0)
                    val tertiaryTitle = androidx.compose.ui.res.stringResource(2131820722)
                    val tertiaryModifier =
                        com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)
                    PurseDetailsContent.InfoRow(tertiaryTitle, tertiaryLabel, tertiaryModifier, composerImpl, 0, 0)
                    // Closes the two-entry row, so the following spacer and texts sit below it
                    // rather than beside it.
                    composerImpl.p(true)

                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(modifier, sectionSpacing), composerImpl)
                    g2_2.b(
                        androidx.compose.ui.res.stringResource(2131820633), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        D8.TextStyles.textStyle(D8.FontWeightType.REGULAR, h3.i_2.r(14), secondaryColor, composerImpl),
                        composerImpl, 0, 0, 131070
                    )
                    val footnoteStyle = D8.TextStyles.textStyle(medium, h3.i_2.r(14), primaryColor, composerImpl)
                    // Unlike the other text paddings, this one sets both top (4) and bottom (48),
                    // which leaves room at the end of the scroll.
                    val footnoteModifier = androidx.compose.foundation.layout.a_2.p(modifier, 0f, 4f, 0f, 48f, 5)
                    g2_2.b(
                        footnote, footnoteModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        footnoteStyle, composerImpl, 48, 0, 131068
                    )
                } else {
                    composerImpl.Q()
                }
                return unit
            }
        }
    }
}
