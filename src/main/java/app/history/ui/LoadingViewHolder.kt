package app.history.ui

import android.view.View
import app.base.fragment.BindableViewHolder

/**
 * The trailing "loading more" row of a paged transaction list (TransactionAdapter view type 2, the
 * null entry FlagDispatchTask kind 1 adds while a page loads). It shows its layout as inflated and
 * binds nothing (TransactionAdapter casts every holder to BindableViewHolder and binds only non-null
 * entries). kind: 0 the VCC list, 1 the prepaid list.
 */
class LoadingViewHolder(view: View, val kind: Int) : BindableViewHolder(view) {
    override fun bind(obj: Any?) {}
}
