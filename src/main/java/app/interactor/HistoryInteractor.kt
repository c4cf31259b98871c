package app.interactor

import app.biometric4.SharedHelper

/**
 * Holder of the on-card history export (HistoryExportFragment, kind 17): its [callback] takes the
 * export outcome. LambdaDispatcher kind 8 reads that callback as [value] when the PDF is written.
 */
class HistoryInteractor(kind: Int) : SharedHelper(kind) {
    val value: Any? get() = callback
}
