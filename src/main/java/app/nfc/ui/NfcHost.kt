package app.nfc.ui

/**
 * Ties a bottom sheet of the NFC process screen (step 3, resume, unable to detect) back to the
 * screen that opened it, so the sheet's buttons can continue the process there.
 */
class NfcHost(@JvmField val processFragment: CompleteProcessFragment)
