package actions

/**
 * Actions a card home or web page screen hands to its dialogs (app.support2.TaggedHolder): load the
 * page URL, open the card picker, options, confirmation, limit or notice screens, the login prompt
 * or the feature screen.
 */
interface ActionHandler {
    fun loadUrl()

    fun showCardPicker()

    fun showCardOptions()

    fun showCardConfirmation()

    fun showLoginPrompt()

    fun showFeatureDialog()

    fun showCardLimitDialog()

    fun showCardNoticeDialog()
}
