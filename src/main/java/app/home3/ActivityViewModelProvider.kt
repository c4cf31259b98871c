package app.home3

/**
 * Supplies the activity's ViewModelStore (0), its default ViewModel factory (1)
 * or the fragment itself (any other key).
 */
class ActivityViewModelProvider(
    val fragment: HomeFragment,
    private val key: Int
) : () -> Any {

    override fun invoke(): Any = when (key) {
        // Activity-scoped store, so ViewModels kept here outlive this fragment and are shared
        // across the activity.
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment
    }
}
