/*
 * Renders one of two scaffold bodies, chosen by the variant that each constructor sets. The card
 * payment body turns view-model data into display strings and passes them, with remembered
 * callbacks, to NfpCardBody.content. The code-entry body builds its box, column and rows of layout
 * nodes directly through the composer. Both constructors store their arguments in the same fields,
 * so each field holds a different type per variant and invoke casts it back by variant. The
 * file-level suppression covers the unchecked casts to MutableState<Any?> and
 * SnapshotStateList<String> that those fields need.
 */
@file:Suppress("UNCHECKED_CAST")

package app.payment.ui

import E0.A2_2
import E0.g2_2
import E0.t0_2
import androidx.compose.material3.Typography
import actions.ClickAction
import actions.IntStateAction
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.I0_2
import androidx.compose.runtime.K0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.modules.nfponeclick.viewmodel.NfpCardScreen
import com.renretia.unified.nets.utils.LoadingResult
import components.AppButton
import java.util.regex.Pattern
import kotlin.reflect.KFunction
import otp.OtpInput
import otp.OtpSubmitAction
import androidx.compose.ui.platform.SoftwareKeyboardController
import theme.AppColors
import theme.AppFontWeight
import theme.AppTextStyles
import app.payment3.TopupUIContract
import androidx.compose.ui.materializeModifier
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.sp

/**
 * Scaffold content shared by two screens: variant 0 draws the NFP card payment content,
 * variant 1 draws the one-time code entry content.
 */
