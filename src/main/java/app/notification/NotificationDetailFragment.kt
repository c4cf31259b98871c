/*
 * Shows the notification inbox as a recycler list with a selection bar for select-all and delete,
 * and switches between a content layout and an error layout. When the view is created it asks for
 * the notification count. It then either rebuilds the list from the presenter's queue at the saved
 * scroll position, or fetches a page with listNotifications. Scroll state is saved on pause and in
 * reloadNotifications, and restored only after items are re-added. emptyStateAllowed, set from the
 * hasMore flag of showNotifications, decides whether the empty view may replace the list.
 */
package app.notification

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.NotificationApi
import app.binding.FragmentInboxBinding
import app.callbacks.HolderCallbackRelay
import app.handlers.BundleResultHandler
import app.history.ui.PaginationScrollListener
import app.requests.DeleteNotificationsCallback
import app.responses.HolderCardServiceRelay
import app.ui.BaseViewBindingFragment
import app.notification.NotificationClickListener as CallbackDispatcher
import app.viewmodel.Presenter
import app.work.FlagDispatchTask
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.notification.NETSNotification
import java.util.AbstractList

class NotificationDetailFragment : BaseViewBindingFragment<FragmentInboxBinding>(Layouts.INSTANCE), View.OnClickListener, NotificationDetailView {

