package app.notification

/**
 * Merged holder of a callback [target] and the [kind] of use it serves. Kind 12: the prepaid
 * top-up page's redirect target (TopupWebViewClient pops that TopupFragment on the callback URL).
 */
class NotificationPayload(@JvmField val target: Any?, @JvmField val kind: Int)
