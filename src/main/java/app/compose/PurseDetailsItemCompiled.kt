/*
 * Renders the purse details screen through function objects invoked with three arguments: a scope
 * or padding value, the composer, and an Int of change flags. The private constructor's kind picks
 * the body. Kind 0 remembers a PurseDetailsListCompiled built from the same eight values and hands
 * it to E.i_2.a with a full-size padded modifier. Kind 1 emits one item: the title, the purse
 * card, a row with the label and action button, the description, the summary, two side-by-side
 * info entries, and the footnote. Every composer read and write follows a fixed order, because
 * remembered values and nodes are matched to slots by position.
 */
package app.compose

import E0.g2_2
import E0.u1
import com.renretia.unified.cepas.purse.PurseRecord
import i0.O_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.sp

/**
 * Only the two public constructors create instances, so kind is always 0 or 1, and any kind other
 * than 0 runs the item branch.
 */
class PurseDetailsItemCompiled private constructor(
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

    /**
     * Produces kind 0. The parameters follow the same order as the primary constructor.
     */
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

    /**
     * Produces kind 1. Overload resolution picks the kind from where the Function0 argument sits:
     * third position gives kind 0, sixth gives kind 1.
     */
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

    /**
     * Both branches return Unit. empty is the composer's marker for a slot with nothing remembered
     * yet, and it is compared by identity before a remembered value is reused.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val empty = androidx.compose.runtime.Composer.Empty
        when (kind) {
            0 -> {
                // Screen body: a lazy column laid out inside the given padding
                val paddingValues = p1 as O_2
                val composer = p2 as androidx.compose.runtime.Composer
                var changed = p3 as Int
                // When changed and 6 is 0, the flag for p1 is filled in here. It is 2 when
                // composerImpl.f(paddingValues) is false and 4 when it is true.
                if ((changed and 6) == 0) {
                    changed = changed or if (!(composer as androidx.compose.runtime.ComposerImpl).f(paddingValues)) 2 else 4
                }
                // The body is skipped only when changed and 0x13 equals 18 and the composer is
                // skipping. For example, changed = 18 while skipping goes to skipToGroupEnd, but
                // changed = 20 gives 16 and composes.
                val shouldCompose = (changed and 0x13) != 18
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldCompose || !composerImpl.skipping)) {
                    // The list fills the available size inside the padding from p1. contentPadding
                    // then adds 24 on each side and 0 at top and bottom.
                    val listModifier = androidx.compose.ui.Modifier.fillMaxSize().padding(paddingValues)
                    val horizontalPadding = 24f
                    val verticalPadding = 0f
                    val contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    // This uses or rather than ||, so all eight changed() calls run every time.
                    // Each call reads and records a slot, and short-circuiting would leave later
                    // slots unread and shift the composer's positions.
                    val changedArgs = composerImpl.changed(record) or composerImpl.changed(description) or
                        composerImpl.changed(onAction) or composerImpl.changed(summary) or composerImpl.changed(footnote) or
                        composerImpl.changed(primaryLabel) or composerImpl.changed(secondaryLabel) or
                        composerImpl.changed(tertiaryLabel)
                    // The list content is rebuilt only when an argument changed or nothing is
                    // remembered yet. Otherwise the same instance is reused across recompositions.
                    var listContent = composerImpl.rememberedValue()
                    if (changedArgs || listContent === empty) {
                        // The argument order differs from this class's constructors, with summary,
                        // footnote and tertiaryLabel ahead of description. It has to match
                        // PurseDetailsListCompiled's own parameter list.
                        val content = PurseDetailsListCompiled(
                            record,
                            summary,
                            footnote,
                            tertiaryLabel,
                            description,
                            onAction,
                            primaryLabel,
                            secondaryLabel
                        )
                        composerImpl.updateRememberedValue(content)
                        listContent = content
                    }
                    // The remembered list content goes to E.i_2.a together with the padded list
                    // modifier and contentPadding.
                    E.i_2.a(
                        384, 506, listContent as Function1<Any?, Any?>, null, listModifier, composerImpl,
                        null, null, null, contentPadding, null, false
                    )
                } else {
                    // Nothing is emitted while skipping. The composer jumps past this group and
                    // keeps the previous output.
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Single list item holding the purse details
                val columnScope = p1 as k0.c_2
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // Same skip rule as kind 0, but masked with 0x11 against 16. changed = 16 while
                // skipping skips, and changed = 17 composes.
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if ((shouldCompose || !composerImpl.skipping)) {
                    // The title is looked up by resource id and given a 20 sp medium style in the
                    // primary text colour, with 16 dp of padding below it.
                    val title = androidx.compose.ui.res.stringResource(2131820723)
                    val medium = D8.FontWeightType.MEDIUM
                    val titleSize = 20.sp
                    val primaryColor = D8.AppColors.textPrimary
                    val titleStyle = D8.TextStyles.textStyle(medium, titleSize, primaryColor, composerImpl)
                    val modifier = androidx.compose.ui.Modifier
                    val bottomPadding = 16f
                    g2_2.b(
                        title, modifier.padding(bottom = androidx.compose.ui.unit.Dp(bottomPadding)),
                        0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 48, 0, 131068
                    )
                    // spacing is 20 and is reused further down as the action button's height, so
                    // changing it moves both.
                    val spacing = 20f
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(spacing)))
                    // The purse card receives record. A 40 dp gap then separates it from the
                    // action row.
                    PurseDetailsContent.PurseCard(record, composerImpl, 0)
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(40f)))

                    // Row: primary label next to the action button
                    val rowModifier = modifier.fillMaxWidth(1.0f)
                    // Top alignment with SpaceEvenly is shared by this row and the info row
                    // further down.
                    val alignment = androidx.compose.ui.Alignment.Top
                    val arrangement = androidx.compose.foundation.layout.Arrangement.SpaceEvenly
                    val rowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment, composerImpl, 54)
                    val keyHash = composerImpl.compoundKeyHash.toLong()
                    // Folds the 64-bit key hash into an Int by xor-ing its high half into the low
                    // half. For example, 0x1_0000_0002 gives 0x1_0000_0003, whose low 32 bits are
                    // 3.
                    val compositeKey = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = composerImpl.materializeModifier(rowModifier)
                    val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // The row's layout node is emitted by hand. It is created when inserting and
                    // reused otherwise, and endNode closes it after the label and button.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    // Each of the four node properties is written only when inserting or when its
                    // remembered slot differs. These checks read slots in sequence, so their order
                    // must stay the same across compositions.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowPolicy) { composerImpl.updateRememberedValue(rowPolicy); composerImpl.apply(rowPolicy, setMeasurePolicy) }
                    val setLocalMap = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composerImpl.inserting || composerImpl.rememberedValue() != localMap) { composerImpl.updateRememberedValue(localMap); composerImpl.apply(localMap, setLocalMap) }
                    val setCompositeKey = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKey) {
                        composerImpl.updateRememberedValue(compositeKey); composerImpl.apply(compositeKey, setCompositeKey)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedModifier) { composerImpl.updateRememberedValue(materializedModifier); composerImpl.apply(materializedModifier, setModifier) }
                    val labelStyle = D8.TextStyles.textStyle(medium, 20.sp, primaryColor, composerImpl)
                    // The label gets 8 dp of end padding to keep it apart from the button beside
                    // it.
                    val labelModifier = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier).padding(end = androidx.compose.ui.unit.Dp(8f))
                    g2_2.b(
                        primaryLabel, labelModifier, 0L, 0L, null, 0L, null, null, 0L, 2, false, 0, 0,
                        labelStyle, composerImpl, 0, 384, 126972
                    )
                    val defaultPadding = E0.l_2.a
                    val buttonColors = E0.l_2.a(a1.t_2.g, 0L, 0L, 0L, composerImpl, 14)
                    val noPadding = 0f
                    val buttonPadding = PaddingValues(noPadding, noPadding, noPadding, noPadding)
                    // The button is 55 wide and spacing (20) high, with zero content padding.
                    val buttonModifier = modifier.size(androidx.compose.ui.unit.Dp(55f), androidx.compose.ui.unit.Dp(spacing))
                    // The click handler is remembered and rebuilt only when onAction changes, so
                    // the button keeps one callback instance across recompositions.
                    val actionChanged = composerImpl.changed(onAction)
                    var onClick = composerImpl.rememberedValue()
                    if (actionChanged || onClick === empty) {
                        onClick = B8.ActionCallback(6, onAction)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    u1.a(
                        onClick as Function0<Any?>, buttonModifier, false, null, buttonColors, null, null, buttonPadding,
                        PurseDetailsContent.actionButtonContent, composerImpl, 817889328, 364
                    )
                    // Closes the action row node. Later calls emit into the enclosing scope again.
                    composerImpl.endNode()

                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(5f)))
                    val smallSize = 14.sp
                    val secondaryColor = D8.AppColors.textSecondary
                    // The description uses 14 sp medium in the secondary colour, with the same 16
                    // dp bottom padding as the title.
                    val descriptionStyle = D8.TextStyles.textStyle(medium, smallSize, secondaryColor, composerImpl)
                    val descriptionModifier =
                        modifier.padding(bottom = androidx.compose.ui.unit.Dp(bottomPadding))
                    g2_2.b(
                        description, descriptionModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        descriptionStyle, composerImpl, 48, 0, 131068
                    )
                    val sectionSpacing = 30f
                    // u1.d receives a modifier with 30 dp of bottom padding, 1f, and the divider
                    // colour.
                    u1.d(
                        modifier.padding(bottom = androidx.compose.ui.unit.Dp(sectionSpacing)),
                        1f, D8.AppColors.divider, composerImpl, 54
                    )
                    // The summary goes through InfoRow under a fixed title with no modifier, and
                    // 30 dp of space follows.
                    PurseDetailsContent.InfoRow(androidx.compose.ui.res.stringResource(2131820724), summary, null, composerImpl, 0, 4)
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(sectionSpacing)))

                    // Row: two info entries side by side
                    val infoRowModifier = modifier.fillMaxWidth(1.0f).padding(bottom = androidx.compose.ui.unit.Dp(24f))
                    // A second row node is built the same way as the action row, here with 24 dp
                    // of bottom padding and 6 as the last argument.
                    val infoRowPolicy = androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment, composerImpl, 6)
                    val infoKeyHash = composerImpl.compoundKeyHash.toLong()
                    val infoCompositeKey = (infoKeyHash xor (infoKeyHash ushr 32)).toInt()
                    val infoLocalMap = composerImpl.currentCompositionLocalMap
                    val infoMaterializedModifier = composerImpl.materializeModifier(infoRowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != infoRowPolicy) { composerImpl.updateRememberedValue(infoRowPolicy); composerImpl.apply(infoRowPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != infoLocalMap) { composerImpl.updateRememberedValue(infoLocalMap); composerImpl.apply(infoLocalMap, setLocalMap) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != infoCompositeKey) {
                        composerImpl.updateRememberedValue(infoCompositeKey); composerImpl.apply(infoCompositeKey, setCompositeKey)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != infoMaterializedModifier) { composerImpl.updateRememberedValue(infoMaterializedModifier); composerImpl.apply(infoMaterializedModifier, setModifier) }
                    val secondaryTitle = androidx.compose.ui.res.stringResource(2131820725)
                    val secondaryModifier =
                        com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)
                    // secondaryLabel and tertiaryLabel sit side by side in this row. Each has its
                    // own fixed title and a modifier built the same way.
                    PurseDetailsContent.InfoRow(secondaryTitle, secondaryLabel, secondaryModifier, composerImpl, 0, 0)
                    val tertiaryTitle = androidx.compose.ui.res.stringResource(2131820722)
                    val tertiaryModifier =
                        com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)
                    PurseDetailsContent.InfoRow(tertiaryTitle, tertiaryLabel, tertiaryModifier, composerImpl, 0, 0)
                    // Closes the info row node. The remaining texts go into the enclosing scope.
                    composerImpl.endNode()

                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(sectionSpacing)))
                    // A fixed text with no modifier, in 14 sp regular secondary colour, sits
                    // directly above the footnote.
                    g2_2.b(
                        androidx.compose.ui.res.stringResource(2131820633), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        D8.TextStyles.textStyle(D8.FontWeightType.REGULAR, 14.sp, secondaryColor, composerImpl),
                        composerImpl, 0, 0, 131070
                    )
                    val footnoteStyle = D8.TextStyles.textStyle(medium, 14.sp, primaryColor, composerImpl)
                    // 48 dp of bottom padding leaves space at the end of the item below the
                    // footnote.
                    val footnoteModifier = modifier.padding(top = androidx.compose.ui.unit.Dp(4f), bottom = androidx.compose.ui.unit.Dp(48f))
                    g2_2.b(
                        footnote, footnoteModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                        footnoteStyle, composerImpl, 48, 0, 131068
                    )
                } else {
                    // While skipping, this item keeps its previous output.
                    composerImpl.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
