package vcc.history.ui

import app.payment2.TransactionAdapter

/**
 * Posted to a wallet transaction list: shows (loading = true) or removes the trailing loading row
 * of its adapter after the current frame. kind: 0 the wallet screen, 1 the wallet history.
 */
class ScrollRunnable(val adapter: TransactionAdapter, val loading: Boolean, val kind: Int) : Runnable {
    override fun run() {
        adapter.setLoading(loading)
    }
}
