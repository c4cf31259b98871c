/*
 * Composes a scrolling purse top-up form as the content lambda of a padded container, taking the
 * inner padding, the composer and the change bits. It emits one vertical column holding a
 * card-details row, an amount selector, a payment row with a text button, name and number fields,
 * a row with detail and code fields, a checkbox row with the notice title, the notice body and,
 * optionally, a dialog. Every value and handler comes from the constructor, and the only things
 * kept between passes are callback wrappers cached in the composer's remembered slots. isEnabled
 * is the one mutable input: both the button's action and the dialog's dismiss action receive it,
 * and its Boolean value decides whether the dialog is composed.
 */
package app.compose

import B8.ClickHandler
import D8.ColorConstants
import D8.FontWeight
import D8.TextStyles
import E0.BasicText
import E0.CheckedChangeHandler
import E0.LabeledAction
import E0.StateAction
import G7.SofUtils
import androidx.compose.ui.text.input.TextFieldValue
import J5.BundleUtils
import O1.TextAlignment
import Oi.DismissCallback


import R0.CallbackAdapter
import S7.NodeKeys
import T0.Alignments
import T0.LayoutModifier
import T0.ModifierFactory
import a1.ColorUtils
import a1.Shapes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer

import androidx.compose.runtime.ComposerImpl
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import com.renretia.unified.nets.utils.UniqueIdProvider
import e7.ListUtils
import h3.DimensUtils
import i0.Arrangements
import i0.ColumnLayout
import i0.InnerPadding
import i0.ModifierBox
import i0.RowLayout
import s1.ComposeNodeHelpers
import app.payment.ui.ActionDispatcher
import app.payment.ui.CardViews
import app.payments.cards.ComposeComponents
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background

/**
 * Every property is fixed at construction and only read by invoke, so showing new values needs a
 * new instance. Each value/handler pair goes to one child: nameState with onNameChange and
 * maxLength, numberState with onNumberChange, detailState with onDetailChange, and codeState with
 * onCodeChange and codeLength.
 */
