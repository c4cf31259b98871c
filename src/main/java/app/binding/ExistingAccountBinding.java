/*
 * Wraps one LinearLayout-rooted layout with just two child views, a CustomButton and a
 * CustomTextView. The constructor sets them once and callers read them through public final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_existing_account_found */
public final class ExistingAccountBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton confirmButton;
    public final CustomTextView cancelText;

    /**
     * Stores the references as given and checks none of them.
     */
    public ExistingAccountBinding(LinearLayout rootView, CustomButton confirmButton, CustomTextView cancelText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelText = cancelText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
