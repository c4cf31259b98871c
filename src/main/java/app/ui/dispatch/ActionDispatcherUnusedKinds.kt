/*
 * Maps an integer kind to one action on an untyped receiver and an optional value, and returns
 * whatever that action yields: a string, a copied or unchanged object, a handle, a boolean, a
 * pipeline output or Unit. Each branch casts receiver and value to the types it needs, so a caller
 * must pair every kind with matching objects or a ClassCastException is thrown. The object keeps
 * no state of its own; branches act on dialogs, forms, fragments, text marks, scaling, semantics
 * nodes and observers through the objects passed in. Several screen branches enqueue network calls
 * through ApiClient.instance or swap fragments with BaseFragment.replaceFragmentDefault. Any kind
 * without its own branch stores a database handle.
 */
package app.ui.dispatch

import account.AccountFragment
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Vibrator
import android.text.TextUtils
import animation.AnimatedValue
import elmelin.ElmeLinConfirmDialog
import elmelin.ElmeLinDialog
import elmelin.ElmeLinFragment
import basecollections.BaseMap
import bundles.BundleBuilder
import callbacks.ResponseCallback
import com.renretia.unified.nets.entities.Feedback
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity
import common.PropertyConfig
import countdown.CountdownPageFragment
import countdown.CountdownSheetFragment
import databinding.AutoTopupBinding
import databinding.FeedbackBinding
import databinding.RefundFormBinding
import dbsetup.DatabaseOpener
import device.VibratorLookup
import feedbackinteractor.FeedbackCallback
import feedbackinteractor.FeedbackInteractor
import feedbackview.FeedbackDialog
import graphics.LayerScope
import haptics.VibrationEffects
import app.base.dialog.LoginFragment
import network.AccountApi
import api.client.ApiClient
import api.client.FeedbackApi
import nodes.NodeUpdates
import observation.StateObserver
import payment2.PaymentFragment
import pipeline.Pipeline
import pipeline.PipelineInput
import prepaidhome.LinkCardDialog
import prepaidhome.PrepaidHomeFragment
import prepaidnav.PrepaidNavigator
import refundconfirm.RefundConfirmFragment
import refundform.RefundFormFragment
import saving.SaveableEntry
import scan.ScanResult
import scanner.ScannerFragment
import semantics.ParentNode
import sheet.SheetDialog
import sheet.SheetHost
import sheet.SheetScale
import sqlite.DatabaseHandle
import textmarks.LinkMark
import textmarks.Mark
import textmarks.MarkRange
import textmarks.MarkStyles
import textmarks.TagMark
import tokens.TokenMap

/**
 * Branches split off ActionDispatcher (moved verbatim): library internals and kinds that nothing
 * constructs. Not compiled (excluded-sources.txt), kept as text.
 */
