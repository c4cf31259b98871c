package app.nets.payment

import androidx.fragment.app.Fragment

/**
 * Extracted from NfpPaymentFragment.
 * Every [kind] supplies the same fragment.
 */
class FragmentSupplier(
    private val fragment: NfpPaymentFragment,
    private val kind: Int
) : (() -> Fragment) {

    /**
     * Every branch returns the same instance, so kind never changes the result.
     */
    override fun invoke(): Fragment = when (kind) {
        0 -> fragment
        1 -> fragment
        else -> fragment
    }
}
