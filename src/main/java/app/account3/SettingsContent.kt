/*
 * Renders a settings form as the body of a composable lambda. invoke receives the inner padding,
 * the composer and change flags, and either skips the whole group or emits one scrollable column.
 * The column is built from top to bottom: a heading, link titles, text fields, optional supporting
 * text, error messages with checkboxes, a caption, a nested column of five checked labels, an
 * expandable option, an action button and a footer. All data and callbacks come from the
 * constructor values, so the caller owns the state and hears about changes through the callback
 * parameters. Click handlers are remembered in composer slots and rebuilt only when their inputs
 * change.
 */
package app.account3

import app.callbacks.DismissCallbackWrapper
import app.compose.ComposeNodeHelpers

import app.editor.BasicText
import app.editor.BoundCallback
import app.editor.ThemeLocals
import app.editor.Typography
import app.fields.TextFieldColors
import app.graphics.ColorUtils
import app.layout.ColorConstants
import app.measure.Arrangements
import app.measure.ColumnPolicies
import app.measure.LayoutHelpers
import app.measure.PaddingSpec
import app.node.NodeSetters
import app.payments.cards.ComposeComponents
import app.res.ResourceText
import app.scroll.Scrolling
import app.spacing.SpacedText
import app.styling.TextAppearance
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.Alignments
import app.ui.ComposedModifiers
import app.ui.EmptyModifier
import app.units.Units
import app.util.DismissCallback
import app.util.Function1

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding

/**
 * Holds every piece of state and every callback the form reads. Instances act as a three-argument
 * function, so they can be passed wherever such a content lambda is expected.
 */
