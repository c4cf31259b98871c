package purse2

/**
 * What the screen that shows the purse API sheet (ApiDialogFragment) does with its two buttons:
 * register or update the card's auto top-up, or activate it (detailcallbacks.PurseDetailCallback
 * for the purse detail screen, homecallbacks.HomeDialogCallback for the purse home tab).
 */
interface DetailsDialogFragment {
    fun onRegisterOrUpdate()

    fun onActivate()
}
