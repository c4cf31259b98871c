/*
 * Supplies, by kind, the fragment itself, the activity's ViewModelStore, or the activity's default
 * ViewModel factory. Any kind other than 0 needs the fragment attached to an activity.
 */
package app.nfc.ui

class OwnerStoreProvider(
    val fragment: CompleteProcessFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> fragment
            1 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
}
