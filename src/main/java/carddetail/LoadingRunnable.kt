package carddetail

import app.card.detail.PrepaidHistoryAdapter

/**
 * Posted to the prepaid history list (PrepaidHistoryFragment, kind 1): adds the loading row at the
 * end of the list ([loading] true) or removes it, after the current layout pass.
 */
class LoadingRunnable(@JvmField val adapter: PrepaidHistoryAdapter, @JvmField val loading: Boolean, @JvmField val kind: Int) : Runnable {
    override fun run() {
        adapter.setLoading(loading)
    }
}