class SettingsContent(
    val showHint: Boolean,
    val onPrimaryAction: DismissCallback,
    val value: String?,
    val valueStyle: TextFieldValue,
    val onValueChange: Function1<String, Unit>,
    val enabled: Boolean,
    val colors: TextFieldColors,
    val showSecondaryHint: Boolean,
    val onSecondaryAction: DismissCallback,
    val helperStyle: TextFieldValue,
    val onHelperChange: Function1<String, Unit>,
    val prefix: String?,
    val suffix: String?,
    val onSuffixClick: DismissCallback,
    val isReadOnly: Boolean,
    val supportingColors: TextFieldColors,
    val supportingText: String?,
    val titleStyle: TextFieldValue,
    val onTitleChange: Function1<String, Unit>,
    val checked: Boolean,
    val onCheckedAction: DismissCallback,
    val summaryStyle: TextFieldValue,
    val onSummaryChange: Function1<String, Unit>,
    val summaryChecked: Boolean,
    val onSummaryAction: DismissCallback,
    val expanded: Boolean,
    val onExpandedChange: Function1<Boolean, Unit>,
    val onConfirm: DismissCallback,
    val onDismiss: DismissCallback,
    val highlighted: Boolean,
    val itemContent: Function3<Any?, Any?, Any?, Any>,
    val optionFirst: Boolean,
    val optionSecond: Boolean,
    val optionThird: Boolean,
    val optionFourth: Boolean,
    val optionFifth: Boolean,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * p1 must be a PaddingSpec, p2 the composer and p3 an Int of change flags; any other type
     * makes the casts throw ClassCastException. Unit is returned on both the drawn path and the
     * skipped path.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val inner = p1 as PaddingSpec
        val composer = p2 as androidx.compose.runtime.ComposerImpl
        var flags = p3 as Int
        // When the flags carry no change state for the padding, the composer is asked, and the
        // padding is recorded as changed (4) or unchanged (2), following the Compose change-bit
        // convention.
        if (flags and 6 == 0) {
            flags = flags or if (composer.changed(inner)) 4 else 2
        }
        // The form is drawn unless the padding is known to be unchanged with no forced
        // recomposition while the composer is skipping. In that case the else branch skips the
        // group and keeps the previous output.
        if ((flags and 0x13 != 18 || !composer.skipping)) {
            val empty = EmptyModifier.INSTANCE
            // Applies the inner padding, then fills the available size, and hands the result to
            // the vertical-scroll helper together with a scroll state obtained through the
            // composer.
            val scrolled = Scrolling.verticalScroll(
                empty.padding(inner)
                    .then(androidx.compose.ui.Modifier.fillMaxSize()),
                Scrolling.rememberScrollState(composer),
            )
            // 24 dp is the inset reused for the column's bottom padding and for the horizontal
            // padding of the heading (start only), supporting text, caption, option list, button
            // and footer.
            val f1 = 24f
            val columnModifier = LayoutHelpers.safePadding(
                scrolled.padding(bottom = androidx.compose.ui.unit.Dp(f1)),
            )
            val top = Arrangements.top
            val start = Alignments.start
            val columnPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0)
            // Compound key hash of the current group, folded to an int
            val hash = composer.compoundKeyHash.toLong()
            // Folds the high 32 bits into the low 32 before narrowing. For example, a hash of
            // 0x1_00000002 gives 0x1_00000002 xor 0x1 = 0x1_00000003, which becomes 3 as an Int.
            val keyHash = (hash xor (hash ushr 32)).toInt()
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifiers.materialize(columnModifier, composer)
            val factory = NodeSetters.factory
            // Outer column node
            composer.startReusableNode()
            // A new node is created only while inserting; on recomposition the node already at
            // this position is reused. It stays open until the final endNode, so everything
            // emitted below becomes its child.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            // Each node property is pushed only on first insertion or when it differs from the
            // value remembered in the next slot. The slots are read in a fixed order (measure
            // policy, locals, key hash, modifier), so reordering or dropping one check would
            // compare values against the wrong slot.
            if (composer.inserting || composer.rememberedValue() != columnPolicy) { composer.updateRememberedValue(columnPolicy); composer.apply(columnPolicy, setMeasurePolicy) }
            val setLocalMap = NodeSetters.setLocalMap
            if (composer.inserting || composer.rememberedValue() != localMap) { composer.updateRememberedValue(localMap); composer.apply(localMap, setLocalMap) }
            val setKeyHash = NodeSetters.setKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                ComposeNodeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = NodeSetters.setModifier
            if (composer.inserting || composer.rememberedValue() != materialized) { composer.updateRememberedValue(materialized); composer.apply(materialized, setModifier) }
            // The heading uses the theme's primary text style with the heading colour and a 24 sp
            // size. The typography is read from its composition local through the composer.
            val heading = ResourceText.string(composer, 2131820954)
            val typographyLocal = ThemeLocals.typography
            val headingStyle = TextAppearance.copyWith(
                (composer.consume(typographyLocal) as Typography).primaryStyle,
                ColorConstants.heading,
                Units.sp(24),
                null,
                null,
                0L,
                0L,
                null,
                16777212,
            )
            BasicText.render(
                heading,
                empty.padding(start = androidx.compose.ui.unit.Dp(f1)),
                0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                headingStyle,
                composer,
                48,
                0,
                131068,
            )
            val primaryLabel = ResourceText.string(composer, 2131821007)
            // Declared before both hint blocks; it stays null unless showSecondaryHint is true.
            var secondaryHint: String? = null
            val primaryHint: String?
            if (showHint) {
                composer.startReplaceGroup(151967523)
                primaryHint = ResourceText.string(composer, 2131820885)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(416067551)
                composer.endReplaceGroup()
                primaryHint = null
            }
            val primaryAction = onPrimaryAction
            val primaryChanged = composer.changed(primaryAction)
            // The primary click wrapper is remembered. It is rebuilt only on first composition,
            // when the slot holds Composer.Empty, or when onPrimaryAction changes, so
            // TitleWithLink gets the same callback instance across recompositions where nothing
            // changed.
            var primaryClick = composer.rememberedValue()
            val emptyValue = androidx.compose.runtime.Composer.Empty
            if (primaryChanged || primaryClick === emptyValue) {
                primaryClick = DismissCallbackWrapper(12, primaryAction)
                composer.updateRememberedValue(primaryClick)
            }
            TitleWithLink(primaryLabel, primaryHint, primaryClick as DismissCallback, composer, 0)
            val valueLabel = ResourceText.string(composer, 2131821009)
            val inputText = ColorConstants.inputText
            val inputLabel = ColorConstants.inputLabel
            val outline = ColorConstants.outline
            val currentValue = value
            // True only for non-null, non-empty text: null and "" give false, "a" gives true.
            val hasValue: Boolean = !(currentValue == null || currentValue.length == 0)
            val fieldColors = colors
            val currentValueStyle = valueStyle
            // The field takes valueStyle as its text state and reports edits through
            // onValueChange; enabled and colors come straight from the constructor.
            LabeledTextField(
                currentValueStyle,
                onValueChange,
                valueLabel,
                inputText,
                inputLabel,
                outline,
                0,
                null,
                false,
                hasValue,
                currentValue,
                null,
                enabled,
                fieldColors,
                composer,
                0,
                24576,
                5056,
            )
            val secondaryLabel = ResourceText.string(composer, 2131821351)
            // Unlike the primary hint, both branches here share the single endReplaceGroup after
            // the if.
            if (showSecondaryHint) {
                composer.startReplaceGroup(151994756)
                secondaryHint = ResourceText.string(composer, 2131820886)
            } else {
                composer.startReplaceGroup(416912735)
            }
            composer.endReplaceGroup()
            val secondaryAction = onSecondaryAction
            val secondaryChanged = composer.changed(secondaryAction)
            var secondaryClick = composer.rememberedValue()
            // Same remember pattern as the primary click, keyed on onSecondaryAction.
            if (secondaryChanged || secondaryClick === emptyValue) {
                secondaryClick = DismissCallbackWrapper(13, secondaryAction)
                composer.updateRememberedValue(secondaryClick)
            }
            TitleWithLink(secondaryLabel, secondaryHint, secondaryClick as DismissCallback, composer, 0)
            val readOnly = isReadOnly
            val affixColors = supportingColors
            val currentHelperStyle = helperStyle
            // This field reuses the input colours of the value field. readOnly and
            // supportingColors set its state, and onSuffixClick is forwarded as is, without the
            // remembered wrapper the title links use.
            PrefixSuffixTextField(
                currentHelperStyle,
                onHelperChange,
                inputText,
                inputLabel,
                outline,
                prefix,
                suffix,
                onSuffixClick,
                readOnly,
                affixColors,
                composer,
                805306368,
            )
            val supporting = supportingText
            // Supporting text is composed only when it is non-null and non-empty; both null and ""
            // take the empty group.
            if (supporting != null && supporting.length != 0) {
                composer.startReplaceGroup(417685008)
                ComposeComponents.optionalText(
                    (empty.fillMaxWidth(1.0f)).padding(horizontal = androidx.compose.ui.unit.Dp(f1), vertical = androidx.compose.ui.unit.Dp(2)),
                    supporting,
                    null,
                    composer,
                    6,
                    4,
                )
            } else {
                composer.startReplaceGroup(406781316)
            }
            composer.endReplaceGroup()
            // Each of the two checkbox rows comes after an ErrorMessage and gets its own style,
            // change callback, label, checked state and action.
            ErrorMessage(ResourceText.string(composer, 2131821733), composer, 0)
            val titleLabel = ResourceText.string(composer, 2131821734)
            val titleChecked = checked
            val titleAction = onCheckedAction
            val currentTitleStyle = titleStyle
            TermsCheckbox(currentTitleStyle, onTitleChange, titleLabel, titleChecked, titleAction, null, composer, 0)
            ErrorMessage(ResourceText.string(composer, 2131820930), composer, 0)
            val summaryLabel = ResourceText.string(composer, 2131820931)
            val summaryIsChecked = summaryChecked
            val summaryAction = onSummaryAction
            TermsCheckbox(summaryStyle, onSummaryChange, summaryLabel, summaryIsChecked, summaryAction, null, composer, 0)
            val f5 = 12f
            // The caption comes from SpacedText with a 12 dp value and a string resource. It is
            // drawn in the typography's secondary style at 15 sp in the onSurface colour.
            val caption = SpacedText.spaceAndString(empty, f5, composer, 2131822452, composer)
            val bodyStyle = (composer.consume(typographyLocal) as Typography).secondaryStyle
            val captionSize = Units.sp(15)
            val captionStyle = TextAppearance.copyWith(
                bodyStyle,
                ColorUtils.onSurface,
                captionSize,
                null,
                null,
                0L,
                0L,
                null,
                16777212,
            )
            BasicText.render(
                caption,
                empty.padding(horizontal = androidx.compose.ui.unit.Dp(f1)),
                0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                captionStyle,
                composer,
                48,
                0,
                131068,
            )
            val f6 = 4f
            // Leaves a 4 dp gap between the caption and the option list.
            LayoutHelpers.spacer(empty.height(androidx.compose.ui.unit.Dp(f6)), composer)
            val listModifier = empty.padding(horizontal = androidx.compose.ui.unit.Dp(f1))
            // The option list is a second column node nested in the outer one. It is set up with
            // the same property-update pattern, the same factory and setters, and its own folded
            // key hash.
            val listPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0)
            val listHash = composer.compoundKeyHash.toLong()
            val listKeyHash = (listHash xor (listHash ushr 32)).toInt()
            val listLocalMap = composer.currentCompositionLocalMap
            val listMaterialized = ComposedModifiers.materialize(listModifier, composer)
            // Inner column node holding the option labels
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            if (composer.inserting || composer.rememberedValue() != listPolicy) { composer.updateRememberedValue(listPolicy); composer.apply(listPolicy, setMeasurePolicy) }
            if (composer.inserting || composer.rememberedValue() != listLocalMap) { composer.updateRememberedValue(listLocalMap); composer.apply(listLocalMap, setLocalMap) }
            if (composer.inserting || composer.rememberedValue() != listKeyHash) {
                ComposeNodeHelpers.applyKeyHash(listKeyHash, composer, listKeyHash, setKeyHash)
            }
            if (composer.inserting || composer.rememberedValue() != listMaterialized) { composer.updateRememberedValue(listMaterialized); composer.apply(listMaterialized, setModifier) }
            // Five labels in fixed order, each paired with one option flag. The endNode right
            // after them closes only this inner column.
            CheckedLabel(ResourceText.string(composer, 2131821896), optionFirst, composer, 0)
            CheckedLabel(ResourceText.string(composer, 2131821897), optionSecond, composer, 0)
            CheckedLabel(ResourceText.string(composer, 2131821898), optionThird, composer, 0)
            CheckedLabel(ResourceText.string(composer, 2131821899), optionFourth, composer, 0)
            CheckedLabel(ResourceText.string(composer, 2131821900), optionFifth, composer, 0)
            composer.endNode()
            val f7 = 16f
            // Leaves 16 dp above the expandable option; 12 dp follows it.
            LayoutHelpers.spacer(empty.height(androidx.compose.ui.unit.Dp(f7)), composer)
            val confirm = onConfirm
            val dismiss = onDismiss
            // expanded and onExpandedChange are passed through, so the caller holds the open
            // state; the confirm and dismiss callbacks go along with them.
            ExpandableOption(expanded, onExpandedChange, confirm, dismiss, composer, 0)
            LayoutHelpers.spacer(empty.height(androidx.compose.ui.unit.Dp(f5)), composer)
            val buttonModifier = empty.padding(horizontal = androidx.compose.ui.unit.Dp(f1), vertical = androidx.compose.ui.unit.Dp(f6))
            val active = highlighted
            // The container uses surface when highlighted and otherwise the inactive colour, which
            // is also the colour passed as the disabled colour.
            val containerColor = if (active) ColorUtils.surface else ColorConstants.inactive
            val contentColor = ColorConstants.buttonContent
            val disabledColor = ColorConstants.inactive
            val buttonLabel = ResourceText.string(composer, 2131821422)
            val submit = itemContent
            // The non-short-circuit or makes all four changed calls run every time. Each call
            // reads a composer slot, so skipping one would shift the slots read after it. The
            // BoundCallback is rebuilt when itemContent or any of the three styles changes.
            val submitChanged = composer.changed(submit) or composer.changed(currentValueStyle) or
                composer.changed(currentHelperStyle) or composer.changed(currentTitleStyle)
            var submitClick = composer.rememberedValue()
            if (submitChanged || submitClick === emptyValue) {
                submitClick = BoundCallback(submit, currentValueStyle, currentHelperStyle, currentTitleStyle, 4)
                composer.updateRememberedValue(submitClick)
            }
            // The remembered submitClick is cast to DismissCallback and drives the button; the
            // button's label comes from a string resource.
            ComposeComponents.actionButton(
                buttonModifier,
                buttonLabel,
                active,
                null,
                0L,
                contentColor,
                containerColor,
                disabledColor,
                null,
                submitClick as DismissCallback,
                composer,
                12779526,
                280,
            )
            // Footer text built with 16 dp spacing, drawn in the caption colour at 12 sp with an
            // 18 sp line height and a 24 dp horizontal inset.
            val footer = SpacedText.spaceAndString(empty, f7, composer, 2131822208, composer)
            val footerColor = ColorConstants.caption
            val footerSize = Units.sp(12)
            val footerLineHeight = Units.sp(18)
            BasicText.render(
                footer,
                empty.padding(horizontal = androidx.compose.ui.unit.Dp(f1)),
                footerColor,
                footerSize,
                null,
                0L,
                null,
                null,
                footerLineHeight,
                0,
                false,
                0,
                0,
                null,
                composer,
                24624,
                48,
                260072,
            )
            // Closes the outer column opened before the heading.
            composer.endNode()
        } else {
            // When skipped, the earlier output of this group stays as it is.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
