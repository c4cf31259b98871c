/*
 * Inflates each row through the binding function given to the constructor, without attaching it to
 * the parent. It then passes the binding to the subclass's createViewHolder to build the holder.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingAdapter( private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val  layoutInflater=LayoutInflater.from(parent.context)
        val binding = inflateMethod(layoutInflater, parent,false)
        // If the inflate function returns null, the !! throws a NullPointerException.
        return createViewHolder(binding!!)
    }

    abstract fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder
}
