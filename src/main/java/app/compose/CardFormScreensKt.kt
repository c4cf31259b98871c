/*
 * Builds the card payment form in Compose: a row of amount choices, card number, name, expiry and
 * CVV inputs, and a panel of card information entries. CardPaymentScreen is stateless apart from a
 * show-card-info flag. Field values, errors, the card icon and the enabled state all come from the
 * caller, and each edit goes back out through a callback. The number and expiry fields pass each
 * edit through a remembered formatter object, and the caller receives the formatted value. Each
 * input sits in a white, bordered, clipped box with ErrorText beneath it, so the error appears
 * under its field.
 */
@file:JvmName("CardFormScreensKt")

package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cardnumber.CardNumberCallbacks
import app.cardpayment.CardNumberTextWatcher
import app.components.CloseButton
import app.components.ErrorText
import app.components.PaymentTextField
import app.textstyles.bodyText
import app.theme.AppFontWeight
import app.theme.AppShapes
import app.theme.ColorBorder
import app.theme.ColorPrimary
import app.theme.LocalCustomColors as LocalAppColors
import app.theme.appTextStyle
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.ExpiryDateTextWatcher

// Each entry pairs a card label string resource with its description string resource.
val cardInfoItems: List<Pair<Int, Int>> = listOf(
    2131820757 to 2131820874,
    2131820760 to 2131820874,
    2131820763 to 2131820874,
    2131820756 to 2131820874,
    2131820758 to 2131820875,
    2131820759 to 2131820847,
    2131820761 to 2131820847
)

/**
 * Draws one equal-width chip per amount, spaced 16dp apart, and keeps no selection state of its
 * own. The caller must feed the chosen value back as selectedAmount. If selectedAmount is not in
 * the list, no chip is highlighted. If an amount appears twice, both copies are highlighted.
 */
@Composable
fun AmountSelector(
    amounts: List<Int>,
    selectedAmount: Int,
    onAmountSelected: (Int) -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        amounts.forEach { amount ->
            val isSelected = amount == selectedAmount
            val shape = AppShapes.medium
            // The weight(1f) modifier is what divides the row width evenly among the chips. The
            // clip and border both use the same shape, so the highlighted fill and the outline
            // share rounded corners.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(43.dp)
                    .clip(shape)
                    .background(if (isSelected) ColorPrimary else Color.White)
                    .border(if (isSelected) 0.dp else 1.dp, ColorBorder, shape)
                    .clickable { onAmountSelected(amount) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "$" + amount,
                    style = appTextStyle(
                        if (isSelected) AppFontWeight.BOLD else AppFontWeight.REGULAR,
                        18.sp,
                        if (isSelected) Color.White else Color.Black
                    )
                )
            }
        }
    }
}

/**
 * Hosts the form in a Scaffold. The layout and wiring of the fields are delegated to
 * CardFormContent, which receives every value, error and callback unchanged. The only state held
 * here is showCardInfo.
 */
