/*
 * Routes one callback to one of several screen actions, chosen by an integer kind fixed at
 * construction, and applies it to a receiver whose expected type depends on that kind. Most kinds
 * read user input from the receiver's view binding and check it. They then build an argument
 * Bundle and swap the next fragment into the same container with
 * BaseFragment.replaceFragmentDefault. Other kinds vibrate and forward a scan result, wrap an
 * executor in a DisposeHandle, end an export's loading state, or run a tap guard that disables the
 * tapped view. The callers must pair each kind with the matching receiver, because receiver and
 * kind are the only state and are never reassigned.
 */
package app.ui.dispatch

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.camera.CameraFragment as ScannerFragment
import app.cardscan.ScanCardResult as ScanResult
import com.renretia.unified.nets.utils.AppPreferences as TokenStore
import app.ui.BaseFragment
import app.prepaid.ui.PrepaidTopUpFragment as CardEntryFragment
import integration.AppHelpers as CardFragments
import payment2.PaymentFragment as CardTopupFragment
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.UserSessionManager as AppSession
import com.renretia.unified.nets.entities.ExportPdfResponse
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger as DebugFlags
import app.binding.FragmentPrepaidTopUpUnlinkedBinding as CardEntryBinding
import app.binding.FragmentTopUpAmountBinding as TopupAmountBinding
import com.renretia.unified.databinding.FragmentPrepaidTopUpAmountBinding as TopupBinding
import encoding.bytesToHex
import app.history.presenter.HistoryDetailsPresenter as ExportPresenter
import app.callback.CallbackHolder
import formatting.AmountFormat
import java.util.concurrent.ExecutorService
import lifecycle.ViewChecks
import app.handlers.NfpPaymentFragment as CysaVioFragment
import nets.initialize.InitializeInteractor as NofInitializer
import app.bramenia.CardTopUpFragment as PaymentMethodFragment
import app.ui.focus.EnableViewRunnable as ViewAction
import scanner.DisposeHandle
import app.topup.TopUpAmountFragment as TopupFragment
import app.purse.recharge.PurseRechargeFragment as TopupAmountFragment
import velneRa.VelneRaFragment

/**
 * One callback whose behaviour is chosen by [kind]; [receiver] is the object
 * that the chosen behaviour works on, and the callback's argument is `value`.
 */