internal object ActionDispatcherUnusedKinds {
    /**
     * The result depends on the kind: callers that only need a side effect get Unit, while kinds
     * 2, 3, 9, 11, 14, 23 and the handle kinds return values the caller is expected to use.
     */
    fun run(kind: Int, receiver: Any?, value: Any?): Any? {
        return when (kind) {
            0 -> {
                receiver as CallMonitor

                // Only sets the flag; nothing here reads it back.
                receiver.ioFailed = true

                Unit
            }
            2 -> {
                // Comparing by identity keeps a collection that contains itself from calling its
                // own toString again, which would recurse without end.
                if (value === receiver) "(this Collection)" else value.toString()
            }
            3 -> {
                value as Map.Entry<*, *>

                val receiver = receiver as BaseMap

                // Builds "key=value", writing "(this Map)" for either side that is the map itself,
                // so a self-referencing entry still prints without recursion.
                buildString {
                    val k = value.key
                    append(if (k === receiver) "(this Map)" else k).append('=')
                    val v = value.value
                    append(if (v === receiver) "(this Map)" else v)
                }
            }
            7 -> {
                value as LayerScope

                // The animated value is read as a Number so any numeric type works, then narrowed
                // to Float for the scale maths.
                val toZoom = ((receiver as AnimatedValue).currentValue() as Number).toFloat()
                val zoomFrom = SheetScale.targetSize(value, toZoom)
                val toZoom1 = SheetScale.fullSize(value, toZoom)

                // The scale is target size over full size, e.g. 50 over 200 gives 0.25; a full
                // size of 0 would divide by zero, so it falls back to 1 (no scaling).
                val newZoom = if (toZoom1 == 0.0f) 1.0f else zoomFrom / toZoom1

                value.setScale(newZoom)
                value.setOrigin(SheetScale.origin)

                Unit
            }
            8 -> {
                receiver as SheetDialog
                receiver.show()

                // The dialog is shown before the handle is created, so the caller gets the handle
                // only for a dialog already on screen.
                DisposeHandle(receiver, 1)
            }
            9 -> {
                value as MarkRange

                val method = value.item as Mark

                // Only a link or tag mark that has no styles yet gets the receiver's styles; the
                // copy keeps the range and swaps in a new mark of the same kind with the same
                // target.
                if (
                    method is LinkMark &&
                    method.styles == null
                ) {
                    MarkRange.copy(
                        value,
                        LinkMark(
                            method.target,
                            receiver as MarkStyles,
                        ),
                        0,
                        14,
                    )
                } else if (
                    method is TagMark &&
                    method.styles == null
                ) {
                    MarkRange.copy(
                        value,
                        TagMark(
                            method.target,
                            receiver as MarkStyles,
                        ),
                        0,
                        14,
                    )
                } else {
                    // Any other mark, or a link or tag mark that already has styles, is returned
                    // as the same object with no copy made.
                    value
                }
            }
            10 -> {
                // Unlike kind 8, this wraps the host without showing anything first.
                DisposeHandle(receiver as SheetHost, 2)
            }
            11 -> {
                val node = value as ParentNode

                // The node is flagged as applied before its configure block runs, and semantics
                // are invalidated only after the block has written into the config, so the update
                // sees the new properties.
                node.applied = true
                node.configure.invoke(receiver as PropertyConfig)
                NodeUpdates.invalidateSemantics(node)

                // Returns false whatever the configure block did.
                false
            }
            14 -> {
                value as PipelineInput

                val cacheStorage = value.config

                // The input is copied with its first field cleared to null and all others kept, so
                // the pipeline runs on a fresh request rather than the original object.
                val request = PipelineInput(
                    null,
                    cacheStorage,
                    value.source,
                    value.target,
                    value.extras,
                )

                (receiver as Pipeline).run(request).output
            }
            15 -> {
                receiver as AccountFragment

                val runtimeBundle = receiver.presenter

                // With no presenter nothing happens at all; with a presenter but no interactor,
                // the loading is shown and no request is sent.
                if (runtimeBundle != null) {

                    val baseBoundary = runtimeBundle.view
                    baseBoundary?.showLoading()

                    val runSessionController = runtimeBundle.interactor

                    if (runSessionController != null) {

                        val liveAuthorizationCoordinator =
                            ApiClient.instance

                        // If ApiClient.instance is null the safe call skips the request, and the
                        // loading shown just above is left on screen.
                        liveAuthorizationCoordinator?.enqueue(
                            (runSessionController.api as AccountApi)
                                .request(true),

                            ResponseCallback(
                                runSessionController,
                                7,
                            ),
                        )
                    }
                }

                Unit
            }
            17 -> {
                (receiver as AlertDialog).dismiss()

                // Returns Unit so the caller sees the same result as the other side-effect kinds.
                Unit
            }
            18 -> {
                receiver as LinkCardDialog
                val bindingBundle = receiver.callbacks

                // Without callbacks neither navigation runs, but the dialog is still dismissed
                // below.
                if (bindingBundle == null) {
                    // no-op
                } else {
                    val currentUserSession =
                        AppSession.instance

                    // The session decides the route: a logged-in user goes to card linking, anyone
                    // else (or no session) goes to the login screen first.
                    if (
                        currentUserSession != null &&
                        currentUserSession.isLoggedIn()
                    ) {

                        val baseFragment =
                            bindingBundle.host as PrepaidHomeFragment

                        val presenter =
                            baseFragment.presenter

                        val activity =
                            baseFragment.requireActivity()

                        // The navigator is only checked for null here; the link-card activity is
                        // started from the host's activity, not through the navigator.
                        val nexTStepActionData =
                            presenter.navigator as PrepaidNavigator?

                        if (nexTStepActionData != null) {

                            // The activity is started for a result with "tutorial" set to false,
                            // so the host activity receives the outcome under that request code.
                            activity?.startActivityForResult(
                                Intent(
                                    activity,
                                    PrepaidLinkCardActivity::class.java,
                                ).putExtra(
                                    "tutorial",
                                    false,
                                ),
                                677,
                            )

                            activity?.overridePendingTransition(
                                2130771997,
                                2130771998,
                            )
                        }

                    } else {

                        val baseFragment =
                            bindingBundle.host as PrepaidHomeFragment

                        val presenter =
                            baseFragment.presenter

                        // Throws if the host has no container id, before any fragment is built.
                        val containerId =
                            baseFragment.containerId!!

                        val nexTStepActionData =
                            presenter.navigator as PrepaidNavigator?

                        val navigatorBundle =
                            nexTStepActionData?.fragment

                        if (navigatorBundle == null) {
                            // no-op
                        } else {

                            val fragmentManager =
                                navigatorBundle.parentFragmentManager

                            // The login screen is told where to place itself (the host's
                            // container) and which message to show; the keys below are also set,
                            // with no follow-up action after login and the auto start off.
                            val args =
                                BundleBuilder.of(
                                    "args.ARG_CONTAINER_ID",
                                    containerId,
                                    "args.ARG_CONTENT_MESSAGE",
                                    2131820601,
                                )

                            args.putBoolean(
                                "args.ARG_SHOULD_DISMISS",
                                true,
                            )

                            args.putString(
                                "args.ARG_NEX_ACTION_AFTER_LOGIN",
                                null,
                            )

                            args.putBoolean(
                                "args.ARG_AUTO_START_OBLAVO",
                                false,
                            )

                            val defaultFragment =
                                LoginFragment()

                            defaultFragment.arguments =
                                args

                            // The login fragment replaces the navigator fragment's content in the
                            // host's container.
                            BaseFragment.replaceFragmentDefault(
                                navigatorBundle,
                                fragmentManager,
                                containerId,
                                defaultFragment,
                                false,
                                24,
                            )
                        }
                    }
                }

                // Runs after either route, and after the no-callbacks case, so the dialog closes
                // on every path that does not throw.
                receiver.dismiss()

                Unit
            }
            19 -> {
                receiver as RefundFormFragment
                val bindingCard =
                    receiver.binding() as RefundFormBinding

                // hasError: an earlier field already scrolled the form; isValid: nothing failed so far
                var hasError: Boolean
                // Both flags start as set by the first field: hasError only makes sure the form
                // scrolls to the first failing field, while isValid gathers whether anything
                // failed.
                var isValid: Boolean

                val mainText = bindingCard.mainInput.text
                // A null text is not treated as blank; it skips this message and counts as valid
                // in the pattern check below.
                if (mainText != null && mainText.isBlank()) {
                    bindingCard.formScroll.scrollTo(0, bindingCard.mainInput.top)
                    bindingCard.mainInput.requestFocus()
                    bindingCard.mainError.visibility = View.VISIBLE
                    bindingCard.mainError.setText(2131821520)
                    hasError = true
                    isValid = false
                } else {
                    val mainText1 = bindingCard.mainInput.text
                    // Blank and pattern failures show different messages on the same error view;
                    // blank is checked first, so "   " gets the blank message and never reaches
                    // the pattern.
                    if (mainText1 == null || receiver.mainValidator.matches(mainText1)) {
                        hasError = false
                        isValid = true
                    } else {
                        bindingCard.formScroll.scrollTo(0, bindingCard.mainInput.top)
                        bindingCard.mainInput.requestFocus()
                        bindingCard.mainError.visibility = View.VISIBLE
                        bindingCard.mainError.setText(2131821519)
                        hasError = true
                        isValid = false
                    }
                }

                // Each later field scrolls only if no earlier field failed, but still requests
                // focus, so focus ends on the last failing field while the scroll stays at the
                // first.
                val shortCodeText = bindingCard.shortCodeInput.text
                if (shortCodeText != null && shortCodeText.isBlank()) {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(0, bindingCard.shortCodeInput.top)
                    }
                    bindingCard.shortCodeError.visibility = View.VISIBLE
                    bindingCard.shortCodeInput.requestFocus()
                    hasError = true
                    isValid = false
                }

                val shortCodeText1: CharSequence? = bindingCard.shortCodeInput.text
                // This length check runs even after the blank check, so both can hit the same
                // field; null counts as length 0, so a missing text fails, and e.g. "123" (3
                // characters) fails while "1234" passes.
                if ((shortCodeText1?.length ?: 0) < 4) {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(0, bindingCard.shortCodeInput.top)
                    }
                    bindingCard.shortCodeError.visibility = View.VISIBLE
                    bindingCard.shortCodeInput.requestFocus()
                    hasError = true
                    isValid = false
                }

                val detailText = bindingCard.detailInput.text
                if (detailText != null && detailText.isBlank()) {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(0, bindingCard.detailInput.top)
                    }
                    bindingCard.detailError.visibility = View.VISIBLE
                    bindingCard.detailInput.requestFocus()
                    hasError = true
                    isValid = false
                }

