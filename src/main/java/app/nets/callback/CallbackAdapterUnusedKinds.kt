/*
 * Routes callbacks from many unrelated interfaces through one object, picked by an integer kind
 * (switching) and a target whose concrete type depends on that kind. Each override casts target to
 * the type its branch expects, so a kind paired with the wrong target throws ClassCastException.
 * HTTP replies and failures go to SharedHelper handlers or to the presenter's handleFailure,
 * together with that presenter's result listener. Other overrides handle swipe-to-dismiss, dialog
 * buttons, analytics breadcrumbs, emoji load state and image plane fields. Both constructors fix
 * switching, and only the one-argument constructor also fills target.
 */
package app.nets.callback
import databinding.PrepaidRefundBinding
import app.network.callback.RefundPresenter
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.termination.PrepaidRefundResponse
import accountlisteners.AccountListener
import accounts.AccountPresenter
import cards.CardPresenter
import history.AnonymousHistoryPresenter
import historyview.HistoryView
import holders.ValueHolder
import profile.ProfilePresenter
import profilelisteners.ProfileListener
import sourcelisteners.FundingSourceListener
import sources.FundingSourcePresenter
import topup.TopUpPresenter
import transactions.TransactionPresenter
import retrofit2.Response as HttpResponse
import app.biometric4.SharedHelper as ResponseHandler
import app.ui.ResponseCallback as ResultListener

import accessibility.ViewCommand
import analytics.EventReceiver
import breadcrumbs.BreadcrumbProvider
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import concurrent.ResultFuture
import crashlog.BreadcrumbReceiver
import crashlog.LogTask
import dialogs.OptionsDialog
import emoji.EmojiLoader
import events.UiEventListener
import fontstate.FixedState
import fontstate.LoadCallback
import functions.Transform
import futures.AsyncTransform
import futures.FutureUtils
import futures.ResultCallback
import handlers.ActionHandler
import image.ImageHandle
import network.ApiCallback
import api.client.RawResponseCallback
import views.ViewUtils


/**
 * Members split off CallbackAdapter (moved verbatim): library internals, no caller. Not compiled.
 */
