/*
 * Builds the Compose UI of a top-up payment screen: the card's balance and details, a picker for
 * the top-up amount, the list of funding sources, and a bottom panel with the fee breakup and the
 * pay button. showViewModelScreen wraps showPaymentScreen. showPaymentScreen remembers the shared
 * state holders and hands the same objects to the top bar, the bottom bar and the body. The body
 * collects the view models' states and writes the chosen card and the breakup amounts into those
 * holders. The bottom bar reads them to enable paying and to send MakePayment. Every user action
 * leaves the screen as an event object passed to onEvent, and all amounts are whole cents that are
 * divided by 100 only for display.
 */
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
import nfp.viewmodel.NfpCardScreenState
import nfp.viewmodel.NetsViewModel
import nfp.viewmodel.NfpCardViewModel
import nfp.viewmodel.NfpSofViewModel
import app.payments.cards.ComposeComponents
import app.payments.cards.OverlayEdge
import app.theme.AppShapes
import app.theme.AppTheme
import app.theme.LocalCustomColors
import app.theme.linkStyle
import app.theme.titleStyle
import app.payment3.TopupUIContract
import formatting.StringConcat
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.utils.LoadState
import com.renretia.unified.nets.utils.Success
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextAlign
import app.payment3.CancelAction
import app.payment3.ChangeTopUpAmt
import app.payment3.MakePayment
import app.payment3.OnPaymentSelected
import app.payment3.OpenUrl
import app.payment3.OpenWeb
import app.typeface.util.CommonHelpers
import app.ui.Loadable
import com.renretia.unified.nets.R
import kotlinx.coroutines.flow.StateFlow
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Payment screen component composables.
 */
