/*
 * Starts the next page load for one of six list screens once the user scrolls the last adapter
 * item fully into view. The mode set at construction picks the fragment type that owner is cast
 * to, the two flags that guard the load and the load that runs. Modes 0 to 4 each name one screen,
 * and every other value falls to the notification screen.
 */
package app.history.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.client.ApiClient
import api.client.NotificationApi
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

class PaginationScrollListener(
    val owner: Any,
    val mode: Int
): RecyclerView.OnScrollListener() {
    /**
     * Every branch uses the same bottom test. With 20 items the last index is 19, so only a last
     * completely visible position of 19 loads, and 18 does nothing. An empty adapter gives -1,
     * which matches the NO_POSITION value LinearLayoutManager returns when no item is fully
     * visible, so an empty list also passes the test.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                // owner must be the type this mode expects, or the cast throws ClassCastException.
                val fragment = owner as TransactionFilterFragment
                // Mode 0 loads only when loading is false and isKeepScroll is true.
                if (!fragment.loading && fragment.isKeepScroll) {
                    val linearLayoutManager =
                        fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter.items.size - 1) {
                        fragment.loadTransactions()
                    }
                }
                return
            }
            1 -> {
                val fragment = owner as WalletFragment
                if (!fragment.loadingMore && fragment.hasMore) {
                    val linearLayoutManager =
                        fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter!!.items.size - 1) {
                        fragment.loadTransactions()
                    }
                }
                return
            }
            2 -> {
                val fragment = owner as VccHistoryFragment
                // This branch sets awaitingReload itself before reloading, so later scroll
                // callbacks fail this guard while the flag stays true.
                if (!fragment.awaitingReload && fragment.hasMoreData) {
                    val linearLayoutManager =
                        fragment.binding.list.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter!!.items.size - 1) {
                        val pending = DiagnosticsLogger.flushPending
                        fragment.adapter?.let {
                            fragment.awaitingReload = true
                            // The ScrollRunnable is posted, not run inline, so it runs on the UI
                            // thread after this callback returns. presenter.reload() below is
                            // therefore called before the runnable runs.
                            fragment.binding.list.post(ScrollRunnable(it, true, 1))
                        }
                        fragment.presenter?.reload()
                    }
                }
                return
            }
            3 -> {
                val fragment = owner as CardDetailFragment
                // On the card detail screen, emptyState acts as the in-flight flag and is set to
                // true before the load. firstLoad must also be true.
                if (!fragment.emptyState && fragment.firstLoad) {
                    val linearLayoutManager =
                        fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter!!.items.size - 1) {
                        fragment.adapter?.let {
                            fragment.emptyState = true
                            fragment.binding.recyclerView.post(CardDetailScrollRunnable(it, true, 0))
                        }
                        // No request is made when presenter is null. The argument is
                        // homeResponse's par, or an empty string when that chain yields null.
                        fragment.presenter?.also { presenter ->
                            presenter.loadData(
                                fragment.homeResponse?.let {
                                    it.par
                                } ?: ""
                            )
                        }
                    }
                }
                return
            }
            4 -> {
                val fragment = owner as PrepaidHistoryFragment
                if (!fragment.loading && fragment.initialized) {
                    val linearLayoutManager = fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter!!.items.size - 1) {
                        fragment.fetchData()
                    }
                }
                return
            }
            // Mode 5 (the RecyclerView fast-scroller's own scroll listener, merged into this class)
            // is kept in PaginationScrollListenerUnusedKinds.kt, not built.
            else -> {
                val fragment = owner as NotificationDetailFragment
                // Any other mode is the notification screen, which loads only while
                // restoringScroll and emptyStateAllowed are both false.
                if (!fragment.restoringScroll && !fragment.emptyStateAllowed) {
                    val linearLayoutManager =
                        fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pastVisibleItems == fragment.adapter.items.size - 1) {
                        val adapter = fragment.adapter
                        adapter.let {
                            fragment.restoringScroll = true
                            fragment.binding.recyclerView.post(FlagDispatchTask(it, true, 7))
                            fragment.presenter?.let { presenter ->
                                val repository = presenter.config
                                // Without the presenter's config, only the posted FlagDispatchTask
                                // runs and no page is fetched. Nothing is sent either when
                                // ApiClient.instance is null.
                                if (repository != null) {
                                    val page = presenter.retries
                                    val pageSize = presenter.limit
                                    // listNotifications takes the presenter's limit first and its
                                    // retries second. The response goes to a ResponseHandler built
                                    // with the same config and mode 5.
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