internal abstract class CallbackAdapterUnusedKinds : ResultCallback, RawResponseCallback, UiEventListener, AsyncTransform,
    EventReceiver, BreadcrumbProvider, Continuation<Any?, Any?>, ActionHandler, ViewCommand {
    /**
     * Set once by a constructor; it selects the branch in every when that reads the field, and so
     * decides what type target must be.
     */
    @JvmField val switching: Int
    /**
     * Every method reads this through an unchecked cast; setAnalyticsReceiver is the only method
     * that replaces it after construction.
     */
    @JvmField var target: Any? = null

    // The RawResponseCallback side and the kinds 4 and 17: no caller constructs these kinds (the live kinds are
    // 9, 14, 21, 25 and the statement share; they arrive as app.ui.ResponseCallback).
    override fun onSuccess2(response: HttpResponse<*>) {
        // Each kind pairs a presenter type with the listener type that its reply handler takes.
        // Any kind not listed falls to the profile branch, so an unlisted kind whose target is not
        // a ProfilePresenter throws ClassCastException.
        when (switching) {
            6 -> ResponseHandler.handleResponse(response, (target as CardPresenter).resultListener as ResultListener)
            7 -> ResponseHandler.handleResponse(response, (target as TopUpPresenter).resultListener as ResultListener)
            11 -> ResponseHandler.handleResponse(
                response,
                (target as FundingSourcePresenter).resultListener as FundingSourceListener
            )
            15 -> ResponseHandler.handleResponse(response, (target as AnonymousHistoryPresenter).resultListener)
            // Kind 18 uses the same TopUpPresenter as kind 7, but passes its listener as a
            // CallbackAdapter instead of a ResultListener.
            18 -> ResponseHandler.handleResponse(response, (target as TopUpPresenter).resultListener as CallbackAdapter)
            23 -> ResponseHandler.handleResponse(
                response,
                (target as TransactionPresenter).resultListener as CallbackRouter
            )
            28 -> ResponseHandler.handleResponse(response, (target as AccountPresenter).resultListener as AccountListener)
            else -> ResponseHandler.handleResponse(
                response,
                (target as ProfilePresenter).resultListener as ProfileListener
            )
        }
    }

    override fun onFailure2(e: Throwable) {
        // Mirrors onSuccess2 kind for kind, but passes the throwable to the presenter's own
        // handleFailure rather than to SharedHelper.
        when (switching) {
            6 -> {
                val presenter = target as CardPresenter
                presenter.handleFailure(e, presenter.resultListener as ResultListener)
            }
            7 -> {
                val presenter = target as TopUpPresenter
                presenter.handleFailure(e, presenter.resultListener as ResultListener)
            }
            11 -> {
                val presenter = target as FundingSourcePresenter
                presenter.handleFailure(e, presenter.resultListener as FundingSourceListener)
            }
            15 -> {
                val presenter = target as AnonymousHistoryPresenter
                presenter.handleFailure(e, presenter.resultListener)
            }
            18 -> {
                val presenter = target as TopUpPresenter
                presenter.handleFailure(e, presenter.resultListener as CallbackAdapter)
            }
            23 -> {
                val presenter = target as TransactionPresenter
                presenter.handleFailure(e, presenter.resultListener as CallbackRouter)
            }
            28 -> {
                val presenter = target as AccountPresenter
                presenter.handleFailure(e, presenter.resultListener as AccountListener)
            }
            else -> {
                val presenter = target as ProfilePresenter
                presenter.handleFailure(e, presenter.resultListener as ProfileListener)
            }
        }
    }

    /**
     * Reads kind, target and result from its parameters, not from the fields, so the branch taken
     * does not depend on how this instance was built.
     */
    fun runUnusedBranches(switching: Int, target: Any?, result: Any?) {
        when (switching) {
            17 -> {
                val ignored = result as String?
                val holder = target as ValueHolder
                // Takes the pending query and resets first to an empty string before building the
                // request.
                val query = holder.first as String?
                holder.first = ""
                val presenter = holder.fourth as AnonymousHistoryPresenter?
                if (presenter != null) {
                    // The request goes out only when the presenter, its api and the ApiClient
                    // instance are all non-null; otherwise nothing is sent. The reply arrives at a
                    // CallbackAdapter of kind 15 with the presenter as target, the kind that
                    // onSuccess2 here maps to AnonymousHistoryPresenter.
                    val request = AnonymousHistoryRequest(query)
                    val api = presenter.api
                    if (api != null) {
                        val client = ApiClient.instance
                        if (client != null) {
                            client.request(api.listUnlinkedCardTxns(request), CallbackAdapter(presenter, 15))
                        }
                    }
                }
            }
            4 -> {
                val ignored = result as Void?
            }
            17 -> ((target as ValueHolder).second as HistoryView).hideLoading()
        }
    }

    // UI hooks of interfaces that are in no file of the tree (UiEventListener, ActionHandler, dialogs.OptionsDialog,
    // MainActivity.backPressHandler); nothing calls them.
    override fun onStarted() {}
    override fun onShown() {}
    override fun onHidden() {}
    /**
     * Both dialog buttons do the same thing: they dismiss the OptionsDialog held as target.
     */
    override fun onPositiveClick() {
        OptionsDialog.dismissDialog(target as OptionsDialog)
    }

    override fun onBackPressed() {
        // When MainActivity has no back-press handler, the back press does nothing here.
        val handler = (target as MainActivity).backPressHandler
        handler?.handle()
    }

    override fun onNegativeClick() {
        OptionsDialog.dismissDialog(target as OptionsDialog)
    }


    constructor(switching: Int) {
        this.switching = switching
        // Kind 1 gets a new CancellationSignal as its target; every other kind gets a new Region.
        when (switching) {
            1 -> this.target = CancellationSignal()
            else -> this.target = Region()
        }
    }

    /**
     * target stays null until setAnalyticsReceiver assigns it; the bool argument is not read.
     */
    constructor(switching: Int, bool: Boolean) {
        this.switching = switching
    }

    override fun apply(input: Any?): ResultFuture {
        // Runs the Transform synchronously and wraps its result in an already-completed future.
        return FutureUtils.immediate((target as Transform).transform(input))
    }

    // Slides the view out towards the swipe direction and notifies the dismiss listener.
    override fun perform(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        // When the behavior refuses the view, nothing moves and false is returned.
        val canDismiss = behavior.canSwipeDismissView(view)
        var isRtl = false
        if (canDismiss) {
            val tagMap = ViewUtils.tagMap
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.layoutDirection == 1) {
                isRtl = true
            }
            val direction = behavior.swipeDirection
            // Example: with direction 0 in RTL, or direction 1 in LTR, a 300 px wide view is
            // offset by -300 (to the left); in the other two cases it is offset by +300.
            ViewUtils.offsetHorizontally(
                view,
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.listener
            listener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun setAnalyticsReceiver(receiver: BreadcrumbReceiver?) {
        // Stores the receiver that logAnalyticsEvent reads; passing null makes later events get
        // dropped silently.
        target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    fun realBuffer(): ByteBuffer {
        // realBuffer, getPixelStride and getRowStride all read the same Image.Plane target, so
        // they only work on an instance whose target is a plane.
        return (target as Image.Plane).buffer
    }

    override fun logAnalyticsEvent(params: Bundle, name: String) {
        val analyticsReceiver = target as BreadcrumbReceiver?
        if (analyticsReceiver != null) {
            try {
                // The breadcrumb is the event JSON behind a fixed prefix.
                val breadcrumb = "\$A\$:" + toEventJson(params, name)
                val core = analyticsReceiver.core
                // Time relative to the core's start, e.g. startTime 1000 and now 1500 give 500 ms.
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogTask(controller, elapsed, breadcrumb)
                // The log write runs on the controller's background worker, not on the calling
                // thread.
                controller.backgroundWorker.submit(task)
                return
            } catch (e: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null as Throwable?
                )
                return
            }
        }
    }

    fun loadState(): State<Boolean> {
        val loader = EmojiLoader.get()
        // When the loader already reports state 1, the result is a constant true; otherwise it is
        // a mutable false state, handed to a LoadCallback together with this object.
        if (loader.loadState() == 1) {
            return FixedState(true)
        }
        val state = mutableStateOf(false)
        loader.registerCallback(LoadCallback(state, this))
        return state
    }

    fun getPixelStride(): Int {
        return (target as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (target as Image.Plane).rowStride
    }

    override fun then(task: Task<Any?>): Any? {
        // Ignores the finished task and runs the Callable target synchronously, returning its
        // result as the continuation's value.
        return (target as Callable<*>).call()
    }

    override fun onException(e: Throwable) {
        (target as ImageHandle).close()
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(params: Bundle, name: String): String {
            // Example: the name "topup" with a bundle {amount=5} gives
            // {"name":"topup","parameters":{"amount":5}}.
            val json = JSONObject()
            val subtree = JSONObject()
            for (key in params.keySet()) {
                subtree.put(key, params.get(key))
            }
            json.put("name", name)
            json.put("parameters", subtree)
            return json.toString()
        }
    }

    // Kind 9 (prepaid refund screen, RefundPresenter) of app.nets.callback.CallbackAdapter: nothing
    // constructs it.
    fun onFailure3(switching: Int, target: Any?, response: BaseResponse<*>) {
        when (switching) {
            9 -> {
                val presenter = target as RefundPresenter
                val view = presenter.view
                // A null server message is shown as an empty string, and loading is hidden
                // afterwards.
                val message = response.errorResponse.message
                view.showError(message ?: "")
                presenter.view.hideLoading()
            }
        }
    }

    fun onSuccess(switching: Int, target: Any?, result: Any?) {
        when (switching) {
            9 -> {
                var lastDigits: String? = null
                val response = result as PrepaidRefundResponse?
                val presenter = target as RefundPresenter
                // Loading is hidden first; then the form content and the action button are removed
                // from view and the success panel is shown in their place.
                presenter.view.hideLoading()
                val fragment = presenter.view
                ((fragment.binding() as PrepaidRefundBinding).contentLayout.root as ScrollView).visibility = View.GONE
                (fragment.binding() as PrepaidRefundBinding).actionButton.visibility = View.GONE
                ((fragment.binding() as PrepaidRefundBinding).successLayout.root as ConstraintLayout).visibility =
                    View.VISIBLE
                val messageView: TextView =
                    (fragment.binding() as PrepaidRefundBinding).successLayout.messageText as CustomTextView
                val homeResponse = fragment.homeResponse
                // lastDigits stays null when there is no home response or no card number, and it
                // is passed to the message format either way.
                if (homeResponse != null) {
                    val cardNo = homeResponse.cardNo
                    if (cardNo != null) {
                        lastDigits = Strings.lastChars(4, cardNo)
                    }
                }
                messageView.text = fragment.getString(2131821871, lastDigits)
            }
        }
    }
}
