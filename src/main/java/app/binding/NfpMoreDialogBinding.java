/*
 * Holds the views of a 'more' sheet, two labels, a menu text and three links, all CustomTextView,
 * in final fields set once.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of nfp_more_dialog: the purse home 'more' sheet with its labels and links.
 */
public final class NfpMoreDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomTextView label1;
    public final CustomTextView label2;
    public final CustomTextView menu;
    public final CustomTextView link1;
    public final CustomTextView link2;
    public final CustomTextView link3;

    /**
     * Six parameters of one type follow the root, so only their order ties each to its field:
     * label1, label2, menu, then link1 to link3.
     */
    public NfpMoreDialogBinding(LinearLayout rootView, CustomTextView label1, CustomTextView label2, CustomTextView menu, CustomTextView link1, CustomTextView link2, CustomTextView link3) {
        this.rootView = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.menu = menu;
        this.link1 = link1;
        this.link2 = link2;
        this.link3 = link3;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
