package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import k3.a_2

abstract class BaseViewBindingAdapter( private val inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> a_2?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val  layoutInflater=LayoutInflater.from(parent.context)
        // RecyclerView attaches item views itself, so attachToRoot is false.
        val binding = inflateMethod(layoutInflater, parent,false)
        // A null binding throws NullPointerException here.
        return createViewHolder(binding!!)
    }

    abstract fun createViewHolder(binding: a_2): RecyclerView.ViewHolder
}
