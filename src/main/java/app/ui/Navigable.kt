package app.ui

/** A screen that reacts when the session expires (BaseDialogActivity.checkSessionAndNavigate). */
interface Navigable {
    fun onSessionExpired()
}
