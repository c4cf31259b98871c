package app.listener

/**
 * Told by a form field's watcher (app.refund2.EditTextWatcher) that the field's text changed, so
 * the form can check its fields again (AutopassRefundRequestFragment.amountWatcher).
 */
fun interface FieldListener {
    fun onFieldChanged()
}
