package app.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.d0_2;

/**
 * Subclasses fill their views from the item passed to bind.
 */
public abstract class BindableViewHolder extends d0_2 {
    public abstract void bind(Object obj);

    public BindableViewHolder(View view) {
        super(view);
    }
}
