package cardpayment

/**
 * Listener of ExpDateEditText: after each edit it reports [onExpiryInvalid] for a complete but
 * invalid expiry and [onExpiryReset] otherwise (valid or empty input), so the screen can show or
 * clear its expiry error.
 */
interface ExpiryListener {
    fun onExpiryInvalid()

    fun onExpiryReset()
}
