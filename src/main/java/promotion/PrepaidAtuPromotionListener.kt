package promotion

/**
 * Told which button of PrepaidAtuPromotionDialog was used: onConfirm for the action button (set
 * up auto top-up), onDismiss for the secondary text (not now).
 */
interface PrepaidAtuPromotionListener {
    fun onConfirm()

    fun onDismiss()
}
