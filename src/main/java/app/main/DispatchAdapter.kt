/*
 * Adapts one class to several callback interfaces (LiveData observer, RxJava consumer and
 * combiner, activity-result, Play services success and fragment-result listener). A target object
 * and a kind number choose what each callback does. Every callback except a denied activity result
 * casts target to the type it expects, so a wrong pairing fails with a ClassCastException. apply
 * merges two API responses into the target home response, and onChanged reacts to boolean LiveData
 * values on a dashboard or prepaid home fragment.
 */
package app.main

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import actions.PurseTopUpFragment as ATUSetupScreenFragment
import atu.SetupCallback
import app.notify.HomePrepaidFragment as CardWatchFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.NPCTransactionList
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.utils.AppFlags
import app.home.PurseHomeFragment as DashboardFragment
import retrofit2.Response as ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import app.camera.CameraFragment as ScannerFragment
import purse2.PurseDialogFragment as MicrositeDialogFragment

class DispatchAdapter(val target: Any, val kind: Int) :
    Observer<Any?>,
    Consumer<Any?>,
    BiFunction<Any, Any, Any>,
    androidx.activity.result.ActivityResultCallback<Boolean>,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    FragmentResultListener {

    /**
     * Kind 4 (app.cardscan.CardTextAnalyzer's text-recognition task): the result goes to target, a
     * one-argument function (app.cardscan.SwitchLambda case 0).
     */
    override fun onSuccess(result: Any?) {
        (target as (Any?) -> Any?).invoke(result)
    }

    /**
     * Every kind, listed or not, calls target as a one-argument function with the value, so the
     * kind does not change the outcome here.
     */
    override fun accept(value: Any?) {
        when (kind) {
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            9 -> (target as (Any?) -> Any?).invoke(value)
            10 -> (target as (Any?) -> Any?).invoke(value)
            17 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    /**
     * A granted camera permission hides the keyboard and adds a ScannerFragment wired with
     * SetupCallback(setupFragment, 5) into flContainerExt. A denial only logs.
     */
    override fun onActivityResult(result: Boolean) {
        if (result as Boolean) {
            val setupFragment = target as ATUSetupScreenFragment
            setupFragment.hideKeyboard()
            setupFragment.addFragment(
                setupFragment.fragmentManager,
                R.id.flContainerExt,
                ScannerFragment(SetupCallback(setupFragment, 5))
            )
            return
        }
        Log.d("ATUSetupScreenFragment", "Camera permission is needed to scan card")
    }

    /**
     * Kind 28 (MICROSITE_DESTROY_REQUEST_KEY, registered by purse2.PurseDialogFragment when its web
     * page opens): the page is gone, so the dialog it hid shows again and the listener is dropped.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val microsite = (target as MicrositeDialogFragment)
        microsite.dialog?.show()
        val parentFragmentManager = microsite.parentFragmentManager
        parentFragmentManager.clearFragmentResultListener("MICROSITE_DESTROY_REQUEST_KEY")
    }

    override fun onChanged(value: Any?) {
        val owner = target
        when (kind) {
            // Kind 22: a true value marks a pending check on the dashboard and sets appRestartLive
            // back to false, while a false value does nothing.
            22 -> {
                val loaded = value as Boolean
                val dashboard = owner as DashboardFragment
                val flag = AppFlags.DEFAULT_FLAG
                if (loaded) {
                    dashboard.pendingCheck = true
                    dashboard.viewModel.appRestartLive.setValue(false)
                }
            }
            else -> {
                val visible = value as Boolean
                val readerWatcher = owner as CardWatchFragment
                val flag = AppFlags.DEFAULT_FLAG
                if (visible) {
                    val now = SystemClock.elapsedRealtime()
                    // A signed-in session (the home's refresh) loads the prepaid card list, at most
                    // once per reconnectDelayMs. With a delay of 2000 and a last run at 10000, the
                    // next run needs now > 12000. The timestamp is set before launching, so a
                    // quick second event is dropped.
                    if (now - readerWatcher.lastUpdateTime > readerWatcher.reconnectDelayMs) {
                        readerWatcher.lastUpdateTime = now
                        // The request is started on Dispatchers.Default, off the main thread.
                        CoroutineScope(Dispatchers.Default).launch {
                            readerWatcher.presenter?.loadNpcCards()
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines a card-info response and a transaction-list response into the target
     * NPCHomeResponse, which is changed in place and returned inside a new success response.
     */
    override fun apply(t1: Any, t2: Any): Any {
        val first = t1 as ApiResponse<NpcCardInfo>
        val second = t2 as ApiResponse<NPCTransactionList>
        // Each half is applied only when its HTTP call succeeded and returned a body, and a failed
        // half leaves the home's earlier fields as they were.
        val successful = first.raw().isSuccessful
        val home = target as NPCHomeResponse
        if (successful) {
            val cardInfo = first.body()
            if (cardInfo != null) {
                home.balance = cardInfo.balance
                home.walletStatus = cardInfo.walletStatus
                home.transitStatus = cardInfo.transitStatus
            }
        }
        if (second.raw().isSuccessful) {
            val transactionList = second.body()
            if (transactionList != null) {
                val transactions = transactionList.transactions
                // A null or empty transaction list leaves both transaction fields unset; otherwise
                // the first entry becomes recentTransaction.
                if ((transactions?.size ?: 0) > 0) {
                    val transactions1 = transactionList.transactions
                    home.recentTransaction = transactions1?.get(0)
                    home.listTransaction = transactionList.transactions
                }
            }
        }
        // The result always reports code 200, even when both calls failed, so the outcome shows
        // only in the home fields. The localhost request is there because okhttp's
        // Response.Builder refuses to build without a request.
        return ApiResponse.success(
            home,
            Response.Builder().code(200).message("OK").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url("http://localhost/").build()).build()
        )
    }
}
