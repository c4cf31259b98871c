/*
 * Casts the parent fragment to HomeFragment and cancels its pending work.
 */
package app.home2

import app.home3.HomeFragment

suspend fun cancelHomePendingWork(fragment: ScanpayFragment) {
    val home = fragment.parentFragment as HomeFragment
    home.cancelPendingWork()
}
