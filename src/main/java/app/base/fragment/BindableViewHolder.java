/*
 * RecyclerView view holder for the given item view whose subclasses must fill it from one item in
 * bind.
 */
package app.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class BindableViewHolder extends ViewHolder {
    public abstract void bind(Object item);

    public BindableViewHolder(View view) {
        super(view);
    }
}
