/*
 * Shows a single notification's detail page in a web view. onCreate reads the id, title and type
 * from the arguments, and onViewCreated sets the type's title and icon, configures the web view
 * and starts LoadNotificationDetailCoroutine. The loaded flag is shared with that loader:
 * onBackAction retries the load and shows an error if no load has started, and onDestroyView hands
 * the notification to the activity-scoped StatusViewModel if it never loaded. The PageSession
 * presenter wires the API holder used for deletion and is released in onDestroy.
 */
package app.webpage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import api.client.ApiClient
import api.client.NotificationApi
import app.api.prepaid.PrepaidApiHolder
import app.callbacks.ClickHandler
import app.callbacks3.CallbackDispatcher
import app.notification.ConfirmDeleteNotificationDialogFragment
import app.notification.NotificationDetailView
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import com.google.gson.Gson
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentNotificationDetailsBinding
import com.renretia.unified.nets.entities.notification.NETSNotification
import com.renretia.unified.nets.utils.DiagnosticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prepaid.limits.MultiHandler
import ui.refundconfirmation.viewmodel.StatusViewModel

class NotificationDetailFragment :
    BaseViewBindingFragment<FragmentNotificationDetailsBinding>(NotificationDetailBindingInflater.INSTANCE),
    NotificationDetailView {

    /**
     * Null until onCreate, and stays null only when there are no arguments; a missing key in the
     * Bundle makes getLong return 0.
     */
    @JvmField var notificationId: Long? = null
    var notificationTitle: String? = null
    var notificationType: String? = null
    /**
     * Written only by LoadNotificationDetailCoroutine once it has called loadUrl.
     */
    @JvmField var loaded = false
    @JvmField val TAG = "NotificationDetailFragment"

    /**
     * Selector 0 gives the activity's store and selector 1 its default factory, so the view model
     * outlives this fragment's view.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: Lazy<StatusViewModel> = createViewModelLazy(
        StatusViewModel::class,
        ViewModelStoreLambda(this, 0) as () -> ViewModelStore,
        factoryProducer = ViewModelStoreLambda(this, 1) as () -> ViewModelProvider.Factory
    )

    /**
     * The session gets this fragment as its view, and the holder's payment service is also set as
     * its callback.
     */
    @JvmField var presenter: PageSession? = PageSession().also { session ->
        session.view = this
        val holder = PrepaidApiHolder(17)
        session.apiHolder = holder
        holder.paymentService = TaggedHolder(session, 7)
        holder.callback = holder.paymentService
        holder.refundService = MultiHandler(session, 14)
    }
    var loadingDialog: ConfirmDeleteNotificationDialogFragment? = null
    /**
     * Registered with the API client only when the token check returns null; loads the page again
     * once it runs.
     */
    val observer = Runnable {
        // Each run starts a new coroutine on the main dispatcher; load returns at once if a load
        // has already started.
        CoroutineScope(Dispatchers.Main).launch { LoadNotificationDetailCoroutine(this@NotificationDetailFragment).load() }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_notification_details
    override fun getTitleResId(): Int? = 2131821166
    override fun getToolbar() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.setCustomKey("id1", "NotificationDetail")
        
        val args = arguments
        notificationId = args?.getLong("args.ARG_NOTIFICATION_ID")
        notificationTitle = args?.getString("args.ARG_NOTIFICATION_TITLE")
        notificationType = args?.getString("args.ARG_NOTIFICATION_TYPE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Types without a case of their own fall to else; NPC and SYS get the default title but
        // have their own icons below.
        binding.titleText.setText(
            when (notificationType) {
                "NFP" -> 2131821613
                "PRM" -> 2131821615
                "TXN" -> 2131821617
                "VCC" -> 2131821618
                else -> 2131821616
            }
        )
        
        // NPC shares its icon with NFP and VCC.
        binding.closeImage.setImageResource(
            when (notificationType) {
                "NFP", "NPC", "VCC" -> 2131231068
                "PRM" -> 2131231089
                "TXN" -> 2131231015
                "SYS" -> 2131231011
                else -> 2131231050
            }
        )
        
        binding.subtitleText.setOnClickListener(ClickHandler(this, 26))
        
        with(binding.webView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
        }
        
        // Installed before the load below, so the first page load already goes through this
        // client.
        binding.webView.webViewClient = PageWebViewClient(this)
        
        // The loader switches to the IO dispatcher for the token check and comes back to the main
        // thread to touch the web view.
        CoroutineScope(Dispatchers.Main).launch {
            LoadNotificationDetailCoroutine(this@NotificationDetailFragment).load()
        }
    }

    /**
     * Swaps the web view and title row for the header bar, filled with the given texts and a fixed
     * icon.
     */
    fun showError(title: String, subtitle: String) {
        with(binding) {
            webView.visibility = View.GONE
            (mainTopBar.container as ConstraintLayout).visibility = View.VISIBLE
            (mainTopBar.primaryText as TextView).text = title
            (mainTopBar.secondaryView as TextView).setText(subtitle)
            (mainTopBar.accessory as ImageView).setImageResource(2131231064)
            subtitleText.visibility = View.GONE
            closeImage.visibility = View.GONE
            titleText.visibility = View.GONE
        }
    }

    /** Undoes [showError] when a page starts loading. */
    fun clearErrorState() {
        with(binding) {
            webView.visibility = View.VISIBLE
            (mainTopBar.container as ConstraintLayout).visibility = View.GONE
            subtitleText.visibility = View.VISIBLE
            closeImage.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is set to null so deleteNotification does nothing after destruction.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        // If no load ever started, the navigation action and the notification as JSON are posted
        // before the view is torn down; a missing id is sent as 0.
        if (!loaded) {
            viewModel.value.loadingState.setValue(BaseFragment.NavigationAction.NOTIFICATION_DETAIL.toString())
            val notification = NETSNotification(
                id = notificationId ?: 0L,
                type = notificationType,
                title = notificationTitle
            )
            viewModel.value.errorState.setValue(Gson().toJson(notification))
        }
        super.onDestroyView()
    }

    override fun dismissLoading() {
        hideKeyboard()
        // dismissAllowingStateLoss does not throw when the state has already been saved.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    override fun onBackAction() {
        // launch returns before the token check finishes, so the check below sees loaded as it was
        // before this retry.
        CoroutineScope(Dispatchers.Main).launch {
            LoadNotificationDetailCoroutine(this@NotificationDetailFragment).load()
        }
        if (!loaded) {
            showError("Data Not Found", "You are not authorized")
        }
    }

    override fun deleteNotification() {
        // Does nothing without an id or a presenter; otherwise it shows the default error on the
        // session's view and sends a one-id delete request, whose result goes to a
        // CallbackDispatcher on the holder.
        notificationId?.let { id ->
            presenter?.let { session ->
                session.view?.showDefaultError()
                session.apiHolder?.let { holder ->
                    val ids = ArrayList<Long>()
                    ids.add(id)
                    ApiClient.instance?.request(
                        (holder.service as NotificationApi).deleteNotifications(ids),
                        CallbackDispatcher(holder, 9)
                    )
                }
            }
        }
    }

}
