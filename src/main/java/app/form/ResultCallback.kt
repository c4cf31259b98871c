/*
 * Routes Retrofit results, repository results and a dialog button click to screen objects: the
 * kind value picks a branch, and target is cast to the type that branch expects. Kind 5 updates
 * notification state and the home icon. Kind 17 handles the card-lock presenter, kind 24 the
 * Scan2Pay input presenter, and kind 21 the lock-card screen. A kind 17 success builds a second
 * instance with kind 21 and attaches it to the dialog it shows, so the dialog's button click comes
 * back to onPositiveClick. onFailure2 and onSuccess2 ignore kind and always treat target as the
 * interactor.
 */
package app.form

import app.ui.ResponseCallback
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import presenter.Scan2PayInputPresenter as LimitHolder
import com.renretia.unified.nets.entities.BaseResponse
import app.biometric4.SharedHelper as ResponseDispatcher
import retrofit2.Response
import app.ui.ResponseCallback as TransactionCallback
import app.nfp.interactor.NfpInteractor as TransactionRequestHolder
import api.client.RawResponseCallback
import android.os.Bundle
import app.dialog.IconDialogCallback
import app.dialog.IconDialogFragment
import app.presenter.RequestService as ResultHolder
import app.prepaid.lockcard.PrepaidLockCardFragment
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.entities.notification.NotificationLastCreated
import com.renretia.unified.nets.UserSessionManager
import app.home3.HomeFragment
import notificationstate.NavState

/**
 * Shared callback that routes every call to [target] according to [kind].
 */
class ResultCallback(@JvmField val target: Any?, @JvmField val kind: Int)
    : ResponseCallback, RawResponseCallback, IconDialogCallback {

    /**
     * Every kind takes the else branch, so target must be the interactor. The error is passed to
     * handleFailure together with the interactor's own callback.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            else -> {
                val holder = target as TransactionRequestHolder
                holder.handleFailure(e, holder.callback as TransactionCallback?)
            }
        }
    }

    /**
     * As in onFailure2, kind is ignored: the raw response and the interactor's callback go to
     * dispatchResult together.
     */
    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            else -> {
                ResponseDispatcher.dispatchResult(
                    response,
                    (target as TransactionRequestHolder).callback as TransactionCallback?
                )
            }
        }
    }

    /**
     * Only kinds 17 and 24 react to this call. In both, progress is hidden before the error is
     * shown, and a null fragment skips both calls.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            17 -> {
                val holder = target as ResultHolder
                holder.fragment?.hideProgress()
                // A null message becomes an empty string, so showErrorDescription always receives
                // non-null text.
                holder.fragment?.showErrorDescription(response.errorResponse.message ?: "")
            }
            24 -> {
                val holder = target as LimitHolder
                holder.fragment?.hideProgress()
                holder.fragment?.onResponseError(response, null)
            }
        }
    }

    /**
     * Kinds 5, 17 and 24 have branches here; any other kind does nothing.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> {
                // A null result skips the whole branch, so lastCreated on the state is left
                // unchanged.
                val notificationLastCreated = result as NotificationLastCreated?
                if (notificationLastCreated != null) {
                    val state = target as NavState
                    val prefs = UserSessionManager.instance?.preferences()
                    val lastCreated = notificationLastCreated.lastCreated
                    // With no session or preferences the stored value counts as 0. Example: stored
                    // 1000 and received 1500 gives changed true, while received 1000 gives false,
                    // since equal is not newer.
                    val lastKnownCreated = if (prefs != null) {
                        prefs.prefs.getLong("com.obvotix.nets.reader.prefs.PREF_LAST_NOTIFICATION_CREATED", 0L)
                    } else {
                        0L
                    }
                    // The state is updated before the fragment check, so the value is kept even
                    // when no home screen is attached.
                    state.lastCreated = lastCreated
                    val changed = lastCreated > lastKnownCreated

                    val controller = state.homeFragment as HomeFragment?
                    if (controller != null && !controller.isDetached) {
                        // One drawable is used when a newer notification exists, the other when
                        // there is none.
                        val drawableRes = if (changed) 2131231067 else 2131231063
                        controller.requireBinding().notificationIcon
                            .setImageResource(drawableRes)
                    }
                }
            }
            17 -> {
                val holder = target as ResultHolder
                holder.fragment?.hideProgress()
                // After progress is hidden, a non-null screen is marked locked and a confirmation
                // dialog is shown.
                holder.fragment?.let { fragment ->
                    fragment.onCardLocked()
                    val title = fragment.getString(2131821233)
                    val description = fragment.getString(2131821232)
                    val iconDialog = IconDialogFragment()
                    val args = Bundle()
                    args.putString(".args.ARG_TITLE", title)
                    args.putString(".args.ARG_DESCRIPTION", description)
                    args.putInt(".args.ARG_ICON", 2131231046)
                    args.putString(".args.textConfirm", fragment.getString(com.renretia.unified.R.string.ok))
                    iconDialog.setArguments(args)
                    // Storing the dialog in progressDialog lets the kind 21 click handler clear it
                    // later.
                    fragment.progressDialog = iconDialog
                    // A kind 21 instance targeting the fragment receives the dialog's button click
                    // in onPositiveClick.
                    iconDialog.callback = ResultCallback(fragment, 21)
                    iconDialog.show(fragment.parentFragmentManager, PrepaidLockCardFragment::class.java.simpleName)
                }
            }
            24 -> {
                // Progress is hidden even when the result is null. The card fields are filled only
                // when both the result and the fragment exist.
                val npcCardInfo = result as NpcCardInfo?
                val holder = target as LimitHolder
                holder.fragment?.hideProgress()
                if (npcCardInfo != null) {
                    val fragment = holder.fragment
                    if (fragment != null) {
                        // A missing balance is treated as 0 in both the shared information and the
                        // displayed text.
                        val balance = npcCardInfo.balance ?: 0L
                        fragment.shareInformation?.cardBalance = balance
                        AppFlags.debug

                        // With no masked number, last4 stays empty, cardEnding is left untouched,
                        // and the label is formatted with an empty ending.
                        var last4 = ""
                        val maskedNPC = npcCardInfo.maskedNPC
                        if (maskedNPC != null) {
                            // This takes the last four characters, so "****1234" gives "1234".
                            last4 = maskedNPC.substring(maskedNPC.length - 4)
                            fragment.shareInformation?.cardEnding = last4
                        }

                        val maskedNPCText = fragment.getString(2131821910, last4)
                        fragment.requireBinding().cardEndingText.text = maskedNPCText
                        val balanceText = fragment.formatBalance(balance)
                        fragment.requireBinding().balanceText.text = balanceText
                    }
                }
            }
        }
    }


    /** Kind 21: the lock-card result dialog's button: the dialog reference is dropped and the screen left. */
    override fun onPositiveClick() {
        // Clicks for any other kind are ignored.
        if (kind != 21) return
                val fragment = target as PrepaidLockCardFragment
                fragment.progressDialog = null
                // The screen is popped only while its view exists and the activity still shows
                // this fragment, so a late click does not close a different screen.
                if (fragment.view != null) {
                    val context = fragment.view?.context
                    if ((context as MainActivity).currentFragment() is PrepaidLockCardFragment) {
                        fragment.parentFragmentManager.popBackStackImmediate()
                    }
                }
    }

    /** The lock-card presenter (kind 17) names its screen [ResultHolder.view]. */
    private val ResultHolder.fragment get() = view

    /**
     * This is the call that the kind 17 success branch makes to show the locked state.
     */
    private fun PrepaidLockCardFragment.onCardLocked() = showLockedCard()
}