    val presenter: Presenter? = Presenter(this)
    lateinit var adapter: NotificationAdapter
    var restoringScroll = false
    /**
     * Set to !hasMore by showNotifications. When false, updateEmptyViews leaves visibility alone
     * and reloadNotifications returns before its empty-state handling.
     */
    var emptyStateAllowed = false
    /**
     * Layout manager state saved in onPause and reloadNotifications. In onViewCreated, a non-null
     * value together with a presenter queue means the list is rebuilt from memory instead of
     * refetched.
     */
    var scrollState: Parcelable? = null
    /**
     * Holds the current confirmation dialog so that dismissLoading can close it and clear the
     * reference.
     */
    var confirmDialog: ConfirmDeleteNotificationDialogFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_inbox
    }

    override fun getTitleResId(): Int? {
        return R.string.smrt_mobile_app_169340
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun dismissLoading() {
        hideKeyboard()
        // dismissAllowingStateLoss avoids the exception that dismiss would throw after the
        // fragment's state has been saved.
        confirmDialog?.dismissAllowingStateLoss()
        confirmDialog = null
    }

    /**
     * Builds a fresh deleteIds list on each call and skips null entries. For example, a selection
     * of [A, null, B] gives [A.id, B.id]. The delete request goes out only when both config and
     * ApiClient.instance are non-null; otherwise the IDs are stored but nothing is sent.
     */
    override fun deleteNotification() {
        val presenter = presenter ?: return
        val selected = adapter.selectedItems
        presenter.host?.showDefaultError()
        presenter.deleteIds = ArrayList()
        for (notification in selected) {
            if (notification != null) {
                presenter.deleteIds!!.add(notification.id)
            }
        }
        val config = presenter.config
        if (config != null) {
            val ids = presenter.deleteIds!!
            val apiClient = ApiClient.instance
            if (apiClient != null) {
                // The cast throws ClassCastException if accountService is not a NotificationApi.
                apiClient.request((config.accountService as NotificationApi).deleteNotifications(ids), DeleteNotificationsCallback(config, 9))
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.delete_button -> {
                activity?.run {
                    // Drops the reference to any earlier dialog before the new one is stored.
                    confirmDialog?.run { confirmDialog = null }
                    ConfirmDeleteNotificationDialogFragment(this@NotificationDetailFragment).apply {
                        confirmDialog = this
                        show(this@NotificationDetailFragment.parentFragmentManager, ConfirmDeleteNotificationDialogFragment::class.java.simpleName)
                    }
                }
            }
            R.id.select_all_button -> {
                val adapter = adapter
                val items = adapter.items
                // Selectable items are the non-null ones whose timeText is null or empty.
                val filteredList = items.filterNotNull().filter { it.timeText.isNullOrEmpty() }
                // Deselect everything when nothing is selectable or all selectable items are already selected
                if (filteredList.all { it.isSelected }) {
                    // Both branches set isSelected on every non-null item, not only the selectable
                    // ones.
                    items.map { it?.isSelected = false }
                } else {
                    items.map { it?.isSelected = true }
                }
                // The count label is refreshed before the list redraws, so both show the same
                // selection.
                adapter.fragment?.updateSelectionCount()
                adapter.notifyDataSetChanged()
            }
            R.id.select_bar -> showErrorState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so results under this key reach
        // BundleResultHandler only while the fragment is started, and the listener is removed when
        // it is destroyed.
        this.parentFragmentManager.setFragmentResultListener("NotificationDetailRequest", this, BundleResultHandler(this, 10))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Kept so that onViewCreated can restore the position when the view is recreated from the
        // back stack.
        scrollState = binding.recyclerView.layoutManager?.onSaveInstanceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val i = 0
        // The same 0 is passed to the dispatcher and used below as the scroll position, so the
        // list starts at the top.
        getToolbar()?.setNavigationOnClickListener(CallbackDispatcher(this, i))
        // presenter is a val holding a non-null instance, so this block runs and adapter is
        // initialised before showContentState below touches it.
        presenter?.let {
            adapter = NotificationAdapter(this)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.scrollToPosition(i)
            binding.recyclerView.addOnScrollListener(PaginationScrollListener(this, 6))
        }
        showContentState()
        binding.selectionBar.setOnClickListener(this)
        binding.selectAllButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        presenter?.let {
            val config = it.config
            if (config != null) {
                val apiClient = ApiClient.instance
                if (apiClient != null) {
                    apiClient.request((config.accountService as NotificationApi).getNotificationCount(), HolderCallbackRelay(config, 9))
                }
            }
        }

        // True only when both scrollState and presenter.queue are non-null. On first creation
        // scrollState is null, so the list is fetched.
        val isConsumed = scrollState?.let {
            presenter?.queue?.let { true } ?: false
        } ?: false
        if (isConsumed) {
            presenter?.queue.let {
                // Passing !emptyStateAllowed as hasMore makes showNotifications write the same
                // value back: true gives hasMore false, and !false gives true again.
                val isRequestError = !emptyStateAllowed
                showNotifications(it, isRequestError)
                // Restored after the items are added, so the saved positions exist.
                binding.recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
            }
        } else {
            showDefaultError()
            presenter?.let {
                val config = it.config
                if (config != null) {
                    val limit = it.limit
                    val retries = it.retries
                    val apiClient = ApiClient.instance
                    if (apiClient != null) {
                        // Fetches a page sized by the presenter's limit and retries;
                        // HolderCardServiceRelay receives the response.
                        apiClient.request((config.accountService as NotificationApi).listNotifications(limit, retries), HolderCardServiceRelay(config, 5))
                    }
                }
            }
        }
    }

    fun updateSelectionCount() {
        val count = adapter.selectedItems.size
        val selectedItems = getString(R.string.smrt_mobile_app_163295, count)
        binding.selectedCount.text = selectedItems

        // The delete button is enabled and the count label shown only when at least one item is
        // selected.
        if (count > 0) {
            binding.deleteButton.isEnabled = true
            binding.selectedCount.visibility = View.VISIBLE
        } else {
            binding.deleteButton.isEnabled = false
            binding.selectedCount.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the fragment is not attached, since context is null then. Items are
     * appended to the adapter, not swapped in. The posted task runs on the recycler view's message
     * queue after the current frame.
     */
    fun showNotifications(notifications: AbstractList<NETSNotification>?, hasMore: Boolean) {
        if (context != null) {
            val adapter = adapter
            restoringScroll = false
            binding.recyclerView.post(FlagDispatchTask(adapter, false, 7))
            emptyStateAllowed = !hasMore
            if (notifications != null) {
                val context = requireContext()
                adapter.addNotifications(context, notifications)
            }
            updateEmptyViews()
        }
    }

    /**
     * Clears items and date headers, then re-adds the whole presenter queue; the !! throws if the
     * queue is null. Only when the rebuilt list is empty and the empty state is allowed does it
     * fall through to showContentState and updateEmptyViews. For example, zero items with
     * emptyStateAllowed true shows the empty view.
     */
    fun reloadNotifications() {
        scrollState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        adapter.also {
            it.items.clear()
            it.dateHeaders.headers.clear()
            it.notifyDataSetChanged()
        }.run {
            val context = requireContext()
            addNotifications(context, this@NotificationDetailFragment.presenter?.queue!!)
            this@NotificationDetailFragment.updateSelectionCount()
            this@NotificationDetailFragment.binding.recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
            if (this.items.isNotEmpty() || !emptyStateAllowed) {
                return
            }
        }
        showContentState()
        updateEmptyViews()
    }

    fun updateEmptyViews() {
        // Skipped while selectionMode is true (set by showErrorState) or while more pages are
        // expected. An empty list hides the list container and selection bar and shows emptyView.
        if (!adapter.selectionMode && emptyStateAllowed) {
            binding.listContainer.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
            binding.emptyView.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            binding.selectionBar.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun showErrorState() {
        binding.contentContainer.visibility = View.GONE
        binding.errorContainer.visibility = View.VISIBLE
        binding.selectionBar.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
        adapter.run {
            // selectionMode true also stops updateEmptyViews from changing visibility until
            // showContentState resets it.
            selectionMode = true
            adapter.notifyDataSetChanged()
        }
        trackScreenView(R.string.smrt_mobile_app_169339)
    }

    fun showContentState() {
        binding.contentContainer.visibility = View.VISIBLE
        binding.errorContainer.visibility = View.GONE
        binding.selectionBar.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
        adapter.run {
            selectionMode = false
            adapter.notifyDataSetChanged()
        }
    }
}

/** The inbox binding inflater (InboxFragmentInflater). */
private object Layouts {
    /**
     * Passed to the base fragment's constructor to inflate FragmentInboxBinding.
     */
    val INSTANCE: (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> FragmentInboxBinding = InboxFragmentInflater.INFLATER
}
