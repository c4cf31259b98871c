package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Views of R.layout.payment_method_item_layout (a saved-card row of the card pickers), built by
 * app.base.fragment.PaymentItemBindingInflater: checkbox, cardImage, default_image, radioButton,
 * sub_title, title (the row's "layout" container is only checked for presence).
 */
public final class PaymentMethodItemLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox checkBox;
    public final ImageView cardImage;
    public final ImageView defaultImage;
    public final RadioButton radioButton;
    public final CustomTextView subTitle;
    public final TextView title;

    public PaymentMethodItemLayoutBinding(ConstraintLayout rootView, CheckBox checkBox, ImageView cardImage, ImageView defaultImage,
                                          RadioButton radioButton, CustomTextView subTitle, TextView title) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.cardImage = cardImage;
        this.defaultImage = defaultImage;
        this.radioButton = radioButton;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