class PurseRecordScreen(
    val selectedIndex: Int,
    val onAmountSelected: Function1,
    val nameState: TextFieldValue,
    val onNameChange: Function1,
    val maxLength: Int,
    val onSubmit: Function1,
    val onCancel: Function1,
    val onBack: DismissCallback,
    val onHelp: DismissCallback,
    val hint: String,
    val numberState: TextFieldValue,
    val onNumberChange: Function1,
    val numberHint: String,
    val purseRecord: PurseRecord,
    val isEnabled: MutableState<Any?>,
    val detailState: TextFieldValue,
    val onDetailChange: Function1,
    val onAction: Function1,
    val actionLabel: String,
    val codeState: TextFieldValue,
    val onCodeChange: Function1,
    val codeLength: Int,
    val codeHint: String,
    val enabled: Boolean,
    val onPrimaryAction: DismissCallback,
) : Function3 {

    /**
     * Always returns Unit, after either emitting the whole tree or skipping it.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
        val inner = o as InnerPadding
        val composer = o1 as Composer
        var changed = o2 as Int

        // When the caller left both the 2 and 4 bits clear, the padding is checked here and 4 or 2
        // is set from the composer's answer. If either bit is already set, the caller's value
        // stands.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as ComposerImpl).f(inner)) 4 else 2
        }
        // Worked example: changed 16 with answer false becomes 18, and 18 and 19 is 18, so
        // changed1 is false and the body may skip. With answer true it becomes 20, and 20 and 19
        // is 16, so the body runs.
        val changed1 = changed and 19 != 18
        val flags = changed and 1
        val impl = composer as ComposerImpl

        // When this is false, skipToGroupEnd at the bottom keeps the tree emitted on the previous
        // pass.
        if ((changed1 || !impl.skipping)) {
            val modifier = LayoutModifier.INSTANCE
            // Modifiers apply outer to inner. The container padding comes first, then a vertical
            // scroll whose state is remembered through the composer, then the background in the
            // rectangle shape.
            val scrolledModifier = (SofUtils.verticalScroll(modifier.padding(inner), SofUtils.rememberScrollState(impl))).background(ColorUtils.backgroundColor, Shapes.rectangle)
            // Adds 8 dp under the scrolled content before the chain goes through
            // ModifierBox.safePadding; the result is the column's modifier.
            val columnModifier = ModifierBox.safePadding(scrolledModifier.padding(bottom = androidx.compose.ui.unit.Dp(8.0f)))

            // The measure policy, key hash, locals and materialized modifier are computed before
            // the node opens, because they are applied to it right after startReusableNode.
            val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, impl, 0)
            val columnHash = impl.compoundKeyHash.toLong()
            // Folds the 64-bit value into an Int with the same formula as Long.hashCode. A value
            // that fits in 31 bits passes through unchanged: 5 xor 0 is 5. Every row below repeats
            // this fold.
            val columnKey = (columnHash xor (columnHash ushr 32)).toInt()
            val columnLocals = impl.currentCompositionLocalMap
            val columnContent = ModifierFactory.materialize(columnModifier, impl)

            val nodeFactory = ComposeNodeHelpers.nodeFactory
            // Opens the outer column, which is closed only by the last endNode before return, so
            // everything emitted in between is its child. A node is created only while inserting;
            // later passes reuse the existing one. The factory and the four setters picked here
            // serve every node below.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            val setPolicy = ComposeNodeHelpers.setMeasurePolicy
            // Each of the four checks reads the next remembered slot, so the order (policy,
            // locals, key hash, modifier) must stay the same on every pass and for every node. A
            // setter is applied only on insert or when the new value differs from the stored one.
            if (impl.inserting || impl.rememberedValue() != columnPolicy) { impl.updateRememberedValue(columnPolicy); impl.apply(columnPolicy, setPolicy) }
            val setLocals = ComposeNodeHelpers.setLocalMap
            if (impl.inserting || impl.rememberedValue() != columnLocals) { impl.updateRememberedValue(columnLocals); impl.apply(columnLocals, setLocals) }
            val setKeyHash = ComposeNodeHelpers.setKeyHash
            // Unlike the other three properties, the key hash is not stored here; it goes to
            // NodeKeys.applyKeyHash together with its setter.
            if (impl.inserting || impl.rememberedValue() != columnKey) {
                NodeKeys.applyKeyHash(columnKey, impl, columnKey, setKeyHash)
            }
            val setModifier = ComposeNodeHelpers.setModifier
            if (impl.inserting || impl.rememberedValue() != columnContent) { impl.updateRememberedValue(columnContent); impl.apply(columnContent, setModifier) }
            // Pads the card row by 20 dp on every side.
            val cardRowModifier = modifier.padding(androidx.compose.ui.unit.Dp(20.0f))

            val startArrangement = Arrangements.start
            val topAlignment = Alignments.top
            val cardRowPolicy = RowLayout.measurePolicy(startArrangement, topAlignment, impl, 0)
            val cardRowHash = impl.compoundKeyHash.toLong()
            val cardRowKey = (cardRowHash xor (cardRowHash ushr 32)).toInt()
            val cardRowLocals = impl.currentCompositionLocalMap
            val cardRowContent = ModifierFactory.materialize(cardRowModifier, impl)

            // Opens the card row as a child of the column. It holds only the card details and is
            // closed by the endNode after showCardDetails.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            if (impl.inserting || impl.rememberedValue() != cardRowPolicy) { impl.updateRememberedValue(cardRowPolicy); impl.apply(cardRowPolicy, setPolicy) }
            if (impl.inserting || impl.rememberedValue() != cardRowLocals) { impl.updateRememberedValue(cardRowLocals); impl.apply(cardRowLocals, setLocals) }
            if (impl.inserting || impl.rememberedValue() != cardRowKey) {
                NodeKeys.applyKeyHash(cardRowKey, impl, cardRowKey, setKeyHash)
            }
            if (impl.inserting || impl.rememberedValue() != cardRowContent) { impl.updateRememberedValue(cardRowContent); impl.apply(cardRowContent, setModifier) }

            // Converts the purse record on every pass of this body; nothing about it is
            // remembered.
            val details = UniqueIdProvider.toPurseDisplay(purseRecord)
            CardViews.showCardDetails(
                details.cardName,
                details.cardNumber,
                details.expiryDate,
                details.icon,
                impl,
                0,
            )
            // Closes the card row, so the section title that follows is a direct child of the
            // column.
            impl.endNode()

            TopUpForm.SectionTitle(
                BundleUtils.getString(impl, R.string.purse_top_up_amount),
                modifier.padding(start = androidx.compose.ui.unit.Dp(24.0f), top = androidx.compose.ui.unit.Dp(16.0f)),
                impl,
                48,
            )

            // The amounts are fixed at 30, 40 and 50, in this order. They go to AmountSelector
            // together with selectedIndex and onAmountSelected, which are passed through
            // untouched.
            val amounts = ListUtils.asList(arrayOf(30, 40, 50))
            val amountsModifier = modifier.padding(horizontal = androidx.compose.ui.unit.Dp(24.0f), vertical = androidx.compose.ui.unit.Dp(12.0f))
            TopUpForm.AmountSelector(
                amounts,
                selectedIndex,
                onAmountSelected,
                amountsModifier,
                impl,
                3078,
            )

            val paymentRowModifier = modifier.padding(top = androidx.compose.ui.unit.Dp(4.0f), bottom = androidx.compose.ui.unit.Dp(8.0f))

            // This row centres its children vertically, unlike the top-aligned rows. It holds a
            // section title, a 4 dp spacer and the text button.
            val paymentRowPolicy = RowLayout.measurePolicy(startArrangement, Alignments.centerVertically, impl, 48)
            val paymentRowHash = impl.compoundKeyHash.toLong()
            val paymentRowKey = (paymentRowHash xor (paymentRowHash ushr 32)).toInt()
            val paymentRowLocals = impl.currentCompositionLocalMap
            val paymentRowContent = ModifierFactory.materialize(paymentRowModifier, impl)

            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            if (impl.inserting || impl.rememberedValue() != paymentRowPolicy) { impl.updateRememberedValue(paymentRowPolicy); impl.apply(paymentRowPolicy, setPolicy) }
            if (impl.inserting || impl.rememberedValue() != paymentRowLocals) { impl.updateRememberedValue(paymentRowLocals); impl.apply(paymentRowLocals, setLocals) }
            if (impl.inserting || impl.rememberedValue() != paymentRowKey) {
                NodeKeys.applyKeyHash(paymentRowKey, impl, paymentRowKey, setKeyHash)
            }
            if (impl.inserting || impl.rememberedValue() != paymentRowContent) { impl.updateRememberedValue(paymentRowContent); impl.apply(paymentRowContent, setModifier) }

            TopUpForm.SectionTitle(
                BundleUtils.getString(impl, R.string.purse_choose_payment_card),
                modifier.padding(start = androidx.compose.ui.unit.Dp(24.0f)),
                impl,
                48,
            )

            ModifierBox.spacer(modifier.width(androidx.compose.ui.unit.Dp(4.0f)), impl)

            // Built only when K returns the androidx.compose.runtime.Composer.Empty value. There is no f check on isEnabled here,
            // unlike the callbacks below, so a later pass uses whatever K returns even if a
            // different isEnabled is passed.
            var openDialog = impl.rememberedValue()
            // Composer.Empty is what an unwritten slot returns, and every remembered wrapper below
            // is compared against it.
            val empty = androidx.compose.runtime.Composer.Empty
            val enabledState = isEnabled
            if (openDialog == empty) {
                openDialog = StateAction(enabledState, 10)
                impl.updateRememberedValue(openDialog)
            }

            ComposeComponents.textButton(
                null,
                null,
                0,
                0L,
                null,
                openDialog as DismissCallback,
                impl,
                196608,
                31,
            )
            // Closes the payment row; the name and number fields after it are children of the
            // column.
            impl.endNode()

            val submit = onSubmit
            // changed runs before rememberedValue so the slots are read in the same order on every
            // pass. A new CallbackAdapter replaces the cached one on the first pass or when
            // onSubmit differs from last time; otherwise NameField receives the same wrapper
            // object again.
            val submitChanged = impl.changed(submit)
            var submitWrapper = impl.rememberedValue()
            if (submitChanged || submitWrapper == empty) {
                submitWrapper = CallbackAdapter(submit, 8)
                impl.updateRememberedValue(submitWrapper)
            }
            val submitCallback = submitWrapper as Function1

            val cancel = onCancel
            val cancelChanged = impl.changed(cancel)
            var cancelWrapper = impl.rememberedValue()
            if (cancelChanged || cancelWrapper == empty) {
                cancelWrapper = CallbackAdapter(cancel, 9)
                impl.updateRememberedValue(cancelWrapper)
            }
            val cancelCallback = cancelWrapper as Function1

            val back = onBack
            val backChanged = impl.changed(back)
            var backWrapper = impl.rememberedValue()
            if (backChanged || backWrapper == empty) {
                // Cached the same way but keyed on onBack. ClickHandler takes the kind first and
                // the callback second, the reverse of CallbackAdapter.
                backWrapper = ClickHandler(7, back)
                impl.updateRememberedValue(backWrapper)
            }
            val backAction = backWrapper as DismissCallback

            // The submit, cancel and back handlers go in wrapped, while onHelp and hint are passed
            // as given.
            TopUpForm.NameField(
                nameState,
                onNameChange,
                maxLength,
                null,
                submitCallback,
                cancelCallback,
                backAction,
                onHelp,
                hint,
                impl,
                0,
            )

            // The number field gets no length limit, only its value, handler and hint.
            TopUpForm.NumberField(numberState, onNumberChange, null, numberHint, impl, 0)

            val fieldsRowModifier = androidx.compose.foundation.layout.a_2.n(modifier, 24.0f, 0.0f, 2).padding(top = androidx.compose.ui.unit.Dp(4.0f))

            // These children are spaced 16 dp apart and top aligned. The row holds the detail and
            // code fields and is closed by the endNode after CodeField.
            val fieldsRowPolicy = RowLayout.measurePolicy(Arrangements.spacedBy(16.0f), topAlignment, impl, 6)
            val fieldsRowHash = impl.compoundKeyHash.toLong()
            val fieldsRowKey = (fieldsRowHash xor (fieldsRowHash ushr 32)).toInt()
            val fieldsRowLocals = impl.currentCompositionLocalMap
            val fieldsRowContent = ModifierFactory.materialize(fieldsRowModifier, impl)

            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            if (impl.inserting || impl.rememberedValue() != fieldsRowPolicy) { impl.updateRememberedValue(fieldsRowPolicy); impl.apply(fieldsRowPolicy, setPolicy) }
            if (impl.inserting || impl.rememberedValue() != fieldsRowLocals) { impl.updateRememberedValue(fieldsRowLocals); impl.apply(fieldsRowLocals, setLocals) }
            if (impl.inserting || impl.rememberedValue() != fieldsRowKey) {
                NodeKeys.applyKeyHash(fieldsRowKey, impl, fieldsRowKey, setKeyHash)
            }
            if (impl.inserting || impl.rememberedValue() != fieldsRowContent) { impl.updateRememberedValue(fieldsRowContent); impl.apply(fieldsRowContent, setModifier) }

            // The label is fetched before the wrappers because LabeledAction below captures it.
            val mobileLabel = BundleUtils.getString(impl, R.string.purse_topup_mobile)
            val detailModifier = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)

            val action = onAction
            val actionChanged = impl.changed(action)
            var actionWrapper = impl.rememberedValue()
            // A new ActionDispatcher is built on the first pass or when onAction differs;
            // otherwise the cached one is reused.
            if (actionChanged || actionWrapper == empty) {
                actionWrapper = ActionDispatcher(action, 9)
                impl.updateRememberedValue(actionWrapper)
            }
            val onActionClick = actionWrapper as DismissCallback

            // The non-short-circuit or runs both changed calls on every pass. With || the second
            // call would be skipped whenever onAction changed, shifting every slot read after it.
            // A new label string with the same onAction still yields a fresh LabeledAction.
            val labelChanged = impl.changed(action) or impl.changed(mobileLabel)
            var labelWrapper = impl.rememberedValue()
            if (labelChanged || labelWrapper == empty) {
                labelWrapper = LabeledAction(18, action, mobileLabel)
                impl.updateRememberedValue(labelWrapper)
            }
            val onActionLabel = labelWrapper as DismissCallback

            // actionLabel is passed through as given; the mobile label reaches DetailField only
            // inside the wrapper.
            TopUpForm.DetailField(
                detailState,
                onDetailChange,
                detailModifier,
                onActionClick,
                onActionLabel,
                actionLabel,
                impl,
                0,
            )

            val codeModifier = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)
            TopUpForm.CodeField(
                codeState,
                onCodeChange,
                codeModifier,
                codeLength,
                codeHint,
                impl,
                0,
            )

            // Closes the detail and code row.
            impl.endNode()

            val buttonRowModifier = modifier.padding(horizontal = androidx.compose.ui.unit.Dp(20.0f), vertical = androidx.compose.ui.unit.Dp(16.0f))
            // Opens a top-aligned row for the checkbox, a spacer and the notice title; its endNode
            // sits after the title text.
            val buttonRowPolicy = RowLayout.measurePolicy(startArrangement, topAlignment, impl, 48)
            val buttonRowHash = impl.compoundKeyHash.toLong()
            val buttonRowKey = (buttonRowHash xor (buttonRowHash ushr 32)).toInt()
            val buttonRowLocals = impl.currentCompositionLocalMap
            val buttonRowContent = ModifierFactory.materialize(buttonRowModifier, impl)

            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            if (impl.inserting || impl.rememberedValue() != buttonRowPolicy) { impl.updateRememberedValue(buttonRowPolicy); impl.apply(buttonRowPolicy, setPolicy) }
            if (impl.inserting || impl.rememberedValue() != buttonRowLocals) { impl.updateRememberedValue(buttonRowLocals); impl.apply(buttonRowLocals, setLocals) }
            if (impl.inserting || impl.rememberedValue() != buttonRowKey) {
                NodeKeys.applyKeyHash(buttonRowKey, impl, buttonRowKey, setKeyHash)
            }
            if (impl.inserting || impl.rememberedValue() != buttonRowContent) { impl.updateRememberedValue(buttonRowContent); impl.apply(buttonRowContent, setModifier) }

            val checkboxModifier = androidx.compose.foundation.layout.a_2.j(modifier, 0.0f, 2)
            val primaryAction = onPrimaryAction
            val primaryChanged = impl.changed(primaryAction)
            var checkedWrapper = impl.rememberedValue()
            // Rebuilt only when onPrimaryAction changes. The checked value passed alongside is the
            // constructor's enabled flag, which changes only when the caller builds a new
            // instance.
            if (primaryChanged || checkedWrapper == empty) {
                checkedWrapper = CheckedChangeHandler(4, primaryAction)
                impl.updateRememberedValue(checkedWrapper)
            }
            val onCheckedChange = checkedWrapper as Function1

            ComposeComponents.checkbox(checkboxModifier, enabled, onCheckedChange, 0.0f, impl, 6, 8)

            ModifierBox.spacer(modifier.width(androidx.compose.ui.unit.Dp(8.0f)), impl)

            val noticeTitle = BundleUtils.getString(impl, R.string.purse_custom_patient_notice_title)

            val titleWeight = FontWeight.REGULAR
            val titleStyle = TextStyles.styleFor(titleWeight, DimensUtils.toSp(14), ColorConstants.titleColor, impl)

            BasicText.text(
                noticeTitle,
                null,
                0L,
                0L,
                null,
                0L,
                null,
                null,
                DimensUtils.toSp(16),
                0,
                false,
                0,
                0,
                titleStyle,
                impl,
                0,
                48,
                129022,
            )

            // Closes the checkbox row; the notice body below is a child of the column, with 24 dp
            // side padding.
            impl.endNode()

            val noticeBody = BundleUtils.getString(impl, R.string.purse_custom_patient_notice_body)

            val bodyWeight = FontWeight.REGULAR
            val bodyStyle = TextStyles.styleFor(bodyWeight, DimensUtils.toSp(13), ColorConstants.bodyColor, impl)
            val bodyLineHeight = DimensUtils.toSp(18)

            BasicText.text(
                noticeBody,
                modifier.padding(horizontal = androidx.compose.ui.unit.Dp(24.0f)),
                0L,
                0L,
                null,
                0L,
                null,
                TextAlignment(4),
                bodyLineHeight,
                0,
                false,
                0,
                0,
                bodyStyle,
                impl,
                48,
                48,
                127996,
            )

            // Reading the state during composition ties this body to isEnabled, so a change to its
            // value recomposes the body and adds or removes the dialog. The cast fails if the
            // state holds anything but a Boolean, including null.
            val showDialog = enabledState.getValue() as Boolean

            if (showDialog) {
                // Each branch opens its own replace group with a distinct key. The dialog's slots,
                // including its dismiss wrapper, therefore belong only to the shown branch and are
                // dropped when the dialog is hidden. The empty else group keeps the group
                // structure balanced.
                impl.startReplaceGroup(-968811250)
                var dismissDialog = impl.rememberedValue()
                // Because the group's slot starts empty each time the dialog reappears after being
                // hidden, this wrapper is rebuilt then; it also receives isEnabled.
                if (dismissDialog == empty) {
                    dismissDialog = StateAction(enabledState, 9)
                    impl.updateRememberedValue(dismissDialog)
                }

                ComposeComponents.dialog(
                    null,
                    false,
                    false,
                    0.0f,
                    0.0f,
                    0L,
                    dismissDialog as DismissCallback,
                    impl,
                    113246208,
                )

                impl.endReplaceGroup()
            } else { impl.startReplaceGroup(-980910147); impl.endReplaceGroup() }

            // Closes the outer column. Five startReusableNode calls are matched by exactly five
            // endNode calls, so adding a row means adding both.
            impl.endNode()

        } else { impl.skipToGroupEnd() }

        return Unit
    }
}