class ActionDispatcher(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each kind expects its own receiver type, and some kinds also expect a specific value type.
     * The casts throw ClassCastException if kind and receiver don't match. Most branches return
     * Unit; kind 5 returns the camera executor's DisposeHandle instead.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Kind 1 checks the amount typed on a TopupAmountFragment and, if it passes, opens
            // VelneRaFragment with the purse record and the amount in minor units.
            1 -> {
                value as View

                receiver as TopupAmountFragment

                // With no presenter the whole branch is skipped and Unit is returned without any
                // message.
                val bundle = receiver.presenter
                if (bundle != null) {
                    // Stays -1 unless every check below passes, and navigation below happens only
                    // for a positive value.
                    var topupAmount = -1
                    val topupMin: Int = receiver.minAmount
                    val topupMax: Int = receiver.maxAmount
                    val selectPurse = receiver.purseRecord
                    // With no purse selected, the balance counts as 0 in the cap check further
                    // down.
                    val purseBalance: Int =
                        if (selectPurse != null) selectPurse.balance
                        else 0
                    val topupAmountText: String =
                        (receiver.getBinding() as TopupAmountBinding).amountInput.text.toString()
                    val attachedView = bundle.view
                    // If ViewChecks.isActive rejects the view, the run block exits at once, no
                    // error is shown and topupAmount stays -1.
                    val activeView =
                        if (ViewChecks.isActive(attachedView)) attachedView
                        else null

                    run {
                        if (activeView == null) return@run
                        // A view without an activity ends validation silently in the same way.
                        val activity: Context = activeView.activity ?: return@run

                        val decimalIndex = topupAmountText.indexOf(
                            ".",
                            0,
                            false,
                        )

                        // Rejects more than two digits after the first dot: "12.345" has index 2,
                        // which is below 6 - 3, so it fails. "12.34" has index 2, which is not
                        // below 2, so it passes, and "5." passes too.
                        if (decimalIndex >= 0 &&
                            decimalIndex < topupAmountText.length - 3
                        ) {
                            bundle.view?.showErrorMessage(2131821174)
                        } else {
                            val entryAmountInt: Int
                            val maxTopupAmountFloat: Float

                            try {
                                // Empty or non-numeric text throws NumberFormatException here and
                                // shows the parse error.
                                val entryAmountFloat =
                                    topupAmountText.toFloat()

                                // Converts to minor units, with rounding that absorbs float error:
                                // "12.34" gives 1234.0f and then 1234.
                                entryAmountInt =
                                    Math.round(entryAmountFloat * 100f)

                                // maxAmount is scaled by 100, so it is read as major units, while
                                // minAmount below is compared unscaled, as minor units. For
                                // example, maxAmount 500 gives a cap of 50000.
                                maxTopupAmountFloat =
                                    topupMax * 100f
                            } catch (e: NumberFormatException) {
                                bundle.view?.showErrorMessage(2131821173)
                                return@run
                            }

                            val purseCap: Int

                            try {
                                purseCap =
                                    Math.round(maxTopupAmountFloat)
                            } catch (e: NumberFormatException) {
                                bundle.view?.showErrorMessage(2131821173)
                                return@run
                            }

                            when {
                                // With minAmount 1000, an entry of "5.00" gives 500, which is
                                // below 1000, so the message shows "10" because integer division
                                // drops the cents.
                                entryAmountInt < topupMin -> {
                                    val message =
                                        activity.getString(
                                            2131821349,
                                            (topupMin / 100).toString()
                                        )
                                    bundle.view?.showError(message)
                                }
                                // The cap in the message also goes through integer division: a cap
                                // of 50050 is shown as "500".
                                entryAmountInt > purseCap -> {
                                    val message =
                                        activity.getString(
                                            2131821338,
                                            (purseCap / 100).toString()
                                        )
                                    bundle.view?.showError(message)
                                }
                                // The new balance must not exceed 50000 minor units. A balance of
                                // 45000 plus an entry of 6000 gives 51000, which is rejected.
                                purseBalance + entryAmountInt > 50000 -> {
                                    val message =
                                        activity.getString(2131821337)
                                    bundle.view?.showError(message)
                                }
                                else -> {
                                    // Reached only when all three checks pass. A zero amount that
                                    // gets this far is still dropped by the positive check below.
                                    topupAmount = entryAmountInt
                                }
                            }
                        }
                    }

                    if (topupAmount > 0) {

                        // Fields are read again from the receiver, and any null in this chain ends
                        // the callback quietly after validation has succeeded.
                        val nexTStepActionData = receiver.purseRecord ?: return Unit
                        val currentBundle = receiver.presenter ?: return Unit
                        val navigatorBundle = currentBundle.navigator ?: return Unit
                        val actViewBundle = navigatorBundle.fragment ?: return Unit
                        val baseSupportFragmentManager =
                            actViewBundle.parentFragmentManager

                        val args =
                            Bundle()

                        args.putParcelable(
                            "args.ARGS_DATA",
                            nexTStepActionData
                        )

                        // The amount goes in as the rounded minor-unit integer, not the typed
                        // text.
                        args.putInt(
                            "args.ARG_AMOUNT",
                            topupAmount
                        )

                        val defaultFragment =
                            VelneRaFragment()

                        defaultFragment.arguments =
                            args

                        BaseFragment.replaceFragmentDefault(
                            actViewBundle,
                            baseSupportFragmentManager,
                            2131296700,
                            defaultFragment,
                            false,
                            24,
                        )
                    }
                }

                Unit
            }
            // Kind 4 takes a card-scan result on the camera fragment: it gives haptic feedback,
            // hands the result to launchHistories and leaves the camera screen.
            4 -> {
                value as ScanResult

                receiver as ScannerFragment

                val context = receiver.requireContext()

                // On API 31 and above the vibrator comes from VibratorManager; earlier levels ask
                // the system service. Either may be null.
                val vibrator =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        (context.getSystemService(VibratorManager::class.java) as VibratorManager).defaultVibrator
                    } else {
                        context.getSystemService(
                            Context.VIBRATOR_SERVICE,
                        ) as? Vibrator
                    }

                // Waveforms need API 26. Below that level, or when no vibrator was found, the else
                // branch runs instead.
                if (
                    vibrator != null &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    // Timings alternate off and on, starting with off: wait 0 ms, buzz 50 ms,
                    // pause 50 ms, buzz 100 ms, pause 50 ms, giving two pulses.
                    val pattern =
                        longArrayOf(
                            0L,
                            50L,
                            50L,
                            100L,
                            50L,
                        )

                    // 0 silences an off segment and -1 is VibrationEffect.DEFAULT_AMPLITUDE for
                    // each buzz. The repeat index of -1 below plays the pattern once.
                    val amplitudes =
                        intArrayOf(
                            0,
                            -1,
                            0,
                            -1,
                            0,
                        )

                    vibrator.vibrate(
                        VibrationEffect.createWaveform(
                            pattern,
                            amplitudes,
                            -1,
                        )
                    )

                } else {
                    // A single 100 ms buzz on older API levels, and nothing at all when the
                    // vibrator is null.
                    vibrator?.vibrate(100L)
                }

                // The result is handed over before the camera fragment is popped. popBackStack is
                // asynchronous, so the pop takes effect after this callback returns.
                receiver.launchHistories.invoke(value)
                receiver.parentFragmentManager.popBackStack()

                Unit
            }
            5 -> {
                // Kind 5 ignores value and returns a new DisposeHandle built from the receiver
                // cast to ExecutorService and 0.
                DisposeHandle(receiver as ExecutorService, 0)
            }
            // Kind 6 runs on VelneRaFragment and picks the next screen depending on whether the
            // session holds a non-empty ncToken.
            6 -> {
                value as View

                receiver as VelneRaFragment

                val currentTopupRecord = receiver.purseRecord
                val selectPurse =
                    currentTopupRecord ?: return Unit

                val bundle = receiver.presenter ?: return Unit
                // receiver.amount serves as the third request field in the first branch and as
                // ARG_AMOUNT in the second.
                val paymentMethodCode = receiver.amount

                // The access token may be null, and in that case the request below gets an empty
                // string.
                val auth =
                    TokenStore.getInstance(receiver.context).accessToken

                val nfp = AppSession.instance

                // The first test requires a non-null token and the second, with a fresh lookup of
                // AppSession.instance, requires it to be non-empty. A null or empty token leads to
                // the CardTopupFragment branch.
                if (
                    nfp?.getPreferences()?.ncToken != null &&
                    !AppSession.instance?.getPreferences()?.ncToken.isNullOrEmpty()
                ) {

                    val navigatorBundle = bundle.navigator ?: return Unit

                    // The purse's can bytes are turned into hex text, and a null result becomes an
                    // empty string.
                    val nfpId = bytesToHex(selectPurse.can) ?: ""
                    val purseBalance = selectPurse.balance.toLong()

                    val actViewBundle = navigatorBundle.fragment ?: return Unit

                    val baseSupportFragmentManager =
                        actViewBundle.parentFragmentManager

                    // Fields in order: the hex id, the purse balance as Long, receiver.amount as
                    // Long, the access token or "", and an empty string.
                    val request = CysaVioRequest(
                        nfpId,
                        purseBalance,
                        paymentMethodCode.toLong(),
                        auth ?: "",
                        "",
                    )

                    val nextStepActionFragment =
                        CysaVioFragment()

                    val args =
                        Bundle()

                    args.putInt(
                        "args.ARG_CONTAINER_ID",
                        2131296700,
                    )

                    args.putParcelable(
                        "args.ARG_NFP_DATA",
                        request,
                    )

                    // This flag is set only on the token branch. The fallback branch passes no
                    // such key.
                    args.putBoolean(
                        "args.ARG_NETSCLICK_FEATURE",
                        true,
                    )

                    nextStepActionFragment.arguments =
                        args

                    BaseFragment.replaceFragmentDefault(
                        actViewBundle,
                        baseSupportFragmentManager,
                        2131296700,
                        nextStepActionFragment,
                        false,
                        24,
                    )

                } else {

                    // Without a usable token, CardTopupFragment receives the amount and the whole
                    // purse record instead of a CysaVioRequest.
                    val navigatorBundle = bundle.navigator ?: return Unit

                    val baseViewBundle = navigatorBundle.fragment ?: return Unit

                    val baseSupportFragmentManager =
                        baseViewBundle.parentFragmentManager

                    val args =
                        Bundle()

                    args.putInt(
                        "args.ARG_AMOUNT",
                        paymentMethodCode,
                    )

                    args.putParcelable(
                        "args.ARG_PURSE_RECORD",
                        selectPurse,
                    )

                    val defaultFragment =
                        CardTopupFragment()

                    defaultFragment.arguments =
                        args

                    BaseFragment.replaceFragmentDefault(
                        baseViewBundle,
                        baseSupportFragmentManager,
                        2131296700,
                        defaultFragment,
                        false,
                        24,
                    )
                }

                Unit
            }
            // Kind 12 handles an export response for the ExportPresenter stored as the
            // CallbackHolder's target.
            12 -> {
                value as ExportPdfResponse

                receiver as CallbackHolder

                // Success only ends the progress; a failure ends it and shows the error.
                if (value.isSuccess) {

                    // In this path the cast to a non-null ExportPresenter throws if target is
                    // null. The failure path below uses a nullable cast and then does nothing.
                    val ha =
                        receiver.target as ExportPresenter

                    val bundle = ha.view
                    // A null view is tolerated, so a response arriving after the view is detached
                    // has no effect.
                    bundle?.hideLoading()
                } else {
                    DebugFlags.enabled
                    (receiver.target as ExportPresenter?)?.view?.let { it.hideLoading(); it.showErrorDialogRes(com.renretia.unified.R.string.response_unknown_error) }
                }

                Unit
            }
            // Kind 13 handles a tap on a PaymentMethodFragment. It disables the view, then either
            // submits or starts NofService initialisation, and queues a ViewAction on the view.
            13 -> {
                // A null view or one that is already disabled makes the whole branch a no-op, so
                // repeat taps are ignored while the view is disabled.
                value as View?

                if (
                    value != null &&
                    value.isEnabled
                ) {

                    value.isEnabled =
                        false

                    val presenter =
                        receiver as PaymentMethodFragment

                    val bundle = presenter.selectedCard

                    // submitTopUp runs unless a card is selected whose cardId is -3 and NofService
                    // is not yet initialised. Only that combination takes the initialisation path.
                    if (
                        bundle == null ||
                        bundle.cardId != -3L ||
                        NofService.isInitialized()
                    ) {
                        presenter.submitTopUp()

                    } else {

                        // With no presenter, nothing is submitted or initialised, but the
                        // ViewAction below is still queued.
                        val cacheStorage = presenter.presenter

                        if (cacheStorage == null) {
                            // no-op
                        } else {

                            val context =
                                presenter.requireContext()

                            // showLoading runs only if the presenter's view casts to a non-null
                            // PaymentMethodFragment.
                            val navigator =
                                cacheStorage.view as PaymentMethodFragment?

                            navigator?.showLoading()

                            DebugFlags.enabled

                            // Only initialisation is started here. submitTopUp is not called in
                            // this path.
                            val scanner =
                                cacheStorage.nofInitializer as NofInitializer

                            scanner.initialize(context)
                        }
                    }

                    // Posted to the main looper 400 ms later on every path once the view was
                    // disabled, with the same view and 2 as ViewAction's arguments.
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed(
                        ViewAction(value, 2),
                        400L,
                    )
                }

                Unit
            }
            // Kind 16 reads the card-entry form, builds an NPCHomeResponse from it and opens the
            // fragment returned by CardFragments.newPrepaidFragment.
            16 -> {
                value as View?

                if (value != null) {

                    receiver as CardEntryFragment

                    val binder = receiver.getBinding() as CardEntryBinding
                    val rawCardNumber = binder.cardNumberInput.text.toString()

                    // Whatever CardEntryFragment.NON_DIGIT_REGEX matches is removed from the typed
                    // card number before it is stored.
                    val cardWithMask =
                        CardEntryFragment.NON_DIGIT_REGEX.replace(rawCardNumber, "")

                    val binding = receiver.getBinding() as CardEntryBinding
                    // The cvv value is taken from the binding's amountInput field.
                    val cvv = binding.amountInput.text.toString()

                    // Apart from the cleaned card number, every constructor field is fixed: id 0L,
                    // a 0, four empty strings, two colour strings and null.
                    val cardData = NPCHomeResponse(
                        0L,
                        cardWithMask,
                        0,
                        "",
                        "",
                        "",
                        "",
                        "#3170ff",
                        "#013098",
                        null,
                    )

                    cardData.cvv = cvv

                    val bundle = receiver.clearHelper
                    // If either link of this chain is null, the callback ends without navigating
                    // and without any message.
                    val descriptor = bundle.holder ?: return Unit
                    val actViewBundle = descriptor.callback ?: return Unit
                    val baseSupportFragmentManager =
                        actViewBundle.parentFragmentManager

                    val staticFieldProvider =
                        CardFragments.newPrepaidFragment(
                            2131296700,
                            cardData,
                            null,
                            null,
                            28,
                        )

                    BaseFragment.replaceFragmentDefault(
                        actViewBundle,
                        baseSupportFragmentManager,
                        2131296700,
                        staticFieldProvider,
                        false,
                        24,
                    )
                }

                Unit
            }
            // Kind 28 checks the amount on TopupFragment against the onboardResponse limits and,
            // if it passes, opens PrepaidVelneRaFragment with the receiver's card, payment and
            // next-action data.
            28 -> {
                receiver as TopupFragment

                val bundle = receiver.presenter
                // A missing presenter or onboardResponse ends the branch without showing any
                // error.
                val absence = bundle ?: return Unit

                val tpuMinMax = absence.onboardResponse ?: return Unit

                val binder = receiver.getBinding() as TopupBinding
                val amount = binder.edtAmount.text.toString()

                // Empty input shows the same minimum-amount message as a value below the minimum.
                if (amount.isEmpty()) {

                    val message = receiver.getString(
                        2131821349,
                        AmountFormat.format(tpuMinMax.minTpuAmt),
                    )
                    receiver.showError(message)

                } else {

                    val safeAmount = receiver.getBinding() as TopupBinding
                    val safeString = safeAmount.edtAmount.text.toString()

                    // Parsed to minor units with rounding: "12.5" gives 1250 and "1.239" gives
                    // 124. Unlike kind 1, the number of decimals is not limited. Text that fails
                    // to parse becomes 0 and then fails the minimum check when minTpuAmt is above
                    // 0.
                    val minorAmount = (
                        try {
                            Math.round(
                                safeString.toFloat() * 100
                            )
                        } catch (_: Exception) {
                            0
                        }
                        ).toLong()

                    // The amount is stored before it is validated, so a rejected value stays in
                    // topupAmount.
                    receiver.topupAmount = minorAmount

                    // The presenter is read again here, and the non-null assertion throws if it
                    // has become null since the earlier check.
                    val tpuData = receiver.presenter!!

                    // The fallback of 100 applies only if onboardResponse is now null. The message
                    // still uses the limits captured earlier in tpuMinMax.
                    if (
                        minorAmount <
                        (tpuData.onboardResponse?.minTpuAmt ?: 100L)
                    ) {

                        val message = receiver.getString(
                            2131821349,
                            AmountFormat.format(tpuMinMax.minTpuAmt),
                        )
                        receiver.showError(message)

                    } else {

                        val currentAmount = receiver.topupAmount
                        val tpuData1 = receiver.presenter!!

                        // With maxTpuAmt 50000, an entry of "600.00" gives 60000, which is above
                        // 50000, so the maximum message is shown.
                        if (
                            currentAmount >
                            (tpuData1.onboardResponse?.maxTpuAmt ?: 100L)
                        ) {

                            val message = receiver.getString(
                                2131821338,
                                AmountFormat.format(tpuMinMax.maxTpuAmt),
                            )
                            receiver.showError(message)

                        } else {

                            val bundleNew = receiver.presenter

                            if (bundleNew == null) {
                                // no-op
                            } else {
                                // All navigation arguments are collected from the receiver's
                                // fields, and topupAmount is the value just validated.
                                val refundedCard =
                                    receiver.ccsofResponse

                                val pass =
                                    receiver.npcHomeResponse

                                val topupAmount =
                                    receiver.topupAmount

                                val backToRefund =
                                    receiver.isBackToRefund

                                val token =
                                    receiver.nextAction

                                val nextDescription =
                                    receiver.nextActionData

                                val cardId =
                                    bundleNew.navigator

                                // A missing navigator or fragment quietly skips navigation even
                                // though the amount passed both checks.
                                if (cardId == null) {
                                    // no-op
                                } else {
                                    val paTMNexTStep =
                                        cardId.fragment

                                    if (paTMNexTStep == null) {
                                        // no-op
                                    } else {
                                        val containerFragment =
                                            paTMNexTStep.parentFragmentManager

                                        val cardFragment =
                                            app.ui2.PrepaidVelneRaFragment()

                                        val args =
                                            Bundle()

                                        args.putInt(
                                            "args.ARG_CONTAINER_ID",
                                            2131296700,
                                        )

                                        args.putParcelable(
                                            "args.ARG_PAYMENT_METHOD",
                                            refundedCard,
                                        )

                                        args.putParcelable(
                                            "prepaid.PREPAID_CARD_DATA",
                                            pass,
                                        )

                                        args.putBoolean(
                                            "IS_BACK_TO_REFUND",
                                            backToRefund,
                                        )

                                        // The amount is stored as a Long in minor units.
                                        args.putLong(
                                            "args.ARG_TOPUP_AMOUNT",
                                            topupAmount,
                                        )

                                        args.putString(
                                            "args.ARG_NEXT_ACTION",
                                            token,
                                        )

                                        args.putString(
                                            "args.ARG_NEXT_ACTION_DATA",
                                            nextDescription,
                                        )

                                        cardFragment.arguments =
                                            args

                                        // The new fragment replaces the current one through the
                                        // navigator fragment's parentFragmentManager, in the same
                                        // container id as the other kinds.
                                        BaseFragment.replaceFragmentDefault(
                                            paTMNexTStep,
                                            containerFragment,
                                            2131296700,
                                            cardFragment,
                                            false,
                                            24,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                Unit
            }
            // Kinds 20 (PromoCodeFragment) and 21 (ElmeLinEditFragment) had countdown-timer bodies
            // for screens this app does not have (moved to ActionDispatcherUnusedKinds): no-op.
            else -> Unit
        }
    }
}
