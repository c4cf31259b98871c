package app.dialog

/**
 * The two actions of the attention dialog that CompleteProcessFragment shows for an expired
 * activation card (BiometricCompat implements it, next to DismissListener): [openWebsite] opens the
 * page that lists where to buy a card, [showRegistrationSheet] opens the ATU registration step.
 */
interface ActionCallback {
    fun openWebsite()

    fun showRegistrationSheet()
}
