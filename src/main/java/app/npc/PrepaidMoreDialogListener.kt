package app.npc

/**
 * Receives the choice made in [PrepaidMoreDialogFragment]: one of the four options, cancel or
 * close, and the dismissal that always follows.
 */
interface PrepaidMoreDialogListener {
    fun onOption1()

    fun onOption2()

    fun onOption3()

    fun onOption4()

    fun onCancelClicked()

    fun onCloseClicked()

    fun onDismiss()
}