object PaymentScreenComponents {
    /**
     * Shows the formatted text it receives inside a full-width rounded box, with the decorative
     * circle drawn behind it. FeeSummaryContent uses it for the balance after the top-up. The text
     * is inserted into a string resource rather than shown on its own.
     */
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
                // The font size's raw number is reused as dp, so a 16 sp body font gives a 16.dp
                // icon. Font scaling therefore enlarges the text but not the icon.
                Icon(
                    painterResource(2131231138),
                    "Account Balance",
                    Modifier
                        .padding(horizontal = 8.dp)
                        .size(iconSize.dp),
                    tint = LocalCustomColors.current.textPrimary
                )
                // stringResource with a format argument places the balance text inside the
                // resource's own wording.
                Text(
                    stringResource(2131820748, balance),
                    color = LocalCustomColors.current.textPrimary
                )
            }
        }
    }

    /**
     * Lays out a scrolling column: card details, an optional expiry warning, the amount selector,
     * and then either the funding-source section or a fee note with an FAQ text. The breakup
     * overlay is composed after the column, so it draws over it. Until the card state is a Success
     * with data, every card value falls back to empty text, an empty list or false.
     */
    @Composable
    fun showPaymentBody(
        paddingValues: PaddingValues,
        paymentState: LoadState?,
        feeState: LoadState,
        nfpCardState: LoadState,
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
        // here. The first state of a load is a Success without data.
        val nfpCardScreenState =
            if (nfpCardState is Success) nfpCardState.value as NfpCardScreenState? else null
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
                // The balance is held in cents, so 1234 becomes 12.34 before formatting and then
                // gets a "$ " prefix. A null from withPrefix leaves the text empty.
                StringConcat.withPrefix(
                    "$ ",
                    StringConcat.format(',', '.', StringConcat.pattern(3, 2, 2), nfpCardScreenState.balance / 100.0f)
                ) ?: ""
            } else {
                ""
            }
            val cardNumber = if (nfpCardScreenState != null) nfpCardScreenState.cardNumber else ""
            val expiryDate = if (nfpCardScreenState != null) {
                // Locale.US keeps the day/month/year digits and separators the same whatever the
                // device locale is.
                SimpleDateFormat("dd/MM/yyyy", Locale.US).format(nfpCardScreenState.expiryDate)
            } else {
                ""
            }
            // With no loaded card, the card shows empty texts and no credit mark.
            showCardDetails(
                amount,
                cardNumber,
                expiryDate,
                if (nfpCardScreenState != null) nfpCardScreenState.isCredit else false
            )

            Spacer(Modifier.height(dimensionResource(2131165300)))

            // Expiry warning with link
            val expiryValidation = nfpCardScreenState?.expiryValidation
            // The warning and its spacer appear only when the card state carries an expiry
            // validation whose warningFlag is set. Its link calls onCardWarningClick, which
            // PaymentScreenBody turns into an OpenUrl event.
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
                // Each suggested amount is divided by 100 before formatting, so 5000 cents becomes
                // 50.0. These strings carry no "$", because AmountOptionItem adds it when it draws
                // the chip.
                nfpCardScreenState.amountOptions.map { option ->
                    "" + StringConcat.format(',', '.', StringConcat.pattern(3, 0, 0), option / 100.0f)
                }
            } else {
                emptyList()
            }
            // The selected amount in cents seeds the selector's state only on its first
            // composition, because showAmountSelector remembers it without keys.
            val selectedValueInt = nfpCardScreenState?.selectedAmount
            val selectedValueText = if (nfpCardScreenState != null) {
                StringConcat.withPrefix(
                    "",
                    StringConcat.format(',', '.', StringConcat.pattern(3, 0, 0), nfpCardScreenState.maxPercent / 100.0f)
                ) ?: ""
            } else {
                ""
            }
            // maxAmount is divided by 100 like the other amounts. The resulting text becomes the
            // upper bound shown in AmountFieldLabel.
            val labelText = if (nfpCardScreenState != null) {
                StringConcat.withPrefix(
                    "",
                    StringConcat.format(',', '.', StringConcat.pattern(3, 0, 0), nfpCardScreenState.maxAmount / 100.0f)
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

            // paymentState is null only when the contract has no funding-source view model,
            // because PaymentScreenBody passes sofViewModel?.loadState(). In that case the method
            // list is replaced by a fee note and an FAQ text.
            when {
                paymentState != null -> {
                    // The header's FAQ link goes through onLinkClick, which PaymentScreenBody
                    // turns into an OpenWeb event.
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
                        // Until the fees load as a Success, the tooltip text is empty. A loaded
                        // FeesInfo whose nfp or info is null also gives empty text.
                        ComposeComponents.InfoTooltip(
                            if (feeState is Success) (feeState.value as FeesInfo?)?.nfp?.info ?: "" else "",
                            OverlayEdge.Top
                        )
                    }

                    Spacer(Modifier.height(dimensionResource(2131165300)))

                    // The resource receives the anchor's opening and closing tags as arguments, so
                    // the link wraps whatever text sits between them. A tapped URL goes to
                    // onLinkClick.
                    ComposeComponents.HtmlText(
                        stringResource(2131821612, "<a href='https://about:blank/faq'>", "</a>"),
                        { url: String -> onLinkClick(url) }
                    )

                    Spacer(Modifier.height(dimensionResource(2131165300)))
                }
            }
        }

        // showLoading is showBreakup from showPaymentScreen. The dimming therefore fades in when
        // the breakup opens and fades out when it closes.
        AnimatedVisibility(
            visible = showLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // onToggleBreakup flips showBreakup, so a tap on the dimmed area closes the breakup.
            LoadingOverlay(onToggleBreakup, showLoading)
        }
    }

    /**
     * Applies AppTheme(false) and a container whose taps outside inputs dismiss the keyboard. It
     * builds a TopupUIContract from the three view models on every composition. A null
     * sofViewModel leaves the screen without its method list.
     */
    @Composable
    fun showViewModelScreen(
        sofViewModel: NfpSofViewModel?,
        feesViewModel: NetsViewModel,
        vm: NfpCardViewModel,
        onEvent: (Any) -> Unit
    ) {
        AppTheme(false) {
            showKeyboardDismissContainer {
                showPaymentScreen(TopupUIContract(sofViewModel, feesViewModel, vm), onEvent)
            }
        }
    }

    /**
     * Owns the screen's shared state, remembered here so it survives recomposition. The same
     * holders go to the bar and the body. The body writes response, the fee breakup strings and
     * balanceAfter; the bar reads them, sets isSubmitting on pay and shows the breakup rows.
     * showBreakup changes only through toggleBreakup.
     */
    @Composable
    fun showPaymentScreen(uiState: TopupUIContract, onEvent: (Any) -> Unit) {
        val response = remember { mutableStateOf(CCSOFResponse.empty) }
        val amountValue = remember { mutableStateOf("") }
        val showBreakup = remember { mutableStateOf(false) }
        val totalValue = remember { mutableStateOf("") }
        val feeValue = remember { mutableStateOf("") }
        val balanceAfter = remember { mutableStateOf("") }
        // Remembered once, so the bar's toggle button, the body and the overlay all receive the
        // same lambda across recompositions.
        val toggleBreakup: () -> Unit = remember { { showBreakup.value = !showBreakup.value } }

        // Rows of the fee breakup; "BREAK LINE" marks a divider
        val breakupItems = listOf(
            stringResource(2131821810) to amountValue.value,
            stringResource(2131820944) to feeValue.value,
            "BREAK LINE" to "0",
            stringResource(2131822241) to totalValue.value
        )
        // isSubmitting stays true from a pay tap until PaymentBottomBar sees a new card state or a
        // refresh trigger. While it is true, the pay button shows a spinner and stays disabled.
        val isSubmitting = remember { mutableStateOf(false) }
        // Each emission of the card's state recomposes this screen and both bars.
        val paymentStatus = uiState.NfpCardScreenContract.getSubscription().collectAsState()

        // The Scaffold's inner padding goes to the body, so the scrolling content sits between the
        // two bars.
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

    /**
     * Shows the expiry warning in a full-width card on the theme's warning background. Null texts
     * are shown as empty.
     */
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

    /**
     * Centres the card and caps its width at 400.dp, so it does not stretch edge to edge on wide
     * screens. All four values arrive already formatted.
     */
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

    /**
     * Draws a header with a title, a fee tooltip and an FAQ link above the funding-source list.
     * The list is composed inside ComposeComponents.StateContainer, together with onRefresh, which
     * PaymentScreenBody wires to sofViewModel.load().
     */
    @Composable
    fun showPaymentContent(
        paymentState: LoadState,
        feeState: LoadState,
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
                    // The tooltip shows the loaded fee text. For any state other than a Success
                    // with data, it falls back to a fixed string resource.
                    val info = if (feeState is Success && feeState.value != null) {
                        (feeState.value as FeesInfo).nfp.info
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
            // paymentState is passed both to the container and to the list, which reads its rows
            // from the same Success value.
            ComposeComponents.StateContainer(paymentState, onRefresh) {
                PaymentMethodsContent(paymentState, response, onSelected)
            }
        }
    }

    /**
     * Slides the fee panel up from below by its full height over 400 ms and down again over 300
     * ms, each with a fade. The panel's content is all in FeeSummaryContent. isLoading, which is
     * the submitting flag, disables the button and shows a spinner.
     */
    @Composable
    fun showFeeSummary(
        feeState: LoadState,
        isLoading: Boolean,
        expanded: Boolean,
        payResponse: List<*>?,
        isPayEnabled: Boolean,
        balanceAfter: String,
        onToggleBreakup: () -> Unit,
        onPaymentClick: () -> Unit
    ) {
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
        // The focus manager and keyboard controller are read during composition and captured by
        // the tap handler below.
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Tapping outside an input hides the keyboard
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // pointerInput keyed on Unit installs this detector once for the box's
                    // lifetime. The keyboard controller may be absent, hence the safe call.
                    detectTapGestures(onTap = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    })
                }
        ) {
            content()
        }
    }

    /**
     * Draws a title, a row of suggested-amount chips and a text field for a custom amount. Every
     * change, whether by chip or by typing, is reported through onSelectedAmount as text.
     * selectedValue holds the current amount and oldSelectedValue holds the field's text.
     */
    @Composable
    fun showAmountSelector(
        options: List<String>,
        formData: Int?,
        maxPercent: String,
        maxAmount: String,
        onSelectedAmount: (String) -> Unit
    ) {
        val focusManager = LocalFocusManager.current
        // remember has no keys, so the starting amount is taken from formData only on the first
        // composition. For example, 2500 cents becomes 25.0 before formatting. A null formData, or
        // a value of 0 or less, starts empty.
        val selectedValue = remember {
            mutableStateOf(
                if (formData != null) {
                    if (formData <= 0) {
                        ""
                    } else {
                        StringConcat.withPrefix(
                            "",
                            StringConcat.format(',', '.', StringConcat.pattern(3, 2, 2), formData / 100.0f)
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

            // A plain local that is rebuilt on every composition. The loop below runs in this same
            // composition because Row is inline, so the flag is set before the field's check reads
            // it.
            var hasSelectedOption = false
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Suggestion list; amounts are compared in cents
                for (option in options) {
                    // Both sides are turned into whole cents, so "25" and "25.00" match because
                    // each gives 2500. Text that does not parse as a float, including empty text,
                    // counts as 0.
                    var selectedCents = 0
                    try {
                        selectedCents = (selectedValue.value.toFloat() * 100).roundToInt()
                    } catch (e: Exception) {
                    }
                    var optionCents = 0
                    try {
                        optionCents = (option.toFloat() * 100).roundToInt()
                    } catch (e: Exception) {
                    }
                    val isSelectedAmount = selectedCents == optionCents
                    if (isSelectedAmount) {
                        hasSelectedOption = true
                    }
                    // Each chip gets an equal share of the row (weight 1). BoxWithConstraints lets
                    // AmountOptionItem read that share as maxWidth.
                    BoxWithConstraints(Modifier.weight(1f)) {
                        AmountOptionItem(option, isSelectedAmount, onSelectedAmount, selectedValue, oldSelectedValue)
                    }
                }
            }

            Spacer(Modifier.height(dimensionResource(2131165696)))

            val keyboardController = LocalSoftwareKeyboardController.current
            // A custom amount is shown in the field only when no suggestion matches
            if (!hasSelectedOption) {
                // When a chip matches, the field keeps its earlier text. Otherwise it shows the
                // selected amount, for example an amount seeded from formData that is not among
                // the suggestions.
                oldSelectedValue.value = selectedValue.value
            }
            // Typing updates both states and reports the text. A typed value equal to a suggestion
            // therefore highlights that chip on the next composition. The Done action hides the
            // keyboard and clears focus.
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

/** A faint circle over the right end of the balance card (drawn behind its content). */
private val balanceCardDecoration: DrawScope.() -> Unit = {
    drawCircle(
        color = Color.White.copy(alpha = 0.25f),
        radius = size.height,
        center = Offset(size.width, 0f),
    )
}

/** Title bar of the top-up payment screen; back leaves the payment (CancelAction). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PaymentTopBar(onEvent: (Any) -> Unit) {
    // The back arrow sends the CancelAction object itself through the same onEvent the rest of the
    // screen uses.
    CenterAlignedTopAppBar(
        title = { Text(stringResource(R.string.title_payment)) },
        navigationIcon = {
            IconButton(onClick = { onEvent(CancelAction) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        },
    )
}

/**
 * Bottom bar: the fee summary with its breakup and the pay button. Paying marks the screen as
 * submitting and asks for the payment with the selected card; a new card state, or the card
 * state built again (load(), as a failed payment's reply asks), ends the submitting state.
 */
@Composable
private fun PaymentBottomBar(
    uiState: TopupUIContract,
    breakupItems: List<Pair<String, String>>,
    toggleBreakup: () -> Unit,
    onEvent: (Any) -> Unit,
    paymentStatus: State<LoadState>,
    showBreakup: MutableState<Boolean>,
    isSubmitting: MutableState<Boolean>,
    balanceAfter: MutableState<String>,
    response: MutableState<CCSOFResponse>
) {
    // The fee state is collected here and also in the body. Both collect the same view model's
    // state flow.
    val feeState = uiState.FeeScreenContract.loadState()
    val cardState = paymentStatus.value
    // Keyed on the card state, so each card state that differs from the last one, and the first
    // composition, clears isSubmitting.
    LaunchedEffect(cardState) { isSubmitting.value = false }
    // Keyed on Unit, so one collector runs for as long as the bar is composed. Each refreshTrigger
    // emission clears isSubmitting, even when the card state compares equal to the previous one.
    LaunchedEffect(Unit) { uiState.NfpCardScreenContract.refreshTrigger.collect { isSubmitting.value = false } }
    val card = if (cardState is Success) cardState.value as NfpCardScreenState? else null
    // Paying needs a loaded card, a selected amount above 0 cents and no payment in flight. A null
    // selectedAmount counts as 0. FeeSummaryContent adds the fee check on top of this.
    val isPayEnabled = card != null && (card.selectedAmount ?: 0) > 0 && !isSubmitting.value
    PaymentScreenComponents.showFeeSummary(
        feeState,
        isSubmitting.value,
        showBreakup.value,
        breakupItems,
        isPayEnabled,
        balanceAfter.value,
        toggleBreakup,
        {
            // The flag is set before the event is sent, so the button is disabled at once and a
            // second tap cannot send another MakePayment. response.value is the card the body
            // stored last.
            isSubmitting.value = true
            onEvent(MakePayment(response.value))
        }
    )
}

/**
 * Body of the top-up payment screen: collects the card list, fee and card states, keeps the
 * selected card and the amounts of the fee breakup up to date, and hands the user's actions to
 * [onEvent].
 */
@Composable
private fun PaymentScreenBody(
    padding: PaddingValues,
    uiState: TopupUIContract,
    onEvent: (Any) -> Unit,
    toggleBreakup: () -> Unit,
    response: MutableState<CCSOFResponse>,
    balanceAfter: MutableState<String>,
    feeValue: MutableState<String>,
    totalValue: MutableState<String>,
    amountValue: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    paymentStatus: State<LoadState>,
    showBreakup: MutableState<Boolean>
) {
    // Without a funding-source view model, paymentState is null and the selection effect below
    // never runs. response then keeps CCSOFResponse.empty.
    val sofViewModel = uiState.PaymentScreenContract
    val paymentState = sofViewModel?.loadState()
    val feeState = uiState.FeeScreenContract.loadState()
    val nfpCardState = paymentStatus.value
    if (sofViewModel != null) {
        val selected = sofViewModel.selectedResponse.collectAsState().value
        // Restarts whenever the collected selection changes. It stores the card so that the bar's
        // MakePayment carries it.
        LaunchedEffect(selected) {
            response.value = selected
            // The card's fee is part of the top-up total.
            uiState.NfpCardScreenContract.updateSelectedSof(selected.txnFee)
        }
    }
    val card = if (nfpCardState is Success) nfpCardState.value as NfpCardScreenState? else null
    // Recomputes the breakup texts when the card state or the chosen card changes; with no loaded
    // card, the previous texts stay. For example, a selectedAmount of 5000 and a txnFee of 50 give
    // "$ 50.00", "$ 0.50" and "$ 50.50", and a balance of 1234 gives "$ 62.34" after the top-up.
    LaunchedEffect(card, response.value) {
        if (card != null) {
            val amount = card.selectedAmount ?: 0
            val fee = response.value.txnFee
            amountValue.value = centsText(amount)
            feeValue.value = centsText(fee)
            totalValue.value = centsText(amount + fee)
            // The balance after the top-up is the balance plus the amount only. The fee is not
            // subtracted.
            balanceAfter.value = centsText(card.balance + amount)
        }
    }
    // Each callback is turned into an event here. Amount changes become ChangeTopUpAmt, links
    // become OpenWeb and the warning link becomes OpenUrl. A refresh reloads the funding-source
    // view model directly.
    PaymentScreenComponents.showPaymentBody(
        padding,
        paymentState,
        feeState,
        nfpCardState,
        showBreakup.value,
        response.value,
        { amount -> onEvent(ChangeTopUpAmt(amount)) },
        { sofViewModel?.load() },
        { id ->
            // The id is a card of the loaded list, or one of the fixed ids the screen handles
            // (-1 add a card, -2 cancel).
            val selected = sofCards(paymentState).firstOrNull { it.cardId.toString() == id }
                ?: CCSOFResponse(id.toLong())
            // An id not found in the list gets a bare CCSOFResponse built from it, and id.toLong()
            // needs a numeric id, as the rows' cardId strings are. The same object goes to
            // updateResponse and then to OnPaymentSelected.
            sofViewModel?.updateResponse(selected)
            onEvent(OnPaymentSelected(selected))
        },
        { url -> onEvent(OpenWeb(url)) },
        { onEvent(OpenUrl) },
        toggleBreakup
    )
}

/** The current load state of a top-up view model (for the fees, a Success holds FeesInfo). */
@Composable
private fun Loadable.loadState(): LoadState {
    // The cast checks only that the subscription is a StateFlow. Its LoadState element type is
    // erased and not checked at runtime.
    @Suppress("UNCHECKED_CAST")
    return (getSubscription() as StateFlow<LoadState>).collectAsState().value
}

/** "$ 12.34" for 1234 cents. */
private fun centsText(cents: Int): String =
    StringConcat.withPrefix("$ ", StringConcat.format(',', '.', StringConcat.pattern(3, 2, 2), cents / 100.0f))

/** Dims the screen while the fee breakup is open; a tap on it closes the breakup. */
@Composable
private fun LoadingOverlay(onClose: () -> Unit, visible: Boolean) {
    // The half-transparent black layer covers the whole area and, being clickable, takes the taps
    // meant for content below it. onClose runs only while visible is true, so a tap during the
    // fade-out cannot reopen the breakup.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .clickable { if (visible) onClose() }
    )
}

/** The card's expiry warning and, under it, its link. */
@Composable
private fun WarningLinkContent(warningText: String?, onClick: () -> Unit, linkTitle: String?) {
    // The icon sits at the top left with the two texts stacked beside it. Only the link line
    // responds to taps.
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            Icons.Outlined.Warning,
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
            tint = LocalCustomColors.current.textPrimary
        )
        Column {
            Text(warningText ?: "", color = LocalCustomColors.current.textPrimary)
            Text(
                linkTitle ?: "",
                Modifier.clickable(onClick = onClick),
                style = MaterialTheme.typography.linkStyle()
            )
        }
    }
}

/** The purse card: balance, card number, expiry date, and a mark when it is a credit card. */
@Composable
private fun CardDetailsContent(balance: String, cardNumber: String, expiryDate: String, isCredit: Boolean) {
    // The balance uses the headline style. The number and the expiry line follow in smaller text.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            balance,
            color = LocalCustomColors.current.titleText,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(Modifier.height(8.dp))
        Text(cardNumber, color = LocalCustomColors.current.textPrimary)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.expires_label) + " " + expiryDate,
                color = LocalCustomColors.current.textPrimary,
                style = MaterialTheme.typography.bodySmall
            )
            // Without the credit mark, the expiry text has the row to itself.
            if (isCredit) {
                Text(
                    stringResource(R.string.payment_card_credit),
                    color = LocalCustomColors.current.textPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * The rows of the loaded source-of-funds list, as NfpSofViewModel hands them: this device's NETS
 * Click card, the saved credit cards, and "add new card" (id -1).
 */
private fun sofCards(paymentState: LoadState?): List<CCSOFResponse> =
    ((paymentState as? Success)?.value as? List<*>)?.filterIsInstance<CCSOFResponse>() ?: emptyList()

/**
 * The payment methods of the loaded list ([paymentState]), the selected one ([response])
 * marked; a tap hands the row's card id to [onSelected].
 */
@Composable
private fun PaymentMethodsContent(paymentState: LoadState, response: CCSOFResponse?, onSelected: (String) -> Unit) {
    // The rows are rebuilt from paymentState on every composition. With no list loaded, no rows
    // are drawn.
    val cards = sofCards(paymentState)
    Column(modifier = Modifier.fillMaxWidth()) {
        for (card in cards) {
            // The row and its radio button share one callback, so either tap sends the same id.
            val select = { onSelected(card.cardId.toString()) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = select)
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A row is marked when its cardId equals the response's cardId. No row is marked
                // while response is null.
                RadioButton(selected = response != null && card.cardId == response.cardId, onClick = select)
                Text(
                    if (card.cardId == -1L) {
                        // cardId -1 is the add-a-card row, so it shows a fixed label instead of a
                        // masked card title.
                        stringResource(R.string.add_new_card)
                    } else {
                        CommonHelpers.formatMaskedTitle(card.cardType, card.cardNo)
                    },
                    color = LocalCustomColors.current.textPrimary
                )
            }
        }
    }
}

/**
 * The panel at the bottom: the breakup toggle, the breakup rows when [expanded] ("BREAK LINE"
 * draws a divider), the balance after the top-up, and the pay button, which shows progress while
 * [isLoading]. Paying waits until the fees have loaded.
 */
@Composable
private fun FeeSummaryContent(
    isPayEnabled: Boolean,
    onPaymentClick: () -> Unit,
    isLoading: Boolean,
    balanceAfter: String,
    expanded: Boolean,
    payResponse: List<*>?,
    onToggleBreakup: () -> Unit,
    feeState: LoadState
) {
    // A rounded panel with an 8.dp shadow, lifted over the scrolling body behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = AppShapes.panel,
        shadowElevation = 8.dp
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The button's text and icon switch between two resources according to expanded. A tap
            // goes to toggleBreakup in showPaymentScreen.
            TextButton(onClick = onToggleBreakup) {
                Text(
                    stringResource(if (expanded) 2131821147 else 2131822433),
                    color = MaterialTheme.colorScheme.primary
                )
                Icon(
                    painterResource(if (expanded) 2131230938 else 2131230976),
                    "expand",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            // Rows arrive as label-and-value pairs. The value of the divider pair is never shown.
            if (expanded && payResponse != null) {
                for (item in payResponse) {
                    // Each item is cast to Pair, as showPaymentScreen builds them.
                    val row = item as Pair<*, *>
                    if (row.first == "BREAK LINE") {
                        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                    } else {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(row.first.toString(), color = LocalCustomColors.current.textPrimary)
                            Text(row.second.toString(), color = LocalCustomColors.current.textPrimary)
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
            // balanceAfter stays empty until the body has seen a loaded card, so the balance box
            // appears only after that.
            if (balanceAfter.isNotEmpty()) {
                PaymentScreenComponents.showAccountBalance(balanceAfter)
                Spacer(Modifier.height(8.dp))
            }
            // All three must hold: the caller's isPayEnabled, no payment in flight, and
            // feeState.check() returning false.
            Button(
                onClick = onPaymentClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = isPayEnabled && !isLoading && !feeState.check()
            ) {
                // A 20.dp spinner replaces the label while a payment is in flight.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(R.string.payment_pay))
                }
            }
        }
    }
}

/**
 * One suggested amount: filled when it is the selected amount. Half the box's width must exceed
 * 50.dp for the chip to take the whole width; otherwise it is at least 50.dp wide. A tap makes it
 * the selected amount.
 */
@Composable
private fun BoxWithConstraintsScope.AmountOptionItem(
    option: String,
    isSelected: Boolean,
    onSelectedAmount: (String) -> Unit,
    selectedValue: MutableState<String>,
    oldSelectedValue: MutableState<String>
) {
    // maxWidth is the chip's share of the row. A 120.dp share gives 60, which is more than 50, so
    // the chip fills it. An 80.dp share gives 40, so the chip keeps its 50.dp minimum.
    val modifier = if (maxWidth / 2 > 50.dp) {
        Modifier.fillMaxWidth()
    } else {
        Modifier.widthIn(min = 50.dp).fillMaxWidth()
    }
    // A tap sets selectedValue to the option's text and reports it. The highlight follows on the
    // next composition, when showAmountSelector compares the amounts in cents again.
    Surface(
        onClick = {
            selectedValue.value = option
            onSelectedAmount(option)
        },
        modifier = modifier,
        shape = AppShapes.small,
        color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
    ) {
        // The first $ is literal and the second starts the template, so the option "50" shows as
        // "$50".
        Text(
            "$$option",
            modifier = Modifier.padding(vertical = 10.dp),
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center
        )
    }
}

/** Label of the typed amount: its range, from the smallest suggestion (without suggestions, none) up to [maxAmount]. */
@Composable
private fun AmountFieldLabel(options: List<String>, maxAmount: String) {
    // The lower bound is the first element of options in the order passed in, which is the order
    // of the card state's amountOptions.
    Text(options.firstOrNull()?.let { stringResource(R.string.payment_amount_range, it, maxAmount) }
        ?: stringResource(R.string.payment_amount_up_to, maxAmount))
}
