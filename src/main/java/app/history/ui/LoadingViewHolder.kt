package app.history.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The trailing "loading more" row of a paged transaction list (TransactionAdapter view type 2, the
 * null entry FlagDispatchTask kind 1 adds while a page loads). It shows its layout as inflated and
 * binds nothing. kind: 0 the VCC list, 1 the prepaid list.
 */
class LoadingViewHolder(view: View, val kind: Int) : RecyclerView.ViewHolder(view)
