/*
 * Inflates the prompt list layout, whose root must be a RecyclerView, and wraps it in a
 * DualListBinding. The same view fills both of its fields, and INFLATER is the shared instance.
 */
package app.pagelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DualListBinding

class InflateSmartPromptBinding : (LayoutInflater, ViewGroup?, Boolean) -> DualListBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): DualListBinding {
        // Inflates without attaching and adds the view only when attachToParent is true. A null
        // parent in that case throws.
        val view = layoutInflater.inflate(2131493060, viewGroup, false)
        if (attachToParent) {
            viewGroup!!.addView(view)
        }
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val recyclerView = view as RecyclerView
        return DualListBinding(recyclerView, recyclerView)
    }

    companion object {
        val INFLATER: InflateSmartPromptBinding = InflateSmartPromptBinding()
    }
}
