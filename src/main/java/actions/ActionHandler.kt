package actions

/**
 * Actions the web sign-in screen hands to its registration dialog (app.support2.TaggedHolder kind
 * 28, NextgenRegisterDialogFragment.observer): load the page URL or open the login prompt.
 */
interface ActionHandler {
    fun loadUrl()

    fun showLoginPrompt()
}
