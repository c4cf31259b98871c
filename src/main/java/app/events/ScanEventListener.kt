package app.events

/**
 * Events of a card-reading prompt: the user asks for the tutorial, cancels the scan, or the prompt
 * is hidden. app.callback.CallbackHolder implements it (kind 8 reads a StateHolder's value on
 * cancel, other kinds dismiss MainActivity's back dialog).
 */
interface ScanEventListener {
    fun onShowTutorialRequested()

    fun onScanCancelled()

    fun onHide()
}
