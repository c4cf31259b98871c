/*
 * Takes the result of a background job as a Kotlin function and routes it to the UI, chosen by
 * type. Type 0 treats the result as a card-read failure: it logs the throwable's message to
 * Firebase Analytics in pieces and tells the held CardReadFailureHandler that the read failed with
 * -99. Type 1 takes a PendingAmountResponse and reaches MainActivity through the handler's host
 * chain. It then reports a pending amount, refreshes the current screen with a zero outstanding
 * amount, or reports an error. Any other type treats the result as a throwable and reports a
 * pending-amount error with null. The OutputHolder's output must be set before invoke runs.
 */
package app.messaging

import android.os.Bundle
import app.work.ActionTask
import app.compat.PurseDetailFragment
import app.compat2.MultiTypeHolder
import app.history.AllHistoryFragment
import app.home3.HomeFragment
import app.nfc.ui.CompleteProcessFragment
import cardprofile.CardProfileFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.topup.PendingAmountResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import purse.PurseNavigator

class ResponseHandler(
    val outputHolder: OutputHolder,
    val type: Int
) : Function1<Any?, Unit> {
    override fun invoke (res: Any?) {
        when(type) {
            0 -> {
                val throwable = res as Throwable;
                throwable.printStackTrace()
                throwable.message
                val bundle = Bundle()
                var i = 0
                // Logs the message in chunks of 10 characters
                while (i < (throwable.message?.length ?: -1)) {
                    throwable.message?.substring(
                        i,
                        if (i + 10 >= throwable.message?.length!!) throwable.message?.length!! else i + 10
                    )
                        ?.let { bundle.putString("readCard_$i", it) }
                    i += 10
                }
                // UserSessionManager.instance must be non-null here, otherwise the !! throws
                // before the failure handler is called.
                FirebaseAnalytics.getInstance(UserSessionManager.instance!!.context).logEvent(
                    "logger",
                    bundle
                )
                val dialogListener = outputHolder.output
                // Every throwable that reaches type 0 is passed to the handler as the string code
                // -99.
                dialogListener.onReadCardFailed("-99")
            }
            1 -> {
                // A null response skips to the else branch, which reports an error with null.
                val response = res as PendingAmountResponse?;
                if (response != null) {
                    // MainActivity is reached through output.host.host. If that link is null,
                    // mainActivity is null and every mainActivity?. call below does nothing.
                    val dialogListener = outputHolder.output.host.host
                    val mainActivity: MainActivity? = dialogListener?.activity
                    val respCode: Int = response.respCode
                    val outstandingAmt = response.outstandingAmt
                    val unconfirmedAmt = response.unconfirmedAmt
                    when (respCode) {
                        // On respCode 0 the outstanding amount takes priority over the unconfirmed
                        // one. Outstanding 500 with unconfirmed 200 reports 500; outstanding 0
                        // with unconfirmed 200 reports 200. Only when both are at most 0 is the
                        // purse treated as settled.
                        0 -> if (outstandingAmt > 0) {
                            mainActivity?.onPendingAmountReceived(outstandingAmt)
                        } else if (unconfirmedAmt > 0) {
                            mainActivity?.onPendingAmountReceived(unconfirmedAmt)
                        } else if (mainActivity != null) {
                            val outstandingAmountDialog = mainActivity.outstandingDialog;
                            // The completion fragment in the outstanding dialog is reset unless
                            // its action is update_balance or atu_activate. The !! requires that
                            // fragment to be present whenever the dialog exists.
                            if(outstandingAmountDialog !=null){
                                val ft: CompleteProcessFragment
                                ft = outstandingAmountDialog.fragment!!
                                if (ft.actionType != "update_balance" && ft.actionType != "atu_activate"){
                                    ft.resetUi(false)
                                }
                            }
                            val recordPurse = mainActivity.purseRecord;
                            if (recordPurse != null) {

                                // The cached record's outstanding amount and the MultiTypeHolder
                                // data are cleared. The record is then pushed into whichever
                                // screen is current, so that screen redraws with nothing owed.
                                recordPurse.outstandingAmount = 0


                                MultiTypeHolder.getInstance().data = null;

                                val fragment = mainActivity.getCurrentFragment();
                                // Each known screen type gets its own refresh calls, and any other
                                // current fragment gets none.
                                if (fragment is HomeFragment) {
                                    mainActivity.notificationHandler?.showPurseDetail(recordPurse)
                                } else if (fragment is CompleteProcessFragment) {
                                    fragment.onCardRead(recordPurse, mainActivity.cepasCard)
                                } else if (fragment is PurseDetailFragment) {
                                    fragment.purseRecord = recordPurse
                                    fragment.showDefaultError()
                                    fragment.showBalance()
                                    fragment.showRecordDetails()
                                    val purseDelayHandler = fragment.handler
                                    if (purseDelayHandler != null) {
                                        // PurseDetailFragment also schedules an ActionTask with 5
                                        // after its delayMillis, but only when it has a handler.
                                        purseDelayHandler.postDelayed(
                                            ActionTask(fragment, 5), fragment.delayMillis
                                        )
                                    }
                                } else if (fragment is AllHistoryFragment) {
                                    // AllHistoryFragment is refreshed only while it is attached to
                                    // an activity.
                                    if(fragment.activity!=null) {
                                        fragment.cardRecord = recordPurse
                                        fragment.loadTransactions()
                                        fragment.showCardNumber()
                                        fragment.showBalance()
                                    }
                                } else if (fragment is CardProfileFragment) {
                                    fragment.purseRecord = recordPurse
                                    fragment.updateViews()
                                }
                            }
                        }
                        // Code 12016 and every other non-zero code are passed to
                        // onPendingAmountError together with the response.
                        12016 -> mainActivity?.onPendingAmountError(response)
                        else -> mainActivity?.onPendingAmountError(response)
                    }
                } else {
                    val mainActivity = outputHolder.output.host.host?.activity;
                    mainActivity?.onPendingAmountError(null)
                }
            }
            else -> {
                // Any other type expects a Throwable and reports the error with a null response.
                val th = res as Throwable;
                th.printStackTrace()
                val dialogListener = outputHolder.output.host.host
                val mainActivity = dialogListener?.activity;
                mainActivity?.onPendingAmountError(null)
            }
        }
    }
}
