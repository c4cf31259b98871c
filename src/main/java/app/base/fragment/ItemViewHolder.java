/*
 * Holds direct references to the views of one payment-method list row, taken once from
 * PaymentMethodItemLayoutBinding so binding code need not look them up again.
 */
package app.base.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import databinding.PaymentMethodItemLayoutBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class ItemViewHolder extends ViewHolder {
    public final ConstraintLayout container;
    public final ImageView icon;
    public final ImageView badge;
    public final CheckBox checkBox;
    public final RadioButton radioButton;
    public final TextView title;
    public final TextView subtitle;

    /**
     * The binding's root is both the holder's item view and container. The field names differ from
     * the binding's: icon is cardImage, badge is defaultImage and subtitle is subTitle.
     */
    public ItemViewHolder(PaymentMethodItemLayoutBinding binding) {
        super(binding.rootView);
        this.container = binding.rootView;
        this.icon = binding.cardImage;
        this.title = binding.title;
        this.radioButton = binding.radioButton;
        this.checkBox = binding.checkBox;
        this.subtitle = binding.subTitle;
        this.badge = binding.defaultImage;
    }
}
