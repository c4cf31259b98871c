/*
 * Stateless pieces of the card top-up form: a title bar with back navigation, a pay button bar,
 * the decoration placed inside text fields, and the scrolling form body. CardFormContent receives
 * every field value, error and flag from its caller and reports edits back only through callbacks.
 * The one state it writes is the shared showCardInfo, which the info icon sets and the dialog's
 * dismiss paths clear. The card type, complete-number and expiry callbacks are handed on to the
 * field composables, so their outcomes reach the caller only through those callbacks.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.components.PrimaryButton
import app.payment.ui.PaymentScreenComponents
import app.theme.AppFontWeight
import app.theme.BodyTextColor
import app.theme.IconEnabledColor
import app.theme.PrimaryTextColor
import app.theme.appTextStyle
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import java.text.SimpleDateFormat
import java.util.Locale

/*
 * The parts of CardPaymentScreen (CardFormScreensKt.kt) that the form names: its top bar, the pay
 * button bar, the scrolling form body and the decoration of its text fields. The body follows the
 * compiled form of the same content in PurseRecordScreen.kt.
 */

/** Title bar of the card form; back leaves the screen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardFormTopBar(onBack: () -> Unit) {
    // The title comes from the purse_topup string. Back only calls onBack, so the caller decides
    // what leaving the screen means.
    CenterAlignedTopAppBar(
        title = { Text(stringResource(R.string.purse_topup)) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        }
    )
}

/** The pay button under the form, enabled once the form is complete. */
@Composable
fun PayButtonBar(enabled: Boolean, onClick: () -> Unit) {
    // Surface gives the bar its own background beneath the button. Padding is passed as the
    // button's modifier, so it wraps the full-width PrimaryButton.
    Surface {
        PrimaryButton(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            text = stringResource(R.string.payment_pay),
            enabled = enabled,
            onClick = onClick
        )
    }
}

/**
 * Inside of a form field: the typed text, and for the card number the scan-card action at the end
 * ([onScanCard]).
 */
@Composable
fun FieldDecoration(
    value: TextFieldValue,
    innerTextField: @Composable () -> Unit,
    onScanCard: (() -> Unit)? = null
) {
    // Suited as a decorationBox for PaymentTextField. The text box takes weight(1f), so the
    // optional scan icon keeps its 40 dp at the end and the text gets the rest.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.weight(1f)) { innerTextField() }
        // With onScanCard null, the default, no icon is composed and the text uses the whole row.
        if (onScanCard != null) {
            IconButton(onClick = onScanCard, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Filled.CameraAlt, contentDescription = "Scan card", tint = IconEnabledColor)
            }
        }
    }
}

/**
 * The form under the top bar: the purse card, the amount choice (30, 40, 50), the payment card
 * title with the card-information link, card number, name, expiry and CVV, the acknowledgement
 * box with its notice, and the card information dialog while [showCardInfo] is set.
 */
