package ui.fragment

import app.dialog.ConfirmListener
import scanpay.confirm.Scan2PayConfirmFragment

class FragmentHolder(
    @JvmField val fragment: Scan2PayConfirmFragment
) : ConfirmListener {

    // The flag is ignored; the holder behaves as with the single-argument constructor.
    constructor(fragment: Scan2PayConfirmFragment, unusedFlag: Boolean) : this(fragment)

    override fun onDismiss() { }

    override fun onCancel() {
    }

    /**
     * Confirming pops the fragment's back stack at once; dismiss and cancel leave the screen as it
     * is.
     */
    override fun onConfirm() {
        fragment.popBackStackImmediate()
    }
}