@Composable
fun CardPaymentScreen(
    record: PurseRecord?,
    selectedAmount: Int,
    cardNumber: TextFieldValue,
    cardName: TextFieldValue,
    cardExpiry: TextFieldValue,
    cvv: TextFieldValue,
    cvvLength: Int,
    cardTypeIcon: Int,
    cardNumberError: String?,
    cardNameError: String?,
    cardExpiryError: String?,
    cvvError: String?,
    isChecked: Boolean,
    isSubmitEnabled: Boolean,
    onAmountSelected: (Int) -> Unit,
    onCardNumberValueChange: (TextFieldValue) -> Unit,
    onCardNameValueChange: (TextFieldValue) -> Unit,
    onCardExpiryValueChange: (TextFieldValue) -> Unit,
    onCardCvvValueChange: (TextFieldValue) -> Unit,
    onCardTypeDetected: (String) -> Unit,
    onCardNumberFilled: (String) -> Unit,
    onCardNumberNotFilled: () -> Unit,
    onCardExpiryCheck: (Boolean) -> Unit,
    onCheckChanged: () -> Unit,
    onBack: () -> Unit,
    onScanCard: () -> Unit,
    onSubmit: (String, String, String, String, Int) -> Unit
) {
    // Remembered across recompositions of this screen and handed to CardFormContent as the
    // MutableState itself, so that content can both read and toggle whether card info is shown.
    val showCardInfo = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Scaffold(
        topBar = { CardFormTopBar(onBack = onBack) },
        bottomBar = {
            PayButtonBar(
                enabled = isSubmitEnabled,
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    onSubmit(cardNumber.text, cardName.text, cardExpiry.text, cvv.text, selectedAmount)
                }
            )
        }
    ) { innerPadding ->
        CardFormContent(
            innerPadding = innerPadding,
            selectedAmount = selectedAmount,
            onAmountSelected = onAmountSelected,
            cardNumber = cardNumber,
            onCardNumberValueChange = onCardNumberValueChange,
            cardTypeIcon = cardTypeIcon,
            onCardTypeDetected = onCardTypeDetected,
            onCardNumberFilled = onCardNumberFilled,
            onCardNumberNotFilled = onCardNumberNotFilled,
            onScanCard = onScanCard,
            cardNumberError = cardNumberError,
            cardName = cardName,
            onCardNameValueChange = onCardNameValueChange,
            cardNameError = cardNameError,
            record = record,
            showCardInfo = showCardInfo,
            cardExpiry = cardExpiry,
            onCardExpiryValueChange = onCardExpiryValueChange,
            onCardExpiryCheck = onCardExpiryCheck,
            cardExpiryError = cardExpiryError,
            cvv = cvv,
            onCardCvvValueChange = onCardCvvValueChange,
            cvvLength = cvvLength,
            cvvError = cvvError,
            isChecked = isChecked,
            onCheckChanged = onCheckChanged
        )
    }
}

/**
 * The CVV box has no horizontal padding of its own, unlike the number and name fields, so its
 * placement and width come entirely from the modifier passed in.
 */
@Composable
fun CvvField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    maxLength: Int,
    error: String?
) {
    Column(modifier = modifier) {
        val shape = AppShapes.small
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .clip(shape)
                .background(Color.White)
                .border(1.dp, ColorBorder, shape)
        ) {
            // With maxLength 3 and current text "123", typing a fourth digit gives length 4. The
            // callback is skipped and the field stays at "123". A maxLength of 0 rejects any
            // non-empty text. PasswordVisualTransformation masks only what is displayed, so the
            // stored text stays the real digits.
            PaymentTextField(
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp),
                value = value,
                // Ignores input longer than the allowed CVV length
                onValueChange = { if (it.text.length <= maxLength) onValueChange(it) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                visualTransformation = PasswordVisualTransformation(),
                decorationBox = { innerTextField -> FieldDecoration(value = value, innerTextField = innerTextField) }
            )
        }
        // ErrorText receives the error as given, including null.
        ErrorText(text = error)
    }
}

/**
 * Passes edits through with no filtering or formatting, unlike the other card fields.
 */
@Composable
fun CardNameField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    error: String?
) {
    Column(modifier = modifier) {
        val shape = AppShapes.small
        // The 24dp horizontal padding is applied outside the border. The error text below uses a
        // 24dp start padding to line up with the box edge.
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .fillMaxWidth()
                .height(42.dp)
                .clip(shape)
                .background(Color.White)
                .border(1.dp, ColorBorder, shape)
        ) {
            PaymentTextField(
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp),
                value = value,
                onValueChange = onValueChange,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                decorationBox = { innerTextField -> FieldDecoration(value = value, innerTextField = innerTextField) }
            )
        }
        ErrorText(modifier = Modifier.padding(start = 24.dp), text = error)
    }
}

/**
 * Card detection is split from value handling. The watcher reports through onCardTypeDetected,
 * onCardNumberFilled and onCardNumberNotFilled, while the caller still owns the text through
 * onValueChange.
 */
