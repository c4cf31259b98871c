/*
 * RecyclerView holder for a row with a radio button. It keeps the row's root layout, icon, label
 * and radio button from the binding, so an adapter can update them directly.
 */
package app.payment.list;

import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.renretia.unified.nets.customview.CustomTextView;

import app.binding.RadioItemBinding;

public final class CardItemViewHolder extends ViewHolder {

    public final ConstraintLayout root;
    public final ImageView icon;
    public final CustomTextView label;
    public final RadioButton radio;

    public CardItemViewHolder(RadioItemBinding binding) {

        // The binding's root view becomes itemView, and the same view is also stored as root.
        super(binding.rootView);

        this.root = binding.rootView;
        this.icon = binding.iconView;
        this.label = binding.labelText;
        this.radio = binding.radioButton;
    }
}
