package app.history.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.client.ApiClient
import api.client.NotificationApi
import app.binding.MainListBinding
import app.binding.FragmentInboxBinding
import app.binding.FragmentPrepaidHistoryLv2Binding
import app.binding.ListScreenBinding
import app.binding.WalletScreenBinding
import app.binding.RecyclerToolbarBinding
import app.card.detail.CardDetailFragment
import carddetail.LoadingRunnable as CardDetailScrollRunnable
import app.notification.NotificationDetailFragment
import app.ui3.ResponseHandler
import app.work.FlagDispatchTask
import com.renretia.unified.nets.utils.DiagnosticsLogger
import prepaid2.PrepaidHistoryFragment
import vcc.history.VccAllHistoryFragment as VccHistoryFragment
import vcc.history.ui.ScrollRunnable
import vcc.history.ui.WalletFragment

/**
 * One scroll listener shared by several screens. mode decides which type owner is cast to, and a
 * mismatch throws ClassCastException.
 */
class PaginationScrollListener(
    val owner: Any,
    val mode: Int
): RecyclerView.OnScrollListener() {
    /**
     * This runs on every scroll step. The per-screen flags stop a new page request while one is
     * still pending.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val f = owner as TransactionFilterFragment
                if (!f.loading && f.isKeepScroll) {
                    val linearLayoutManager =
                        (f.binding as MainListBinding).recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // Loads only on an exact match with the last adapter index, for example 19 for
                    // 20 items. An empty list makes the target -1.
                    if (pastVisibleItems == f.adapter.items.size - 1) {
                        f.loadTransactions()
                    }
                }
                return
            }
            1 -> {
                val f = owner as WalletFragment
                if (!f.loadingMore && f.hasMore) {
                    val linearLayoutManager =
                        (f.binding as WalletScreenBinding).recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // adapter!! throws if the fragment has no adapter yet.
                    if (pastVisibleItems == f.adapter!!.items.size - 1) {
                        f.loadTransactions()
                    }
                }
                return
            }
            2 -> {
                val f = owner as VccHistoryFragment
                if (!f.awaitingReload && f.hasMoreData) {
                    val linearLayoutManager =
                        (f.binding as ListScreenBinding).list.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == f.adapter!!.items.size - 1) {
                        val pending = DiagnosticsLogger.flushPending
                        f.adapter?.let {
                            // The flag is set before loading, so later scroll steps skip this
                            // block until it is cleared elsewhere.
                            f.awaitingReload = true
                            val listBinding = f.binding as ListScreenBinding
                            // Posted so it runs after this scroll callback returns, not during it.
                            listBinding.list.post(ScrollRunnable(it, true, 1))
                        }
                        f.presenter?.reload()
                    }
                }
                return
            }
            3 -> {
                val f = owner as CardDetailFragment
                if (!f.emptyState && f.firstLoad) {
                    val linearLayoutManager =
                        (f.binding as FragmentPrepaidHistoryLv2Binding).recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == f.adapter!!.items.size - 1) {
                        f.adapter?.let {
                            // emptyState serves as the busy flag for this screen and is raised
                            // before loading starts.
                            f.emptyState = true
                            val historyBinding = f.binding as FragmentPrepaidHistoryLv2Binding
                            historyBinding.recyclerView.post(CardDetailScrollRunnable(it, true, 0))
                        }
                        f.presenter?.also { presenter ->
                            presenter.loadData(
                                f.homeResponse?.let {
                                    it.par
                                } ?: ""
                            )
                        }
                    }
                }
                return
            }
            4 -> {
                val f = owner as PrepaidHistoryFragment
                if (!f.loading && f.initialized) {
                    val linearLayoutManager = (f.binding as RecyclerToolbarBinding).recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == f.adapter!!.items.size - 1) {
                        f.fetchData()
                    }
                }
                return
            }
            // Mode 5 (the RecyclerView fast-scroller's own scroll listener, merged into this class)
            // is kept in PaginationScrollListenerUnusedKinds.kt, not built.
            else -> {
                val f = owner as NotificationDetailFragment
                // Pages load only while both flags are false.
                if (!f.restoringScroll && !f.emptyStateAllowed) {
                    val xLayoutManager =
                        (f.binding as FragmentInboxBinding).recyclerView.layoutManager as LinearLayoutManager
                    val xVisibleItems = xLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (xVisibleItems == f.adapter.items.size - 1) {
                        val adapter = f.adapter
                        adapter.let {
                            // Raised before the request, so further scroll steps do not send it
                            // again.
                            f.restoringScroll = true
                            val binding = f.binding as FragmentInboxBinding
                            binding.recyclerView.post(FlagDispatchTask(it, true, 7))
                            f.presenter?.let { presenter ->
                                val repository = presenter.config
                                // No request is sent without a repository, and none is sent when
                                // ApiClient.instance is null.
                                if (repository != null) {
                                    val page = presenter.retries
                                    val pageSize = presenter.limit
                                    ApiClient.instance?.request(
                                        (repository.accountService as NotificationApi).listNotifications(pageSize, page),
                                        ResponseHandler(repository, 5)
                                    )
                                }
                            }
                        }
                        return
                    }
                    return
                }
                return
            }
        }
    }
}
