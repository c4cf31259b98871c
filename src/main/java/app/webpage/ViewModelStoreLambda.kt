package app.webpage

// Selector 0 supplies the activity's ViewModelStore, any other value its default factory.
class ViewModelStoreLambda(val fragment: NotificationDetailFragment, val selector: Int) : () -> Any {
    override fun invoke(): Any {
        return when (selector) {
            // Both branches use the activity, so the view model is shared across that activity's
            // fragments.
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