@Composable
fun CardFormContent(
    innerPadding: PaddingValues,
    selectedAmount: Int,
    onAmountSelected: (Int) -> Unit,
    cardNumber: TextFieldValue,
    onCardNumberValueChange: (TextFieldValue) -> Unit,
    cardTypeIcon: Int,
    onCardTypeDetected: (String) -> Unit,
    onCardNumberFilled: (String) -> Unit,
    onCardNumberNotFilled: () -> Unit,
    onScanCard: () -> Unit,
    cardNumberError: String?,
    cardName: TextFieldValue,
    onCardNameValueChange: (TextFieldValue) -> Unit,
    cardNameError: String?,
    record: PurseRecord?,
    showCardInfo: MutableState<Boolean>,
    cardExpiry: TextFieldValue,
    onCardExpiryValueChange: (TextFieldValue) -> Unit,
    onCardExpiryCheck: (Boolean) -> Unit,
    cardExpiryError: String?,
    cvv: TextFieldValue,
    onCardCvvValueChange: (TextFieldValue) -> Unit,
    cvvLength: Int,
    cvvError: String?,
    isChecked: Boolean,
    onCheckChanged: () -> Unit
) {
    // Modifier order matters here. padding(innerPadding) comes before verticalScroll, so the
    // insets stay fixed while the content scrolls. background follows the scroll, so it is drawn
    // behind the scrolled content. imePadding adds room at the bottom while the keyboard is open,
    // so the lower fields can still be scrolled into view.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.background)
            .imePadding()
            .padding(bottom = 8.dp)
    ) {
        Row(modifier = Modifier.padding(20.dp)) {
            // With no record this row stays empty and the rest of the form still shows. The purse
            // card appears once a record is passed in.
            if (record != null) {
                // The balance is divided by 100 and printed with two decimals under Locale.US,
                // which keeps a dot separator on any device. A balance of 1234 gives S$12.34, and
                // 5 gives S$0.05. The expiry date is formatted as dd/MM/yyyy with a new formatter
                // on each composition.
                PaymentScreenComponents.showCardDetails(
                    "S$" + String.format(Locale.US, "%.2f", record.balance / 100.0),
                    PurseRecord.formatCan(record.can),
                    SimpleDateFormat("dd/MM/yyyy", Locale.US).format(record.getExpiryDate()),
                    false
                )
            }
        }
        SectionTitle(
            stringResource(R.string.purse_top_up_amount),
            Modifier.padding(start = 24.dp, top = 16.dp)
        )
        // The choices are fixed at 30, 40 and 50. The caller holds the selection, and the
        // selection changes only when it updates selectedAmount after onAmountSelected.
        AmountSelector(
            listOf(30, 40, 50),
            selectedAmount,
            onAmountSelected,
            Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
        )
        Row(
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SectionTitle(stringResource(R.string.purse_choose_payment_card), Modifier.padding(start = 24.dp))
            Spacer(modifier = Modifier.width(4.dp))
            // The tap only sets the shared state to true. The dialog block at the end of this
            // column is what shows the dialog and clears the state again.
            IconButton(onClick = { showCardInfo.value = true }) {
                Icon(Icons.Outlined.Info, contentDescription = stringResource(2131820762), tint = IconEnabledColor)
            }
        }
        // The card type and filled/not-filled callbacks pass straight through, so the caller
        // learns of a detected type or a complete number only through them. cardTypeIcon is passed
        // back in from the caller.
        CardNumberField(
            value = cardNumber,
            onValueChange = onCardNumberValueChange,
            cardTypeIcon = cardTypeIcon,
            onCardTypeDetected = onCardTypeDetected,
            onCardNumberFilled = onCardNumberFilled,
            onCardNumberNotFilled = onCardNumberNotFilled,
            onScanCard = onScanCard,
            error = cardNumberError
        )
        CardNameField(value = cardName, onValueChange = onCardNameValueChange, error = cardNameError)
        Row(
            modifier = Modifier.padding(horizontal = 24.dp).padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Expiry and CVV split the row equally through weight(1f). The expiry field's two
            // outcomes fold into one Boolean callback: true for valid, false for invalid.
            CardExpiryField(
                value = cardExpiry,
                onValueChange = onCardExpiryValueChange,
                modifier = Modifier.weight(1f),
                onExpiryValid = { onCardExpiryCheck(true) },
                onExpiryInvalid = { onCardExpiryCheck(false) },
                error = cardExpiryError
            )
            // maxLength comes from cvvLength, so the caller sets the CVV limit without any change
            // to this layout.
            CvvField(
                value = cvv,
                onValueChange = onCardCvvValueChange,
                modifier = Modifier.weight(1f),
                maxLength = cvvLength,
                error = cvvError
            )
        }
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Checkbox's new checked value is ignored. onCheckChanged must toggle isChecked in
            // the caller, or the box will not change on tap.
            Checkbox(checked = isChecked, onCheckedChange = { onCheckChanged() })
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.purse_custom_patient_notice_title),
                style = appTextStyle(AppFontWeight.REGULAR, 14.sp, PrimaryTextColor),
                lineHeight = 16.sp
            )
        }
        Text(
            text = stringResource(R.string.purse_custom_patient_notice_body),
            modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
            style = appTextStyle(AppFontWeight.REGULAR, 13.sp, BodyTextColor),
            textAlign = TextAlign.Justify,
            lineHeight = 18.sp
        )
        // The dialog is composed last in the column, but Dialog shows it as a separate window.
        // Both outside dismissal and CardInfoContent's own dismiss set the state back to false,
        // which removes it on the next composition.
        if (showCardInfo.value) {
            Dialog(onDismissRequest = { showCardInfo.value = false }) {
                Surface(shape = MaterialTheme.shapes.medium) {
                    CardInfoContent(onDismiss = { showCardInfo.value = false }, isScrollable = true)
                }
            }
        }
    }
}
