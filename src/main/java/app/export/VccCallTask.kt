/*
 * Runs one of three jobs, chosen by the code the private constructor stores: it builds a
 * card-history PDF from a list of VCC transactions, builds the same PDF from one transaction, or
 * runs ATU activation. Each secondary constructor places its inputs into the generic payload and
 * value slots in a fixed order. call() casts the slots back according to the same code, so the
 * slot order of each constructor must match the casts in its branch. As a Callable, the task
 * returns the chosen job's result to whoever submits it.
 */
package app.export

import android.content.Context
import app.atu.AtuActivationTask
import app.atu.TopupViewModel
import app.compat2.IsoDepCardReader
import app.ui.util.CommonUtils
import app.util.AppUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.TextFields
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Codes 0 and 2 are the PDF jobs; any other code, including 3 from the activation constructor,
 * falls to the activation branch.
 */
class VccCallTask private constructor(
    val responseType: Int,
    val context: Context,
    val payload: Any?,
    val primaryValue: Any?,
    val secondaryValue: Any?,
    val extraValue: Any?
) : Callable<Any?> {

    // Constructor 1 (VCC transaction history)
    constructor(context: Context, userId: String, sessionId: String, txnDate: String, historyList: ArrayList<*>) :
        this(0, context, historyList, userId, sessionId, txnDate)

    // Constructor 3 (Single VCC transaction)
    constructor(context: Context, userId: String, sessionId: String, txnDate: String, transaction: VCCTransactionResponse) :
        this(2, context, transaction, userId, sessionId, txnDate)

    // Constructor 4 (ATU activation)
    constructor(context: Context, record: IsoDepCardReader, data: TopupViewModel, accessToken: String, action: Ref.ObjectRef<String?>) :
        this(3, context, record, accessToken, data, action)

    override fun call(): Any? {
        // The activation constructor stores the token in primaryValue and the view model in
        // secondaryValue, which is not the order its arguments arrive in, and the else branch
        // reads them back the same way.
        return when (responseType) {

            0 -> {
                // Null entries are skipped, so the PDF gets one row per non-null transaction; an
                // element of any other type makes the cast throw.
                val transactionList = ArrayList<TextFields>()

                (payload as ArrayList<*>).forEach { item ->
                    (item as VCCTransactionResponse?)?.let { txn ->
                        transactionList.add(CommonUtils.toTransactionDisplay(txn))
                    }
                }

                // The three strings are userId, sessionId and txnDate, in the order the history
                // constructor stored them.
                AppUtils.generateCardHistoryPdf(
                    context,
                    primaryValue as String,
                    secondaryValue as String,
                    extraValue as String,
                    transactionList
                )
            }

            // Job 1 (a push-library id store set-up merged into this class) is kept in
            // VccCallTaskUnusedKinds.kt, not built.

            2 -> {
                // Handling single VCC transaction PDF
                val singleTransactionList = arrayListOf(CommonUtils.toTransactionDisplay(payload as VCCTransactionResponse))
                // Uses the same PDF builder as the history job, with a one-element list.
                AppUtils.generateCardHistoryPdf(context, primaryValue as String, secondaryValue as String, extraValue as String, singleTransactionList)
            }

            else -> {
                // Handling ATU activation logic
                AtuActivationTask.performActivation(
                    context,
                    payload as IsoDepCardReader,
                    secondaryValue as TopupViewModel,
                    primaryValue as String,
                    extraValue as Ref.ObjectRef<String?>
                )
            }
        }
    }
}
