package app.nfc.ui

/**
 * The "outstanding amount" dialog that MainActivity keeps while the NFC process screen is up:
 * messages for it are shown in that screen's progress panel.
 */
class BindingHolder(@JvmField val fragment: CompleteProcessFragment?)
