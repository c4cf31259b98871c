package app.nfc.ui

/**
 * An activity that can host the NFC process screen with no card state of its own yet;
 * CompleteProcessFragment checks for it when attached.
 */
interface EmptyState