class NfpCardContent : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * Set once by a constructor: 0 for the payment constructor and 1 for the code-entry one.
     * invoke treats any value other than 0 as the code-entry branch.
     */
    val variant: Int
    /**
     * Holds the TopupUIContract in variant 0 and the title String in variant 1, and invoke casts
     * it to the type its variant implies.
     */
    val target: Any?
    val onEvent: Function1<*, *>
    /**
     * Taken with no arguments in both variants. Variant 0 hands it to NfpCardBody.content, and
     * variant 1 wraps it in a remembered ClickAction for the resend text.
     */
    val onAction: Function0<*>
    /**
     * Variant 0 writes the selected payment source here and reads it back for the fee and the card
     * check. Variant 1 reads it as a Boolean for whether the countdown runs, which disables resend
     * and shows the seconds.
     */
    val primaryState: MutableState<*>
    /**
     * From here on, each field holds a MutableState in variant 0 and a different object in variant
     * 1: the digit list, focus manager, keyboard controller, contact string or focus requester
     * list. A cast made for the wrong variant throws ClassCastException.
     */
    val totalOrDigits: Any?
    val balanceOrFocusManager: Any?
    val newBalanceOrKeyboard: Any?
    val amountLabelOrContact: Any?
    val confirmEnabledOrRequesters: Any?
    val paymentResultOrFocusIndex: MutableState<*>
    /**
     * Variant 0 reads its value as a non-null Boolean loading flag. Variant 1 casts the field to
     * K0_2 and shows the value from its e() followed by " secs".
     */
    val loadingOrCountdown: MutableState<*>

    /**
     * Sets variant 0. invoke writes cardState, totalPayable, balance, newBalance, amountLabel and
     * confirmEnabled, but only reads paymentResult and loading.
     */
    constructor(
        contract: TopupUIContract,
        onEvent: Function1<*, *>,
        onAction: Function0<*>,
        cardState: MutableState<*>,
        totalPayable: MutableState<*>,
        balance: MutableState<*>,
        newBalance: MutableState<*>,
        amountLabel: MutableState<*>,
        confirmEnabled: MutableState<*>,
        paymentResult: MutableState<*>,
        loading: MutableState<*>
    ) {
        variant = 0
        target = contract
        this.onEvent = onEvent
        this.onAction = onAction
        primaryState = cardState
        totalOrDigits = totalPayable
        balanceOrFocusManager = balance
        newBalanceOrKeyboard = newBalance
        amountLabelOrContact = amountLabel
        confirmEnabledOrRequesters = confirmEnabled
        paymentResultOrFocusIndex = paymentResult
        loadingOrCountdown = loading
    }

    /**
     * Dispatches on variant. In both branches, every startReplaceGroup, startReusableNode, changed
     * and rememberedValue call must stay paired and in the same order on every recomposition,
     * because the composer matches groups, nodes and remembered slots by position.
     */
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                var flags = changed
                // If the caller left bits 1 and 2 for paddingValues at zero, this ORs in 4 when
                // the composer's f returns true for paddingValues and 2 otherwise, so later tests
                // see a definite value.
                if ((flags and 6) == 0) {
                    flags = flags or if ((composer as ComposerImpl).f(paddingValues)) 4 else 2
                }
                // The body is skipped only when bits 0, 1 and 4 read exactly 2 + 16 = 18 and the
                // composer is skipping. For example, changed = 0 with f false gives flags = 2, and
                // 2 and 0x13 = 2 is not 18, so the body runs.
                val notSkipped = (flags and 0x13) != 18
                val forceFlag = flags and 1
                val composerImpl = composer as ComposerImpl
                if ((notSkipped || !composerImpl.skipping)) {
                    val contract = target as TopupUIContract
                    // paymentScreenContract may be null. In that case no payment-source values are
                    // read, sofResult and selectedSof stay null, and onRefresh falls back to a
                    // remembered constant below.
                    val sofCallback = contract.paymentScreenContract
                    val cardState = primaryState as MutableState<Any?>
                    val viewModel = contract.nfpCardScreenContract
                    val sofResult: LoadingResult<*>?
                    val selectedSof: CCSOFResponse?
                    if (sofCallback != null) {
                        // The two branches use distinct group keys so the composer can tell which
                        // branch ran last time and drop the values read here when the callback
                        // goes away.
                        composerImpl.startReplaceGroup(-1346063367)
                        // The source result and selected source are both read through b_2.j. The
                        // selected source is copied into cardState, and its txnFee is then sent to
                        // the view model on every pass through this branch.
                        sofResult = androidx.compose.runtime.b_2.j(sofCallback.getSofResult(), composerImpl)
                            .value as LoadingResult<*>?
                        selectedSof = androidx.compose.runtime.b_2.j(sofCallback.getSofState(), composerImpl)
                            .value as CCSOFResponse?
                        cardState.value = selectedSof
                        // Reads back through cardState rather than selectedSof. If the selection
                        // is null, this non-null cast throws.
                        viewModel.setTxnFee((cardState.value as CCSOFResponse).txnFee)
                        composerImpl.endReplaceGroup()
                    } else {
                        // Opens and closes an empty group so this branch differs from the other
                        // one only by its key.
                        composerImpl.startReplaceGroup(-1357009157)
                        composerImpl.endReplaceGroup()
                        sofResult = null
                        selectedSof = null
                    }

                    // Read on every pass. Only a LoadingResult.Success that holds an NfpCardScreen
                    // updates the display states, so while loading or after an error they keep
                    // whatever the last success wrote.
                    val screenState = androidx.compose.runtime.b_2.j(viewModel.getSubscription(), composerImpl)
                    if (screenState.value as LoadingResult<*>? is LoadingResult.Success<*>) {
                        val loaded = screenState.value as LoadingResult<*>?
                        val screen = (loaded as LoadingResult.Success<*>).data as NfpCardScreen
                        val topupFee = screen.topupFee
                        val selectedAmount = screen.selectedAmount
                        // Amounts are divided by 100.0f before going to r1.e_2.i together with
                        // ',', '.' and the r1.e_2.q(3, 2, 2) value. For example, topupFee 50 and
                        // selectedAmount 2000 give 20.5. Only this total gets a leading dollar
                        // sign.
                        val totalText = "\$" + r1.e_2.i(
                            ',', '.', r1.e_2.q(3, 2, 2),
                            (topupFee + selectedAmount) / 100.0f
                        )
                        (totalOrDigits as MutableState<Any?>).value = totalText
                        val currentBalance = screen.currentBalance
                        // Prefixing "" turns whatever r1.e_2.i returns into a String, via
                        // toString.
                        val balanceText = "" + r1.e_2.i(',', '.', r1.e_2.q(3, 2, 2), currentBalance / 100.0f)
                        (balanceOrFocusManager as MutableState<Any?>).value = balanceText
                        // The new balance adds selectedAmount but leaves out the fee. A
                        // currentBalance of 1000 with 2000 selected gives 30.0 here, while the
                        // total above gives 20.5 when the fee is 50.
                        val newBalanceText = "" + r1.e_2.i(
                            ',', '.', r1.e_2.q(3, 2, 2),
                            (selectedAmount + currentBalance) / 100.0f
                        )
                        (newBalanceOrKeyboard as MutableState<Any?>).value = newBalanceText
                        val amountText = screen.formatSelectedAmount()
                        (amountLabelOrContact as MutableState<Any?>).value = amountText
                        // Without a payment source callback there is no card to check
                        val hasCard = sofCallback == null ||
                            (cardState.value as CCSOFResponse).cardId != CCSOFResponse.empty.cardId
                        // Enabled only when an amount above zero is chosen and either no source
                        // callback exists or the stored card's cardId differs from
                        // CCSOFResponse.empty's. A selectedAmount of 0 disables it whatever the
                        // card.
                        val confirmEnabled = selectedAmount > 0 && hasCard
                        (confirmEnabledOrRequesters as MutableState<Any?>).value = confirmEnabled
                    }

                    // Read on every pass, whether or not the load succeeded, and passed on
                    // unchanged. The loading value is cast to a non-null Boolean, so that state
                    // must never hold null.
                    val paymentResult = paymentResultOrFocusIndex.value as LoadingResult<*>?
                    val screenResult = screenState.value as LoadingResult<*>?
                    val loading = loadingOrCountdown.value as Boolean
                    val navigate = onEvent
                    val navigateChanged = composerImpl.changed(navigate)
                    var rememberedSelect = composerImpl.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // Rebuilt only when navigate differs from the last composition or the slot
                    // still holds Composer.Empty, which marks a slot that has never been written.
                    // Otherwise the same object is reused.
                    if (navigateChanged || rememberedSelect === empty) {
                        // R0.m_2 gets navigate with 4 here and with 5 for onManageCards below. The
                        // two calls differ only in that argument.
                        rememberedSelect = R0.m_2(navigate, 4)
                        composerImpl.updateRememberedValue(rememberedSelect)
                    }
                    val onSelectPayment = rememberedSelect as Function1<*, *>

                    // When there is a source callback, a bound reference to its refresh is
                    // remembered with the callback as key, so a new callback instance gets a fresh
                    // reference. The reference is later cast to Function0.
                    val refreshAction: KFunction<*>?
                    if (sofCallback == null) {
                        // Even the empty branch opens a group, so the group structure changes only
                        // by key.
                        composerImpl.startReplaceGroup(-1344434969)
                        composerImpl.endReplaceGroup()
                        refreshAction = null
                    } else {
                        composerImpl.startReplaceGroup(-1344434968)
                        val callbackChanged = composerImpl.changed(sofCallback)
                        var rememberedRefresh = composerImpl.rememberedValue()
                        if (callbackChanged || rememberedRefresh === empty) {
                            val reference = sofCallback::refresh
                            composerImpl.updateRememberedValue(reference)
                            rememberedRefresh = reference
                        }
                        refreshAction = rememberedRefresh as KFunction<*>
                        composerImpl.endReplaceGroup()
                    }

                    val onRefresh: Function0<*>
                    if (refreshAction == null) {
                        composerImpl.startReplaceGroup(-1344412679)
                        // Without a callback, the object from S0.c_2(19) is remembered once with
                        // no key and never rebuilt.
                        var rememberedFallback = composerImpl.rememberedValue()
                        if (rememberedFallback === empty) {
                            rememberedFallback = S0.c_2(19)
                            composerImpl.updateRememberedValue(rememberedFallback)
                        }
                        onRefresh = rememberedFallback as Function0<*>
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-43370042)
                        composerImpl.endReplaceGroup()
                        onRefresh = refreshAction as Function0<*>
                    }

                    // Uses or rather than || so both changed calls always run and keep their
                    // slots. cardState is passed in but is not a key, so a new card alone does not
                    // rebuild this handler.
                    val confirmChanged = composerImpl.changed(contract) or composerImpl.changed(navigate)
                    var rememberedConfirm = composerImpl.rememberedValue()
                    if (confirmChanged || rememberedConfirm === empty) {
                        rememberedConfirm = t0_2(contract, navigate, cardState, 16)
                        composerImpl.updateRememberedValue(rememberedConfirm)
                    }
                    val onConfirm = rememberedConfirm as Function1<*, *>

                    // onManageCards and the close handler depend only on navigate, but each still
                    // needs its own slot. Removing one would shift every later slot.
                    val manageChanged = composerImpl.changed(navigate)
                    var rememberedManage = composerImpl.rememberedValue()
                    if (manageChanged || rememberedManage === empty) {
                        rememberedManage = R0.m_2(navigate, 5)
                        composerImpl.updateRememberedValue(rememberedManage)
                    }
                    val onManageCards = rememberedManage as Function1<*, *>

                    val closeChanged = composerImpl.changed(navigate)
                    var rememberedClose = composerImpl.rememberedValue()
                    if (closeChanged || rememberedClose === empty) {
                        // The close callback passed to the body is NavigateAction built from
                        // navigate with 1.
                        rememberedClose = NavigateAction(navigate, 1)
                        composerImpl.updateRememberedValue(rememberedClose)
                    }

                    // flags and 0xe keeps only bits 1 to 3, the part describing paddingValues, so
                    // no force bit or bits for other arguments reach the child.
                    NfpCardBody.content(
                        paddingValues,
                        sofResult,
                        paymentResult,
                        screenResult,
                        loading,
                        selectedSof,
                        onSelectPayment,
                        onRefresh,
                        onConfirm,
                        onManageCards,
                        rememberedClose as Function0<*>,
                        onAction,
                        composerImpl,
                        flags and 0xe
                    )
                } else {
                    // Reached only when the check above found nothing to redraw. The composer then
                    // keeps what it emitted last time.
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or if ((composer as ComposerImpl).f(paddingValues)) 4 else 2
                }
                val notSkipped = (flags and 0x13) != 18
                val forceFlag = flags and 1
                val composerImpl = composer as ComposerImpl
                if ((notSkipped || !composerImpl.skipping)) {
                    // The empty Modifier companion is the starting point for most child modifier
                    // chains below.
                    val modifier = androidx.compose.ui.Modifier
                    val fillMaxSize = androidx.compose.ui.Modifier.fillMaxSize()

                    // Outer box
                    val boxPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    // The compound key hash is widened to Long and folded to 32 bits by xoring its
                    // high half into its low half. A value of -1 held as Long becomes 0, and
                    // non-negative Int values come through unchanged.
                    val boxKey = composerImpl.compoundKeyHash.toLong()
                    val boxHash = (boxKey xor (boxKey ushr 32)).toInt()
                    val boxLocals = composerImpl.currentCompositionLocalMap
                    val boxModifier = composerImpl.materializeModifier(fillMaxSize)
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Every layout node follows the same steps. Start a reusable node, then create
                    // it only while inserting or reuse the existing one. Then apply the measure
                    // policy, composition locals, key hash and modifier, each only when inserting
                    // or when it differs from the remembered copy. Finally call endNode once its
                    // children are emitted.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    // Each comparison reads the next remembered slot, so the four setter checks
                    // must keep this order on every pass.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxPolicy) { composerImpl.updateRememberedValue(boxPolicy); composerImpl.apply(boxPolicy, setMeasurePolicy) }
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxLocals) { composerImpl.updateRememberedValue(boxLocals); composerImpl.apply(boxLocals, setLocals) }
                    val setHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxHash) {
                        composerImpl.updateRememberedValue(boxHash); composerImpl.apply(boxHash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxModifier) { composerImpl.updateRememberedValue(boxModifier); composerImpl.apply(boxModifier, setModifier) }
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // The painter is emitted first inside the box, so the column emitted after it
                    // is stacked on top of it.
                    h3.i_2.b(
                        androidx.compose.ui.res.painterResource(2131231202), null, boxScope.b(), null, q1.j_2.a, 0.0f,
                        composerImpl, 24624, 104
                    )

                    // Scrollable column
                    val scrollModifier = G7.k_2.F(
                        i0.c_2.g(fillMaxSize.padding(paddingValues)),
                        G7.k_2.z(composerImpl)
                    )
                    // The same 24 dp is reused as the logo's bottom padding.
                    val horizontalPadding = 24f
                    val columnModifier = scrollModifier.padding(horizontal = androidx.compose.ui.unit.Dp(horizontalPadding))
                    // Column children are stacked from the top and aligned to the start.
                    val columnPolicy = androidx.compose.foundation.layout.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composerImpl, 0)
                    val columnKey = composerImpl.compoundKeyHash.toLong()
                    val columnHash = (columnKey xor (columnKey ushr 32)).toInt()
                    val columnLocals = composerImpl.currentCompositionLocalMap
                    val materializedColumn = composerImpl.materializeModifier(columnModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnPolicy) { composerImpl.updateRememberedValue(columnPolicy); composerImpl.apply(columnPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnLocals) { composerImpl.updateRememberedValue(columnLocals); composerImpl.apply(columnLocals, setLocals) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnHash) {
                        composerImpl.updateRememberedValue(columnHash); composerImpl.apply(columnHash, setHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedColumn) { composerImpl.updateRememberedValue(materializedColumn); composerImpl.apply(materializedColumn, setModifier) }
                    // 30 dp is the gap used for the spacers around the logo, the contact row's
                    // bottom padding and the value handed to r1.e_2.k.
                    val spacing = 30f
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(spacing)))
                    // The logo gets 16 dp of padding above, 24 dp below and a fixed size of 108 by
                    // 29 dp.
                    h3.i_2.b(
                        androidx.compose.ui.res.painterResource(2131231047), "Brand Logo",
                        ((modifier.padding(top = androidx.compose.ui.unit.Dp(16f), bottom = androidx.compose.ui.unit.Dp(horizontalPadding))).width(androidx.compose.ui.unit.Dp(108f))).height(androidx.compose.ui.unit.Dp(29f)),
                        null, null, 0.0f, composerImpl, 432, 120
                    )
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(spacing)))
                    // Starts from the theme Typography's h style and sets AppColors.titleText at
                    // 24 sp.
                    val titleStyle = D1.O_2.a(
                        (composerImpl.consume(A2_2.a) as Typography).h, AppColors.titleText, 24.sp, null, null, 0L, 0L,
                        null, 16777212
                    )
                    val titleModifier = modifier.padding(bottom = androidx.compose.ui.unit.Dp(12f))
                    // In this variant, target holds the title String given to the second
                    // constructor.
                    g2_2.b(
                        target as String, titleModifier, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle,
                        composerImpl, 48, 0, 131068
                    )

                    // Row naming where the code was sent
                    val contactRowModifier = modifier.padding(bottom = androidx.compose.ui.unit.Dp(spacing))
                    val centerVertically = androidx.compose.ui.Alignment.CenterVertically
                    // Children of the contact row start at the leading edge and are centred
                    // vertically.
                    val contactRowPolicy = U_2Policy.row(androidx.compose.foundation.layout.Arrangement.Start, centerVertically, composerImpl, 48)
                    val contactRowKey = composerImpl.compoundKeyHash.toLong()
                    val contactRowHash = (contactRowKey xor (contactRowKey ushr 32)).toInt()
                    val contactRowLocals = composerImpl.currentCompositionLocalMap
                    val materializedContactRow = composerImpl.materializeModifier(contactRowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != contactRowPolicy) { composerImpl.updateRememberedValue(contactRowPolicy); composerImpl.apply(contactRowPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != contactRowLocals) { composerImpl.updateRememberedValue(contactRowLocals); composerImpl.apply(contactRowLocals, setLocals) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != contactRowHash) {
                        composerImpl.updateRememberedValue(contactRowHash); composerImpl.apply(contactRowHash, setHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedContactRow) { composerImpl.updateRememberedValue(materializedContactRow); composerImpl.apply(materializedContactRow, setModifier) }
                    val sentToLabel = androidx.compose.ui.res.stringResource(2131821721)
                    val fontSize = 14.sp
                    val grayColor = a1.t_2.c
                    g2_2.b(
                        sentToLabel, null, grayColor, fontSize, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composerImpl, 24960, 0, 262122
                    )
                    // A null contact emits an empty group and leaves only the label in the row.
                    var contact = amountLabelOrContact as String?
                    if (contact == null) {
                        composerImpl.startReplaceGroup(423172153)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(423172154)
                        // Mask the e-mail address or phone number before showing it
                        if (contact.contains("@")) {
                            // Keeps the first three characters of the name, so a name abcdef
                            // becomes abc followed by ****@ and the domain. A name shorter than
                            // three characters is kept whole. Text with more than one @ splits
                            // into more than two parts and is shown unmasked.
                            val parts = contact.split("@")
                            if (parts.size == 2) {
                                val name = parts[0]
                                val domain = parts[1]
                                contact = name.take(3) + "****@" + domain
                            }
                        } else {
                            // Masks only text made of digits with at most one leading plus.
                            // Anything else, such as a number with spaces or dashes, is shown as
                            // given.
                            val pattern = Pattern.compile("^\\+?[0-9]+$")
                            if (pattern.matcher(contact).matches()) {
                                val plus = "+"
                                val hasPlus = contact.startsWith("+")
                                val number = contact.replace("+", "")
                                // Up to six digits keeps the first three and last two with **
                                // between, which can repeat digits: 1234 becomes 123**34. The plus
                                // is restored only if the input had one.
                                if (number.length <= 6) {
                                    contact = (if (!hasPlus) "" else plus) + number.take(3) + "**" + number.takeLast(2)
                                } else {
                                    // Longer numbers keep four leading and two trailing digits,
                                    // with *** for exactly seven digits and **** above that. So
                                    // 1234567 becomes 1234***67 and +1234567890 becomes
                                    // +1234****90.
                                    val head = number.take(4)
                                    val tail = number.takeLast(2)
                                    val prefix = if (hasPlus) "+" else ""
                                    contact = prefix + head + (if (number.length > 7) "****" else "***") + tail
                                }
                            }
                        }
                        // The masked contact gets a leading space so it follows the label text.
                        g2_2.b(
                            " " + contact, null, grayColor, 14.sp, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composerImpl, 24960, 0, 262122
                        )
                        composerImpl.endReplaceGroup()
                    }
                    // Closes the contact row node before the spacer, which therefore belongs to
                    // the column.
                    composerImpl.endNode()
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(spacing)))

                    // Row of digit boxes
                    val digitRowModifier = modifier.fillMaxWidth(1.0f)
                    // SpaceEvenly spreads the digit boxes across the full row width.
                    val digitRowPolicy = U_2Policy.row(androidx.compose.foundation.layout.Arrangement.SpaceEvenly, centerVertically, composerImpl, 54)
                    val digitRowKey = composerImpl.compoundKeyHash.toLong()
                    val digitRowHash = (digitRowKey xor (digitRowKey ushr 32)).toInt()
                    val digitRowLocals = composerImpl.currentCompositionLocalMap
                    val materializedDigitRow = composerImpl.materializeModifier(digitRowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != digitRowPolicy) { composerImpl.updateRememberedValue(digitRowPolicy); composerImpl.apply(digitRowPolicy, setMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != digitRowLocals) { composerImpl.updateRememberedValue(digitRowLocals); composerImpl.apply(digitRowLocals, setLocals) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != digitRowHash) {
                        composerImpl.updateRememberedValue(digitRowHash); composerImpl.apply(digitRowHash, setHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedDigitRow) { composerImpl.updateRememberedValue(materializedDigitRow); composerImpl.apply(materializedDigitRow, setModifier) }
                    // The loop has its own group so the per-digit remembered slots stay together
                    // after the fixed nodes above.
                    composerImpl.startReplaceGroup(-2026174554)
                    val digits = totalOrDigits as SnapshotStateList<String>
                    val empty = androidx.compose.runtime.Composer.Empty
                    val focusManager = balanceOrFocusManager as Y0.i_2
                    val focusIndex = paymentResultOrFocusIndex as I0_2
                    // Each digits entry yields one box. requesters must hold at least as many
                    // entries as digits, or indexing throws.
                    digits.forEachIndexed { index, digit ->
                        val requesters = confirmEnabledOrRequesters as List<*>
                        val requester = requesters[index] as Y0.r_2
                        val focusedIndex = focusIndex.e()
                        if (!(1.0f > 0.0)) {
                            j0.a_2.a("invalid weight; must be greater than zero")
                        }
                        // Every box gets weight 1 with fill true, so the boxes share the row width
                        // equally, each with 4 dp of padding on both sides.
                        val digitModifier = LayoutWeightElement(1.0f, true).padding(horizontal = androidx.compose.ui.unit.Dp(4f))
                        // Uses or so all three changed calls run on every pass. digits and
                        // focusIndex are captured but are not keys.
                        val valueChanged = composerImpl.changed(index) or composerImpl.changed(requesters) or
                            composerImpl.changed(focusManager)
                        var rememberedValueChange = composerImpl.rememberedValue()
                        if (valueChanged || rememberedValueChange === empty) {
                            val valueCallback = i0.s_2(digits, index, requesters, focusManager, focusIndex)
                            composerImpl.updateRememberedValue(valueCallback)
                            rememberedValueChange = valueCallback
                        }
                        val onValueChange = rememberedValueChange as Function1<*, *>
                        // The key handler is rebuilt only when index or requesters change.
                        val keyChanged = composerImpl.changed(index) or composerImpl.changed(requesters)
                        var rememberedKey = composerImpl.rememberedValue()
                        if (keyChanged || rememberedKey === empty) {
                            rememberedKey = androidx.compose.runtime.B_2(digits, index, requesters, focusIndex)
                            composerImpl.updateRememberedValue(rememberedKey)
                        }
                        val onKeyEvent = rememberedKey as Function1<*, *>
                        // IntStateAction(focusIndex, 1) is remembered with no key, so each box
                        // builds it once and keeps it.
                        var rememberedFocus = composerImpl.rememberedValue()
                        if (rememberedFocus === empty) {
                            rememberedFocus = IntStateAction(focusIndex, 1)
                            composerImpl.updateRememberedValue(rememberedFocus)
                        }
                        // focusIndex.e() is read inside the loop, so every box receives the same
                        // focused index for this pass along with its own index.
                        OtpInput.digitBox(
                            digitModifier, digit, index, focusedIndex, onValueChange, onKeyEvent, requester,
                            rememberedFocus as Function1<*, *>, composerImpl, 12582912
                        )
                    }
                    // Closes the loop group and then the digit row node, in that order.
                    composerImpl.endReplaceGroup()
                    composerImpl.endNode()
                    // A taller 40 dp gap separates the digit row from the button.
                    androidx.compose.foundation.layout.Spacer(modifier.height(androidx.compose.ui.unit.Dp(40f)))

                    // Verify button, enabled once every digit is filled in
                    val buttonModifier = modifier.fillMaxWidth(1.0f)
                    // True only when no entry is empty. An empty digits list also makes all return
                    // true.
                    val allFilled = digits.all { it.length > 0 }
                    val verifyLabel = androidx.compose.ui.res.stringResource(2131821729)
                    val buttonColor = AppColors.buttonBackground
                    val disabledColor = AppColors.buttonDisabled
                    // changed stores each value in its own slot, so the focusManager, keyboard and
                    // onEvent checks must run on every pass in this order. Their combined result
                    // decides whether OtpSubmitAction is rebuilt.
                    val focusChanged = composerImpl.changed(focusManager)
                    val keyboard = newBalanceOrKeyboard as SoftwareKeyboardController
                    val keyboardChanged = focusChanged or composerImpl.changed(keyboard)
                    val onVerify = onEvent
                    val verifyChanged = keyboardChanged or composerImpl.changed(onVerify)
                    var rememberedVerify = composerImpl.rememberedValue()
                    if (verifyChanged || rememberedVerify === empty) {
                        rememberedVerify = OtpSubmitAction(digits, focusManager, keyboard, onVerify, focusIndex)
                        composerImpl.updateRememberedValue(rememberedVerify)
                    }
                    AppButton.primary(
                        buttonModifier, verifyLabel, allFilled, null, 0L, buttonColor, 0L, disabledColor, null,
                        rememberedVerify as Function0<*>, composerImpl, 12779526, 344
                    )
                    // The text comes from r1.e_2.k, given the modifier, the 30 dp spacing and a
                    // string resource id. It is styled through AppTextStyles with regular weight,
                    // 14 sp and AppColors.bodyText.
                    g2_2.b(
                        r1.e_2.k(modifier, spacing, composerImpl, 2131821723, composerImpl), null, 0L, 0L, null, 0L,
                        null, null, 0L, 0, false, 0, 0,
                        AppTextStyles.style(AppFontWeight.REGULAR, 14.sp, AppColors.bodyText, composerImpl),
                        composerImpl, 0, 0, 131070
                    )

                    // Resend row with countdown
                    val resendRowModifier = modifier.padding(top = androidx.compose.ui.unit.Dp(4f))
                    // The resend row lays out the label and the optional countdown from the start,
                    // centred vertically, 4 dp below the text above.
                    val resendRowPolicy = U_2Policy.row(androidx.compose.foundation.layout.Arrangement.Start, centerVertically, composerImpl, 48)
                    val resendRowKey = composerImpl.compoundKeyHash.toLong()
                    val resendRowHash = (resendRowKey xor (resendRowKey ushr 32)).toInt()
                    val resendRowLocals = composerImpl.currentCompositionLocalMap
                    val materializedResendRow = composerImpl.materializeModifier(resendRowModifier)
                    val resendNodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(resendNodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != resendRowPolicy) { composerImpl.updateRememberedValue(resendRowPolicy); composerImpl.apply(resendRowPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy) }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != resendRowLocals) { composerImpl.updateRememberedValue(resendRowLocals); composerImpl.apply(resendRowLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals) }
                    val resendSetHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != resendRowHash) {
                        composerImpl.updateRememberedValue(resendRowHash); composerImpl.apply(resendRowHash, resendSetHash)
                    }
                    if (composerImpl.inserting || composerImpl.rememberedValue() != materializedResendRow) { composerImpl.updateRememberedValue(materializedResendRow); composerImpl.apply(materializedResendRow, androidx.compose.ui.node.ComposeUiNode.SetModifier) }
                    val resendLabel = androidx.compose.ui.res.stringResource(2131821725)
                    val typographyLocal = A2_2.a
                    val baseStyle = (composerImpl.consume(typographyLocal) as Typography).h
                    val linkColor = a1.t_2.b
                    // Resend uses the theme h style recoloured with a1.t_2.b, the same colour the
                    // countdown text uses.
                    val resendStyle = D1.O_2.a(baseStyle, linkColor, 0L, null, null, 0L, 0L, null, 16777214)
                    val countdownRunning = primaryState
                    // Resend is enabled only while no countdown runs.
                    val resendEnabled = !(countdownRunning.value as Boolean)
                    val onResend = onAction
                    val resendChanged = composerImpl.changed(onResend)
                    var rememberedResend = composerImpl.rememberedValue()
                    // The ClickAction is rebuilt only when onAction's value changes.
                    if (resendChanged || rememberedResend === empty) {
                        rememberedResend = ClickAction(14, onResend)
                        composerImpl.updateRememberedValue(rememberedResend)
                    }
                    g2_2.b(
                        resendLabel,
                        androidx.compose.foundation.a_2.d(14, rememberedResend as Function0<*>, modifier, null, resendEnabled),
                        0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, resendStyle, composerImpl, 0, 0, 131068
                    )
                    // The seconds text appears only while countdownRunning is true, so a countdown
                    // of 30 adds " 30 secs" after the label. Otherwise an empty group with another
                    // key keeps the structure balanced.
                    if (countdownRunning.value as Boolean) {
                        composerImpl.startReplaceGroup(-1447514364)
                        g2_2.b(
                            " " + (loadingOrCountdown as K0_2).e() + " secs", null, 0L, 0L, null, 0L, null, null, 0L, 0,
                            false, 0, 0,
                            D1.O_2.a(
                                (composerImpl.consume(typographyLocal) as Typography).h, linkColor, 0L, null, null, 0L, 0L, null,
                                16777214
                            ),
                            composerImpl, 0, 0, 131070
                        )
                    } else {
                        composerImpl.startReplaceGroup(-1463038916)
                    }
                    // One endReplaceGroup closes whichever of the two groups was opened.
                    composerImpl.endReplaceGroup()
                    // Closes the resend row, then the column, then the outer box. Dropping any of
                    // these three would leave the node tree unbalanced.
                    composerImpl.endNode()
                    composerImpl.endNode()
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }

    /**
     * Sets variant 1 and stores the code-entry arguments in the shared fields. contact may be
     * null, in which case the contact row shows only its label.
     */
    constructor(
        title: String,
        digits: SnapshotStateList<String>,
        focusManager: Y0.i_2,
        keyboard: SoftwareKeyboardController,
        onEvent: Function1<*, *>,
        contact: String?,
        focusRequesters: List<*>,
        focusIndex: I0_2,
        onAction: Function0<*>,
        countdownRunning: MutableState<*>,
        countdown: K0_2
    ) {
        variant = 1
        target = title
        totalOrDigits = digits
        balanceOrFocusManager = focusManager
        newBalanceOrKeyboard = keyboard
        this.onEvent = onEvent
        amountLabelOrContact = contact
        confirmEnabledOrRequesters = focusRequesters
        paymentResultOrFocusIndex = focusIndex
        this.onAction = onAction
        primaryState = countdownRunning
        loadingOrCountdown = countdown
    }
}
