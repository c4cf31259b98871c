package app.payment.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.nfp.CardNumberState
import app.nfp.ExpiryValidationState
import nfp.viewmodel.NfpCardScreenState
import nfp.viewmodel.NfpCardViewModel
import app.payments.cards.ComposeComponents
import app.payments.cards.OverlayEdge
import app.theme.AppShapes
import app.theme.AppTheme
import app.theme.LocalCustomColors
import app.theme.linkStyle
import app.theme.titleStyle
import app.topup.TopUpUiState
import app.util.AmountFormat
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.utils.DataState
import com.renretia.unified.nets.utils.Success
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Payment screen component composables.
 */
object PaymentScreenComponents {
    @Composable
    fun showAccountBalance(balance: String) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalCustomColors.current.balanceBackground, AppShapes.card)
                .drawBehind(balanceCardDecoration),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon is sized to match the body text
                val iconSize = MaterialTheme.typography.bodyLarge.fontSize.value
                // The sp number is reused as dp, so the icon ignores the user's font scale: 16sp
                // body text gives a 16dp icon either way.
                Icon(
                    painterResource(2131231138),
                    "Account Balance",
                    Modifier
                        .padding(horizontal = 8.dp)
                        .size(iconSize.dp),
                    tint = LocalCustomColors.current.textPrimary
                )
                Text(
                    stringResource(2131820748, balance),
                    color = LocalCustomColors.current.textPrimary
                )
            }
        }
    }

    @Composable
    fun showPaymentBody(
        paddingValues: PaddingValues,
        paymentState: DataState?,
        feeState: DataState,
        nfpCardState: DataState,
        showLoading: Boolean,
        response: CCSOFResponse?,
        onChangeAmount: (String) -> Unit,
        onRefreshPayment: () -> Unit,
        onSelected: (String) -> Unit,
        onLinkClick: (String) -> Unit,
        onCardWarningClick: () -> Unit,
        onToggleBreakup: () -> Unit
    ) {
        // Success data must be an NfpCardScreenState; any other payload throws ClassCastException
        // here.
        val nfpCardScreenState =
            if (nfpCardState is Success) nfpCardState.data as NfpCardScreenState else null
        // imePadding sits after verticalScroll, so the keyboard inset pads the scrolled content
        // and the last fields can be scrolled above the keyboard.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .imePadding()
        ) {
            // Card details
            val amount = if (nfpCardScreenState != null) {
                // The balance is in cents, so 1050 is formatted from 10.5 with two decimals and a
                // "$ " prefix. A null result from prefixed falls back to an empty string.
                AmountFormat.prefixed(
                    "$ ",
                    AmountFormat.format(',', '.', AmountFormat.pattern(3, 2, 2), nfpCardScreenState.balance / 100.0f)
                ) ?: ""
            } else {
                ""
            }
            val cardNumber = if (nfpCardScreenState != null) nfpCardScreenState.cardNumber else ""
            val expiryDate = if (nfpCardScreenState != null) {
                // Locale.US keeps the date digits and separators fixed whatever the device locale
                // is.
                SimpleDateFormat("dd/MM/yyyy", Locale.US).format(nfpCardScreenState.expiryDate)
            } else {
                ""
            }
            // With no card state every field is empty and the card is treated as not credit.
            showCardDetails(
                amount,
                cardNumber,
                expiryDate,
                if (nfpCardScreenState != null) nfpCardScreenState.isCredit else false
            )

            Spacer(Modifier.height(dimensionResource(2131165300)))

            // Expiry warning with link
            val expiryValidation = nfpCardScreenState?.expiryValidation
            // The warning and its spacer appear only when warningFlag is set; a null validation
            // shows nothing.
            if (expiryValidation != null && expiryValidation.warningFlag) {
                showWarningLink(
                    expiryValidation.warningText,
                    expiryValidation.linkTitle,
                    onCardWarningClick
                )
                Spacer(Modifier.height(dimensionResource(2131165300)))
            }

            // Amount selector
            val suggestedList = if (nfpCardScreenState != null) {
                // Options are in cents and formatted without decimals, so 5000 becomes "50". These
                // strings are later reparsed in the selector, so their format must stay parseable
                // by toFloat.
                nfpCardScreenState.amountOptions.map { option ->
                    "" + AmountFormat.format(',', '.', AmountFormat.pattern(3, 0, 0), option / 100.0f)
                }
            } else {
                emptyList()
            }
            val selectedValueInt = nfpCardScreenState?.selectedAmount
            val selectedValueText = if (nfpCardScreenState != null) {
                AmountFormat.prefixed(
                    "",
                    AmountFormat.format(',', '.', AmountFormat.pattern(3, 0, 0), nfpCardScreenState.maxPercent / 100.0f)
                ) ?: ""
            } else {
                ""
            }
            val labelText = if (nfpCardScreenState != null) {
                AmountFormat.prefixed(
                    "",
                    AmountFormat.format(',', '.', AmountFormat.pattern(3, 0, 0), nfpCardScreenState.maxAmount / 100.0f)
                ) ?: ""
            } else {
                ""
            }
            showAmountSelector(
                suggestedList,
                selectedValueInt,
                selectedValueText,
                labelText,
                onChangeAmount
            )

            Spacer(Modifier.height(dimensionResource(2131165300)))

            // Without a payment state, the body shows only the fee info row and the FAQ text in
            // place of the payment methods.
            when {
                paymentState != null -> {
                    showPaymentContent(
                        paymentState = paymentState,
                        feeState = feeState,
                        response = response,
                        onRefresh = onRefreshPayment,
                        onSelected = onSelected,
                        onFAQClicked = { onLinkClick("https://about:blank/faq") }
                    )
                    Spacer(Modifier.height(dimensionResource(2131165300)))
                }

                else -> {
                    // Fee info
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(stringResource(2131822219))
                        Spacer(Modifier.width(dimensionResource(2131165696)))
                        ComposeComponents.InfoTooltip(
                            if (feeState is Success) (feeState.data as FeesInfo).nfp.info else "",
                            OverlayEdge.Top
                        )
                    }

                    Spacer(Modifier.height(dimensionResource(2131165300)))

                    ComposeComponents.HtmlText(
                        stringResource(2131821612, "<a href='https://about:blank/faq'>", "</a>"),
                        { url: String -> onLinkClick(url) }
                    )

                    Spacer(Modifier.height(dimensionResource(2131165300)))
                }
            }
        }

        // This is emitted after the Column, so in a stacking parent the overlay draws on top of
        // the body.
        AnimatedVisibility(
            visible = showLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LoadingOverlay(onToggleBreakup, showLoading)
        }
    }

    @Composable
    fun showViewModelScreen(
        cardNumberFlow: CardNumberState?,
        validateExpiryFlow: ExpiryValidationState?,
        vm: NfpCardViewModel = viewModel(),
        onEvent: (Any) -> Unit
    ) {
        AppTheme(false) {
            NfpCardContent(cardNumberFlow, validateExpiryFlow, vm, onEvent)
        }
    }

    @Composable
    fun showPaymentScreen(uiState: TopUpUiState, onEvent: (Any) -> Unit) {
        // These states survive recomposition only; because they use remember rather than
        // rememberSaveable, they reset when the screen is recreated.
        val response = remember { mutableStateOf(CCSOFResponse.empty) }
        val amountValue = remember { mutableStateOf("") }
        val showBreakup = remember { mutableStateOf(false) }
        val totalValue = remember { mutableStateOf("") }
        val feeValue = remember { mutableStateOf("") }
        val balanceAfter = remember { mutableStateOf("") }
        // The lambda is remembered so the same instance is passed down on every recomposition; it
        // flips showBreakup in place.
        val toggleBreakup: () -> Unit = remember { { showBreakup.value = !showBreakup.value } }

        // Rows of the fee breakup; "BREAK LINE" marks a divider
        val breakupItems = listOf(
            stringResource(2131821810) to amountValue.value,
            stringResource(2131820944) to feeValue.value,
            "BREAK LINE" to "0",
            stringResource(2131822241) to totalValue.value
        )
        val isSubmitting = remember { mutableStateOf(false) }
        // Each emission of the status flow recomposes this screen and both bars.
        val paymentStatus = uiState.payment.statusFlow().collectAsState()

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { PaymentTopBar(onEvent) },
            bottomBar = {
                PaymentBottomBar(
                    uiState,
                    breakupItems,
                    toggleBreakup,
                    onEvent,
                    paymentStatus,
                    showBreakup,
                    isSubmitting,
                    balanceAfter,
                    response
                )
            }
        ) { padding ->
            PaymentScreenBody(
                padding,
                uiState,
                onEvent,
                toggleBreakup,
                response,
                balanceAfter,
                feeValue,
                totalValue,
                amountValue,
                isSubmitting,
                paymentStatus,
                showBreakup
            )
        }
    }

    @Composable
    fun showWarningLink(
        warningText: String?,
        linkTitle: String?,
        onClick: () -> Unit
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = AppShapes.card,
            colors = CardDefaults.cardColors(containerColor = LocalCustomColors.current.warningBackground)
        ) {
            WarningLinkContent(warningText, onClick, linkTitle)
        }
    }

    @Composable
    fun showCardDetails(
        balance: String,
        cardNumber: String,
        expiryDate: String,
        isCredit: Boolean
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The width is capped at 400dp; the outer Box centres the card on wider screens.
            Card(
                modifier = Modifier
                    .widthIn(max = 400.dp)
                    .fillMaxWidth(),
                shape = AppShapes.card
            ) {
                CardDetailsContent(balance, cardNumber, expiryDate, isCredit)
            }
        }
    }

    @Composable
    fun showPaymentContent(
        paymentState: DataState,
        feeState: DataState,
        response: CCSOFResponse?,
        onRefresh: () -> Unit,
        onSelected: (String) -> Unit,
        onFAQClicked: () -> Unit
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(2131821745),
                        color = LocalCustomColors.current.titleText,
                        style = MaterialTheme.typography.titleStyle()
                    )
                    Spacer(Modifier.width(dimensionResource(2131165725)))
                    // Until fees load successfully a fixed string is shown instead of the fee
                    // info.
                    val info = if (feeState is Success) {
                        (feeState.data as FeesInfo).nfp.info
                    } else {
                        stringResource(2131822221)
                    }
                    ComposeComponents.InfoTooltip(info, OverlayEdge.Top)
                }
                Text(
                    stringResource(2131821596),
                    Modifier.clickable(onClick = onFAQClicked),
                    color = LocalCustomColors.current.textPrimary,
                    style = MaterialTheme.typography.linkStyle()
                )
            }
            Spacer(Modifier.height(dimensionResource(2131165696)))
            ComposeComponents.StateContainer(paymentState, onRefresh) {
                PaymentMethodsContent(response, onSelected)
            }
        }
    }

    @Composable
    fun showFeeSummary(
        feeState: DataState,
        isLoading: Boolean,
        expanded: Boolean,
        payResponse: List<*>?,
        isPayEnabled: Boolean,
        balanceAfter: String,
        onToggleBreakup: () -> Unit,
        onPaymentClick: () -> Unit
    ) {
        // visible is fixed at true, so the exit transition never runs from here. Both transitions
        // move the panel by its full height, so it slides entirely off the bottom edge.
        AnimatedVisibility(
            visible = true,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing),
                initialOffsetY = { fullHeight -> fullHeight }
            ) + fadeIn(animationSpec = tween(durationMillis = 400)),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                targetOffsetY = { fullHeight -> fullHeight }
            ) + fadeOut(animationSpec = tween(durationMillis = 300))
        ) {
            FeeSummaryContent(
                isPayEnabled,
                onPaymentClick,
                isLoading,
                balanceAfter,
                expanded,
                payResponse,
                onToggleBreakup,
                feeState
            )
        }
    }

    @Composable
    fun showKeyboardDismissContainer(content: @Composable () -> Unit) {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Tapping outside an input hides the keyboard
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    })
                }
        ) {
            content()
        }
    }

    @Composable
    fun showAmountSelector(
        options: List<String>,
        formData: Int?,
        maxPercent: String,
        maxAmount: String,
        onSelectedAmount: (String) -> Unit
    ) {
        val focusManager = LocalFocusManager.current
        // The remember has no key, so formData is read only on first composition; later changes to
        // it don't reset the field. formData is in cents: 1050 becomes 10.5 before formatting, and
        // zero or negative leaves the field empty.
        val selectedValue = remember {
            mutableStateOf(
                if (formData != null) {
                    if (formData <= 0) {
                        ""
                    } else {
                        AmountFormat.prefixed(
                            "",
                            AmountFormat.format(',', '.', AmountFormat.pattern(3, 2, 2), formData / 100.0f)
                        ) ?: ""
                    }
                } else {
                    ""
                }
            )
        }
        val oldSelectedValue = remember { mutableStateOf("") }

        Column {
            Text(
                stringResource(2131821589),
                color = LocalCustomColors.current.titleText,
                style = MaterialTheme.typography.titleStyle()
            )

            Spacer(Modifier.height(dimensionResource(2131165696)))

            // Row is an inline composable, so this loop runs during the same composition and sets
            // the flag before the check below reads it.
            var hasSelectedOption = false
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Suggestion list; amounts are compared in cents
                for (option in options) {
                    var selectedCents = 0
                    try {
                        // The text is parsed as a float and rounded to whole cents, so "10.5" and
                        // "10.50" both give 1050 and compare equal. Any text that `toFloat`
                        // rejects, such as an empty field or a grouped value like "1,000", is
                        // swallowed and leaves 0.
                        selectedCents = (selectedValue.value.toFloat() * 100).roundToInt()
                    } catch (e: Exception) {
                    }
                    var optionCents = 0
                    try {
                        optionCents = (option.toFloat() * 100).roundToInt()
                    } catch (e: Exception) {
                    }
                    // Two values that both fail to parse, or both equal zero, compare as equal
                    // here.
                    val isSelectedAmount = selectedCents == optionCents
                    if (isSelectedAmount) {
                        hasSelectedOption = true
                    }
                    // weight(1f) gives every suggestion the same width whatever its text length.
                    BoxWithConstraints(Modifier.weight(1f)) {
                        AmountOptionItem(option, isSelectedAmount, onSelectedAmount, selectedValue, oldSelectedValue)
                    }
                }
            }

            Spacer(Modifier.height(dimensionResource(2131165696)))

            val keyboardController = LocalSoftwareKeyboardController.current
            // A custom amount is shown in the field only when no suggestion matches
            if (!hasSelectedOption) {
                // When the current amount matches no suggestion, the text field mirrors it. When
                // it does match, the field keeps whatever was last typed or shown.
                oldSelectedValue.value = selectedValue.value
            }
            ComposeComponents.AmountTextField(
                oldSelectedValue.value,
                Modifier.fillMaxWidth(),
                "$",
                { text: String ->
                    oldSelectedValue.value = text
                    selectedValue.value = text
                    onSelectedAmount(text)
                },
                { AmountFieldLabel(options, maxAmount) },
                LocalTextStyle.current.copy(fontFamily = MaterialTheme.typography.titleStyle().fontFamily),
                false,
                KeyboardOptions(keyboardType = KeyboardType.Number),
                KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                })
            )
        }
    }
}
