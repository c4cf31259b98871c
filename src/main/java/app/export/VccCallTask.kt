package app.export

import android.content.Context
import app.atu.AtuActivationTask
import app.atu.TopupViewModel
import app.compat2.IsoDepCardReader
import app.receiver.AppIdStore
import app.receiver.AppIdTask
import app.ui.util.CommonUtils
import app.util.AppUtils
import collections.ListUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.TextFields
import kotlin.jvm.internal.x_2
import messaging.MessagingClient
import metadata.AppMetadata
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledThreadPoolExecutor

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

    // Constructor 2 (AppIdStore)
    constructor(context: Context, execService: ScheduledThreadPoolExecutor, instantiator: FirebaseMessaging, idHolder: AppMetadata, init: MessagingClient) :
        this(1, context, execService, instantiator, idHolder, init)

    // Constructor 3 (Single VCC transaction)
    constructor(context: Context, userId: String, sessionId: String, txnDate: String, transaction: VCCTransactionResponse) :
        this(2, context, transaction, userId, sessionId, txnDate)

    // Constructor 4 (ATU activation)
    constructor(context: Context, record: IsoDepCardReader, data: TopupViewModel, accessToken: String, action: x_2) :
        this(3, context, record, accessToken, data, action)

    /**
     * One Callable runs four jobs, picked by the responseType that each secondary constructor
     * sets. The generic fields hold different values per job, so each cast here must follow that
     * constructor's argument order. In the activation job, primaryValue holds the access token and
     * secondaryValue holds the view model, which is why they are passed in swapped order.
     */
    override fun call(): Any? {
        return when (responseType) {

            // Null entries are skipped. For both PDF jobs, primaryValue, secondaryValue and
            // extraValue are userId, sessionId and txnDate, in that order.
            0 -> {
                val transactionList = ArrayList<TextFields>()

                (payload as ArrayList<*>).forEach { item ->
                    (item as VCCTransactionResponse?)?.let { txn ->
                        transactionList.add(CommonUtils.toTransactionDisplay(txn))
                    }
                }

                AppUtils.generateCardHistoryPdf(
                    context,
                    primaryValue as String,
                    secondaryValue as String,
                    extraValue as String,
                    transactionList
                )
            }

            1 -> {
                // Handling AppIdStore logic
                val executor = payload as ScheduledThreadPoolExecutor
                // Locking on the class lets concurrent calls create at most one store at a time.
                // The store is held only weakly, so once it is collected the next call builds and
                // initializes a new one.
                val appIdStore: AppIdStore = synchronized(AppIdStore::class.java) {
                    val cachedRef = AppIdStore.instanceRef?.get() as AppIdStore?
                    cachedRef ?: run {
                        // Mode 0 is Context.MODE_PRIVATE.
                        val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                        val newStore = AppIdStore(preferences, executor).apply { initialize() }
                        AppIdStore.instanceRef = WeakReference(newStore)
                        newStore
                    }
                }

                // The constructed AppIdTask is the result of call().
                AppIdTask(
                    primaryValue as FirebaseMessaging,
                    secondaryValue as AppMetadata,
                    appIdStore,
                    extraValue as MessagingClient,
                    context,
                    executor
                )
            }

            // The single transaction is wrapped in a one-element list so it uses the same PDF path
            // as the history.
            2 -> {
                // Handling single VCC transaction PDF
                val singleTransactionList = ListUtils.toArrayList(CommonUtils.toTransactionDisplay(payload as VCCTransactionResponse))
                AppUtils.generateCardHistoryPdf(context, primaryValue as String, secondaryValue as String, extraValue as String, singleTransactionList)
            }

            else -> {
                // Handling ATU activation logic
                AtuActivationTask.performActivation(
                    context,
                    payload as IsoDepCardReader,
                    secondaryValue as TopupViewModel,
                    primaryValue as String,
                    extraValue as x_2
                )
            }
        }
    }
}