@Composable
fun CardNumberField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    cardTypeIcon: Int,
    modifier: Modifier = Modifier,
    onCardTypeDetected: (String) -> Unit,
    onCardNumberFilled: (String) -> Unit,
    onCardNumberNotFilled: () -> Unit,
    onScanCard: () -> Unit,
    error: String?
) {
    // remember has no keys, so the watcher and the callbacks wrapped in it are built once on first
    // composition. Callbacks passed on later recompositions are not picked up by it.
    val cardNumberWatcher = remember {
        CardNumberTextWatcher(CardNumberCallbacks(onCardNumberFilled, onCardNumberNotFilled, onCardTypeDetected))
    }
    // Every edit is formatted by the watcher before it reaches the caller, so state only ever
    // holds formatted values, never the raw keystroke.
    val formatCardNumber: (TextFieldValue) -> Unit = { onValueChange(cardNumberWatcher.format(it)) }
    Column(modifier = modifier) {
        val shape = AppShapes.small
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .fillMaxWidth()
                .height(41.dp)
                .clip(shape)
                .background(Color.White)
                .border(1.dp, ColorBorder, shape)
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // cardTypeIcon is passed straight to painterResource, so it must always be a valid
                // drawable resource id, including before any card type is known.
                Image(
                    painter = painterResource(cardTypeIcon),
                    contentDescription = "Card type",
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                PaymentTextField(
                    modifier = Modifier.weight(1f),
                    value = value,
                    onValueChange = { formatCardNumber(it) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    decorationBox = { innerTextField ->
                        FieldDecoration(value = value, innerTextField = innerTextField, onScanCard = onScanCard)
                    }
                )
            }
        }
        ErrorText(modifier = Modifier.padding(start = 24.dp), text = error)
    }
}

/**
 * The watcher reports validity as a Boolean, and this field turns it into two separate callbacks.
 */
@Composable
fun CardExpiryField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    onExpiryValid: () -> Unit,
    onExpiryInvalid: () -> Unit,
    error: String?
) {
    // Created once by a key-less remember, so it keeps the onExpiryValid and onExpiryInvalid
    // passed on first composition.
    val expiryWatcher = remember {
        ExpiryDateTextWatcher { isValid -> if (isValid) onExpiryValid() else onExpiryInvalid() }
    }
    // As with the card number, the caller receives the watcher's formatted value rather than the
    // typed text.
    val formatExpiry: (TextFieldValue) -> Unit = { onValueChange(expiryWatcher.format(it)) }
    Column(modifier = modifier) {
        val shape = AppShapes.small
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .clip(shape)
                .background(Color.White)
                .border(1.dp, ColorBorder, shape)
        ) {
            PaymentTextField(
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp),
                value = value,
                onValueChange = formatExpiry,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                decorationBox = { innerTextField -> FieldDecoration(value = value, innerTextField = innerTextField) }
            )
        }
        ErrorText(text = error)
    }
}

/**
 * Lists every cardInfoItems entry as a label line followed by a " -" prefixed description. A close
 * button calls onDismiss.
 */
@Composable
fun CardInfoContent(onDismiss: () -> Unit, isScrollable: Boolean) {
    // When isScrollable is false, no scroll modifier is added, so long content is clipped unless
    // the caller provides scrolling.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .then(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131820762),
                color = LocalAppColors.current.textPrimary,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodyText
            )
            // The weighted spacer takes the leftover width, which pushes the close button to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            CloseButton(modifier = Modifier.size(20.dp), onClick = onDismiss)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // item.first and item.second are string resource ids resolved here, so both must exist in
        // resources.
        cardInfoItems.forEachIndexed { index, item ->
            Text(
                text = stringResource(item.first),
                color = LocalAppColors.current.textPrimary,
                style = MaterialTheme.typography.bodyText
            )
            Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = " -",
                    color = LocalAppColors.current.textPrimary,
                    fontSize = 14.sp
                )
                Text(
                    text = stringResource(item.second),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.textPrimary,
                    fontSize = 14.sp
                )
            }
            // The gap goes only between entries. With seven entries that gives six 8dp spacers and
            // nothing after the last.
            if (index != cardInfoItems.lastIndex) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Bold 18sp black text. The modifier has no default, so callers must always pass one.
 */
@Composable
fun SectionTitle(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = appTextStyle(AppFontWeight.BOLD, 18.sp, Color.Black)
    )
}
