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
import androidx.compose.runtime.b_2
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

/**
 * Takes InnerPadding and lays out one scrolling column holding card details, the amount choice, a
 * payment card row, name and number fields, a detail and code row, a checkbox row with the notice
 * title, the notice body, and a dialog shown while isEnabled holds true.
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

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
        val inner = o as InnerPadding
        val composer = o1 as Composer
        var changed = o2 as Int

        // Same slot check as elsewhere, but through f rather than h. Bits 1-2 become 4 or 2 only
        // when the caller left them 0.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as ComposerImpl).f(inner)) 4 else 2
        }
        val changed1 = changed and 19 != 18
        val flags = changed and 1
        val impl = composer as ComposerImpl

        if (impl.N(flags, changed1)) {
            val modifier = LayoutModifier.INSTANCE
            val scrolledModifier = androidx.compose.foundation.a_2.b(SofUtils.verticalScroll(androidx.compose.foundation.layout.a_2.k(modifier, inner), SofUtils.rememberScrollState(impl)), ColorUtils.backgroundColor, Shapes.rectangle)
            val columnModifier = ModifierBox.safePadding(androidx.compose.foundation.layout.a_2.p(scrolledModifier, 0.0f, 0.0f, 0.0f, 8.0f, 7))

            val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, impl, 0)
            val columnHash = impl.T
            val columnKey = (columnHash xor (columnHash ushr 32)).toInt()
            val columnLocals = impl.l()
            val columnContent = ModifierFactory.materialize(columnModifier, impl)

            val nodeFactory = ComposeNodeHelpers.nodeFactory
            // This method has five Y calls matched by five p(true) calls in reverse nesting. This
            // outermost one is matched by the last p(true) before return.
            impl.Y()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.i0()
            }
            val setPolicy = ComposeNodeHelpers.setMeasurePolicy
            b_2.z(setPolicy, impl, columnPolicy)
            val setLocals = ComposeNodeHelpers.setLocalMap
            b_2.z(setLocals, impl, columnLocals)
            val setKeyHash = ComposeNodeHelpers.setKeyHash
            if (impl.S || impl.K() != columnKey) {
                NodeKeys.applyKeyHash(columnKey, impl, columnKey, setKeyHash)
            }
            val setModifier = ComposeNodeHelpers.setModifier
            b_2.z(setModifier, impl, columnContent)
            val cardRowModifier = androidx.compose.foundation.layout.a_2.l(modifier, 20.0f)

            val startArrangement = Arrangements.start
            val topAlignment = Alignments.top
            val cardRowPolicy = RowLayout.measurePolicy(startArrangement, topAlignment, impl, 0)
            val cardRowHash = impl.T
            val cardRowKey = (cardRowHash xor (cardRowHash ushr 32)).toInt()
            val cardRowLocals = impl.l()
            val cardRowContent = ModifierFactory.materialize(cardRowModifier, impl)

            impl.Y()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.i0()
            }
            b_2.z(setPolicy, impl, cardRowPolicy)
            b_2.z(setLocals, impl, cardRowLocals)
            if (impl.S || impl.K() != cardRowKey) {
                NodeKeys.applyKeyHash(cardRowKey, impl, cardRowKey, setKeyHash)
            }
            b_2.z(setModifier, impl, cardRowContent)

            val details = UniqueIdProvider.toPurseDisplay(purseRecord)
            CardViews.showCardDetails(
                details.cardName,
                details.cardNumber,
                details.expiryDate,
                details.icon,
                impl,
                0,
            )
            // Ends the card row, so the section title below is a direct child of the column.
            impl.p(true)

            TopUpForm.SectionTitle(
                BundleUtils.getString(impl, R.string.purse_top_up_amount),
                androidx.compose.foundation.layout.a_2.p(modifier, 24.0f, 16.0f, 0.0f, 0.0f, 12),
                impl,
                48,
            )

            // The amounts offered are always 30, 40 and 50. selectedIndex and onAmountSelected are
            // passed on unchanged.
            val amounts = ListUtils.asList(arrayOf(30, 40, 50))
            val amountsModifier = androidx.compose.foundation.layout.a_2.m(modifier, 24.0f, 12.0f)
            TopUpForm.AmountSelector(
                amounts,
                selectedIndex,
                onAmountSelected,
                amountsModifier,
                impl,
                3078,
            )

            val paymentRowModifier = androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, 4.0f, 0.0f, 8.0f, 5)

            val paymentRowPolicy = RowLayout.measurePolicy(startArrangement, Alignments.centerVertically, impl, 48)
            val paymentRowHash = impl.T
            val paymentRowKey = (paymentRowHash xor (paymentRowHash ushr 32)).toInt()
            val paymentRowLocals = impl.l()
            val paymentRowContent = ModifierFactory.materialize(paymentRowModifier, impl)

            impl.Y()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.i0()
            }
            b_2.z(setPolicy, impl, paymentRowPolicy)
            b_2.z(setLocals, impl, paymentRowLocals)
            if (impl.S || impl.K() != paymentRowKey) {
                NodeKeys.applyKeyHash(paymentRowKey, impl, paymentRowKey, setKeyHash)
            }
            b_2.z(setModifier, impl, paymentRowContent)

            TopUpForm.SectionTitle(
                BundleUtils.getString(impl, R.string.purse_choose_payment_card),
                androidx.compose.foundation.layout.a_2.p(modifier, 24.0f, 0.0f, 0.0f, 0.0f, 14),
                impl,
                48,
            )

            ModifierBox.spacer(androidx.compose.foundation.layout.c_2.j(modifier, 4.0f), impl)

            // Built only when K returns the androidx.compose.runtime.Composer.Empty value. There is no f check on isEnabled here,
            // unlike the callbacks below, so a later pass uses whatever K returns even if a
            // different isEnabled is passed.
            var openDialog = impl.K()
            val empty = androidx.compose.runtime.Composer.Empty
            val enabledState = isEnabled
            if (openDialog == empty) {
                openDialog = StateAction(enabledState, 10)
                impl.f0(openDialog)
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
            // Ends the payment row, which holds the title, the spacer and the text button.
            impl.p(true)

            val submit = onSubmit
            // The wrapper is rebuilt when f reports submit as changed or when nothing has been
            // stored yet. Cancel, back, action and primary action below follow the same pattern.
            val submitChanged = impl.f(submit)
            var submitWrapper = impl.K()
            if (submitChanged || submitWrapper == empty) {
                submitWrapper = CallbackAdapter(submit, 8)
                impl.f0(submitWrapper)
            }
            val submitCallback = submitWrapper as Function1

            val cancel = onCancel
            val cancelChanged = impl.f(cancel)
            var cancelWrapper = impl.K()
            if (cancelChanged || cancelWrapper == empty) {
                cancelWrapper = CallbackAdapter(cancel, 9)
                impl.f0(cancelWrapper)
            }
            val cancelCallback = cancelWrapper as Function1

            val back = onBack
            // onBack reaches NameField wrapped in a ClickHandler, while onHelp is passed as is.
            val backChanged = impl.f(back)
            var backWrapper = impl.K()
            if (backChanged || backWrapper == empty) {
                backWrapper = ClickHandler(7, back)
                impl.f0(backWrapper)
            }
            val backAction = backWrapper as DismissCallback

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

            TopUpForm.NumberField(numberState, onNumberChange, null, numberHint, impl, 0)

            val fieldsRowModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.layout.a_2.n(modifier, 24.0f, 0.0f, 2), 0.0f, 4.0f, 0.0f, 0.0f, 13)

            val fieldsRowPolicy = RowLayout.measurePolicy(Arrangements.spacedBy(16.0f), topAlignment, impl, 6)
            val fieldsRowHash = impl.T
            val fieldsRowKey = (fieldsRowHash xor (fieldsRowHash ushr 32)).toInt()
            val fieldsRowLocals = impl.l()
            val fieldsRowContent = ModifierFactory.materialize(fieldsRowModifier, impl)

            impl.Y()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.i0()
            }
            b_2.z(setPolicy, impl, fieldsRowPolicy)
            b_2.z(setLocals, impl, fieldsRowLocals)
            if (impl.S || impl.K() != fieldsRowKey) {
                NodeKeys.applyKeyHash(fieldsRowKey, impl, fieldsRowKey, setKeyHash)
            }
            b_2.z(setModifier, impl, fieldsRowContent)

            val mobileLabel = BundleUtils.getString(impl, R.string.purse_topup_mobile)
            val detailModifier = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.C(modifier)

            val action = onAction
            val actionChanged = impl.f(action)
            var actionWrapper = impl.K()
            if (actionChanged || actionWrapper == empty) {
                actionWrapper = ActionDispatcher(action, 9)
                impl.f0(actionWrapper)
            }
            val onActionClick = actionWrapper as DismissCallback

            // Keyed on both action and mobileLabel, so a change in either one rebuilds the
            // LabeledAction.
            val labelChanged = impl.f(action) or impl.f(mobileLabel)
            var labelWrapper = impl.K()
            if (labelChanged || labelWrapper == empty) {
                labelWrapper = LabeledAction(18, action, mobileLabel)
                impl.f0(labelWrapper)
            }
            val onActionLabel = labelWrapper as DismissCallback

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

            // Ends the row holding DetailField and CodeField.
            impl.p(true)

            val buttonRowModifier = androidx.compose.foundation.layout.a_2.m(modifier, 20.0f, 16.0f)
            val buttonRowPolicy = RowLayout.measurePolicy(startArrangement, topAlignment, impl, 48)
            val buttonRowHash = impl.T
            val buttonRowKey = (buttonRowHash xor (buttonRowHash ushr 32)).toInt()
            val buttonRowLocals = impl.l()
            val buttonRowContent = ModifierFactory.materialize(buttonRowModifier, impl)

            impl.Y()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.i0()
            }
            b_2.z(setPolicy, impl, buttonRowPolicy)
            b_2.z(setLocals, impl, buttonRowLocals)
            if (impl.S || impl.K() != buttonRowKey) {
                NodeKeys.applyKeyHash(buttonRowKey, impl, buttonRowKey, setKeyHash)
            }
            b_2.z(setModifier, impl, buttonRowContent)

            val checkboxModifier = androidx.compose.foundation.layout.a_2.j(modifier, 0.0f, 2)
            val primaryAction = onPrimaryAction
            val primaryChanged = impl.f(primaryAction)
            var checkedWrapper = impl.K()
            if (primaryChanged || checkedWrapper == empty) {
                checkedWrapper = CheckedChangeHandler(4, primaryAction)
                impl.f0(checkedWrapper)
            }
            val onCheckedChange = checkedWrapper as Function1

            // The checkbox shows enabled. Its change handler wraps onPrimaryAction in a
            // CheckedChangeHandler, rebuilt only on the conditions above.
            ComposeComponents.checkbox(checkboxModifier, enabled, onCheckedChange, 0.0f, impl, 6, 8)

            ModifierBox.spacer(androidx.compose.foundation.layout.c_2.j(modifier, 8.0f), impl)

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

            // Ends the button row, so the checkbox, spacer and notice title share that row while
            // the notice body below spans the column.
            impl.p(true)

            val noticeBody = BundleUtils.getString(impl, R.string.purse_custom_patient_notice_body)

            val bodyWeight = FontWeight.REGULAR
            val bodyStyle = TextStyles.styleFor(bodyWeight, DimensUtils.toSp(13), ColorConstants.bodyColor, impl)
            val bodyLineHeight = DimensUtils.toSp(18)

            BasicText.text(
                noticeBody,
                androidx.compose.foundation.layout.a_2.n(modifier, 24.0f, 0.0f, 2),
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

            // The held value must be a Boolean, otherwise this cast throws. It is read after the
            // layout, so the dialog is emitted last inside the column.
            val showDialog = enabledState.getValue() as Boolean

            if (showDialog) {
                // Each branch calls V with its own constant followed by p(false), keeping the call
                // shape the same with or without the dialog.
                impl.V(-968811250)
                var dismissDialog = impl.K()
                if (dismissDialog == empty) {
                    // Dismissing uses kind 9 on the same isEnabled holder that the text button
                    // opens with kind 10. Like the open action, it is built only once.
                    dismissDialog = StateAction(enabledState, 9)
                    impl.f0(dismissDialog)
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

                impl.p(false)
            } else { impl.V(-980910147); impl.p(false) }

            // Matches the Y that began the outer column.
            impl.p(true)

        } else { impl.Q() }

        return Unit
    }
}
