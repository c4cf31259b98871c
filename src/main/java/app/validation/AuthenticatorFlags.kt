package app.validation

import app.callbacks3.CallbackDispatcher

/** Input checks of the purse top-up card form (actions.PurseTopupStateCallback). */
object AuthenticatorFlags {
    /**
     * The expiry is typed as MM/YY. Anything typed that is not four digits, or whose month and
     * year CallbackDispatcher.isValidExpiry rejects (past, or more than 20 years ahead), is
     * invalid; an empty field is not reported yet.
     */
    @JvmStatic
    fun isExpiryInvalid(expiry: String): Boolean {
        if (expiry.isBlank()) return false
        val digits = expiry.filter { it.isDigit() }
        if (digits.length != 4) return true
        return !CallbackDispatcher().isValidExpiry(digits.substring(0, 2), digits.substring(2))
    }
}