                // Contact, like the main field, shows a blank message or a pattern message on the
                // same error view, never both.
                val contactText = bindingCard.contactInput.text
                if (contactText != null && contactText.isBlank()) {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(
                            0,
                            bindingCard.contactInput.top,
                        )
                    }
                    bindingCard.contactError.visibility = View.VISIBLE
                    bindingCard.contactError.setText(2131821516)
                    bindingCard.contactInput.requestFocus()
                    hasError = true
                    isValid = false
                } else {
                    val contactText1 = bindingCard.contactInput.text
                    if (contactText1 != null && !receiver.contactValidator.matches(contactText1)) {
                        if (!hasError) {
                            bindingCard.formScroll.scrollTo(
                                0,
                                bindingCard.contactInput.top,
                            )
                        }
                        bindingCard.contactError.visibility = View.VISIBLE
                        bindingCard.contactError.setText(2131821515)
                        bindingCard.contactInput.requestFocus()
                        hasError = true
                        isValid = false
                    }
                }

                val remarkText = bindingCard.remarkInput.text
                if (remarkText != null && remarkText.isBlank()) {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(
                            0,
                            bindingCard.remarkInput.top,
                        )
                    }
                    bindingCard.remarkError.visibility = View.VISIBLE
                    bindingCard.remarkInput.requestFocus()
                    hasError = true
                    isValid = false
                }

                // The card and balance checks clear isValid without showing any message or
                // scrolling.
                val record = receiver.purseRecord
                if (record != null && record.cardIdBytes().isEmpty()) {
                    isValid = false
                }

                val record1 = receiver.purseRecord
                // A missing record counts as balance 0 and so makes the form invalid; e.g. a
                // balance of 0 or less stops submission.
                if ((record1?.balance ?: 0) <= 0) {
                    isValid = false
                }

                // Submission needs both a selected option and isValid; an empty or missing option
                // shows its error and leaves canSubmit false whatever isValid holds.
                var canSubmit = false
                val selectedOption = receiver.selectedOption
                if (selectedOption != null && selectedOption.length != 0) {
                    canSubmit = isValid
                } else {
                    if (!hasError) {
                        bindingCard.formScroll.scrollTo(0, bindingCard.optionLabel.top)
                    }
                    bindingCard.optionError.visibility = View.VISIBLE
                }

                // Reaching here means the record read earlier was non-null with a positive
                // balance, since a null record left isValid false.
                if (canSubmit) {
                    val minusCbalt = receiver.purseRecord
                    val cardHex = bytesToHex(minusCbalt?.can)
                    val mainValue = bindingCard.mainInput.text.toString()
                    val shortCodeValue = bindingCard.shortCodeInput.text.toString()
                    val detailValue = bindingCard.detailInput.text.toString()
                    val contactValue = bindingCard.contactInput.text.toString()
                    val remarkValue = bindingCard.remarkInput.text.toString()
                    val optionValue = receiver.selectedOption
                    val plusCbalt = receiver.purseRecord

                    // Fields are passed in form order: card number as hex, the five texts, the
                    // option, four empty slots, then the balance as a string.
                    val apSubmitRefundRequest = APSubmitRefundRequest(
                        cardHex,
                        mainValue,
                        shortCodeValue,
                        detailValue,
                        contactValue,
                        remarkValue,
                        optionValue,
                        null,
                        null,
                        null,
                        null,
                        (plusCbalt?.balance).toString(),
                    )

                    apSubmitRefundRequest.toString()

                    DebugFlags.enabled

                    val bundle = receiver.presenter

                    if (bundle == null) {
                        // no-op
                    } else {
                        val payload = bundle.host

                        if (payload == null) {
                            // no-op
                        } else {
                            val formFragment = payload.fragment as RefundFormFragment

                            val baseFragmentManager =
                                formFragment.parentFragmentManager

                            val args =
                                Bundle()

                            // The request goes to the next screen as a Parcelable argument, so the
                            // confirm screen receives it as a ready-built object.
                            args.putParcelable(
                                "args.ARG_RECORD",
                                apSubmitRefundRequest,
                            )

                            val fragment = RefundConfirmFragment()

                            fragment.arguments =
                                args

                            // The confirm screen replaces the form's content in a fixed container
                            // taken from the form's own fragment manager.
                            BaseFragment.replaceFragmentDefault(
                                formFragment,
                                baseFragmentManager,
                                2131296700,
                                fragment,
                                false,
                                24,
                            )
                        }
                    }
                }

                Unit
            }
            20 -> {
                receiver as CountdownPageFragment

                val valueAdapter =
                    receiver.timer

                // The timer is only called while time remains; at zero or below, or with no timer
                // set, nothing happens.
                if (valueAdapter != null) {
                    val remaining = receiver.remainingTime
                    if (remaining > 0L) {
                        valueAdapter.f(
                            receiver.timerTag,
                            remaining,
                        )
                    }
                }

                Unit
            }
            21 -> {
                // Same handling as kind 20, for the sheet form of the countdown.
                receiver as CountdownSheetFragment

                val valueAdapter =
                    receiver.timer

                if (valueAdapter != null) {
                    val remaining = receiver.remainingTime
                    if (remaining > 0L) {
                        valueAdapter.f(
                            receiver.timerTag,
                            remaining,
                        )
                    }
                }

                Unit
            }
            22 -> {
                receiver as FeedbackDialog

                val binder =
                    receiver.binding!!

                val feedbackBinder =
                    binder as FeedbackBinding

                val message =
                    feedbackBinder.messageInput.text.toString()

                // An empty message leaves the dialog open with no request; any non-empty text
                // closes the dialog below, whether or not a request was sent.
                if (!TextUtils.isEmpty(message)) {

                    val parent =
                        receiver.host
                            ?.presenter()

                    val vccSession =
                        parent?.interactor as FeedbackInteractor?

                    if (vccSession != null) {

                        // The text is trimmed only after the emptiness check, so the check sees
                        // the untrimmed input.
                        val trimmedMessage =
                            message.trim()
                                .toString()

                        val vccUser =
                            AppSession.instance?.currentUser()

                        val vccUserId =
                            vccUser?.userId

                        val releaseVersion =
                            Build.VERSION.RELEASE

                        val liveAuthorizationCoordinator =
                            ApiClient.instance

                        // The feedback holds a fixed app string, the trimmed text, the platform
                        // name "ANDROID", the OS release and the user id, which is null when there
                        // is no session or user; nothing is sent if ApiClient.instance is null.
                        liveAuthorizationCoordinator?.enqueue(
                            (vccSession.api as FeedbackApi).submit(
                                Feedback(
                                    "3.1.0",
                                    trimmedMessage,
                                    null,
                                    "ANDROID",
                                    null,
                                    releaseVersion,
                                    vccUserId,
                                ),
                            ),
                            FeedbackCallback(
                                vccSession,
                                1,
                            ),
                        )
                    }

                    // Runs even when no interactor was found, so the dialog can close without
                    // anything being submitted.
                    receiver.dismiss()
                }

                Unit
            }
            23 -> {
                (receiver as SaveableEntry).registry?.accepts(value) ?: true
            }
            24 -> {
                value as View
                receiver as ElmeLinFragment

                // The id is read before the presenter checks, so it is taken from the field even
                // when the branch returns early.
                val binder = receiver.binding() as AutoTopupBinding
                val tagId = binder.idInput.text.toString()

                // Throws if the fragment's activity is not a MainActivity.
                val rootView = receiver.activity
                (rootView as MainActivity).hideKeyboard()

                // A missing presenter or navigator fragment ends the branch with Unit, so no
                // payment screen opens.
                val baseCardData = receiver.presenter
                val cardData =
                    baseCardData
                        ?: return Unit

                val bundle = receiver.cardInfo
                val descriptor = receiver.purseRecord
                val navigatorBundle = cardData.navigator
                val actViewBundle = navigatorBundle?.fragment
                    ?: return Unit

                val argsShared =
                    androidx.core.os.bundleOf("args.ARG_ACTION_TYPE" to "atu_activate")

                val tagData =
                    PaymentFragment()

                tagData.arguments =
                    argsShared

                // Card info and purse record are copied only when present, leaving the payment
                // fragment's own values in place otherwise.
                if (bundle != null) {
                    tagData.cardInfo =
                        bundle
                }

                if (descriptor != null) {
                    tagData.purseRecord =
                        descriptor
                }

                tagData.enteredId = tagId

                // The payment screen, set up for auto top-up activation, replaces the navigator
                // fragment's content in the fixed container.
                BaseFragment.replaceFragmentDefault(
                    actViewBundle,
                    actViewBundle.parentFragmentManager,
                    2131296700,
                    tagData,
                    false,
                    24,
                )

                Unit
            }
            25 -> {
                (receiver as ElmeLinDialog).dismiss()

                Unit
            }
            26 -> {
                (receiver as ElmeLinConfirmDialog).dismiss()

                Unit
            }
            27 -> {
                val bundle = receiver as StateObserver

                // Holding the observer's lock makes the lazy map creation and the record call one
                // step for any other code that holds the same lock.
                synchronized(bundle.lock) {

                    val cacheStorage =
                        bundle.currentScope!!

                    val trimmedString =
                        cacheStorage.currentKey!!

                    val cacheMode =
                        cacheStorage.currentToken

                    var priorityBundle =
                        cacheStorage.currentValues

                    // The map is made once per scope: stored both as the current values and under
                    // the current key, so later calls for that key reuse it.
                    if (priorityBundle == null) {

                        priorityBundle =
                            TokenMap()

                        cacheStorage.currentValues =
                            priorityBundle

                        cacheStorage.valuesByKey.put(
                            trimmedString,
                            priorityBundle
                        )
                    }

                    // Records the value with the current token under the key into the shared map.
                    cacheStorage.record(
                        value,
                        cacheMode,
                        trimmedString,
                        priorityBundle
                    )
                }

                Unit
            }
            else -> {
                // Every kind not handled above, e.g. 1, 12 or 16, lands here and must pass a
                // DatabaseHandle and a DatabaseOpener.
                value as DatabaseHandle
                (receiver as DatabaseOpener).database = value
                Unit
            }
        }
    }
}
