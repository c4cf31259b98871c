/*
 * Row holder with the same fields and wiring as CardItemViewHolder. It caches the root layout,
 * icon, label and radio button that a RadioItemBinding provides.
 */
package app.payment.list;

import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.renretia.unified.nets.customview.CustomTextView;

import app.binding.RadioItemBinding;

public final class SelectableCardViewHolder extends ViewHolder {

    public final ConstraintLayout root;
    public final ImageView icon;
    public final CustomTextView label;
    public final RadioButton radio;

    public SelectableCardViewHolder(RadioItemBinding binding) {

        // Passing rootView to ViewHolder makes it the row's itemView, and the same view is kept in
        // root.
        super(binding.rootView);

        this.root = binding.rootView;
        this.icon = binding.iconView;
        this.label = binding.labelText;
        this.radio = binding.radioButton;
    }
}
