/*
 * Holds the views of one inflated intro screen, a button, a check box, a toolbar and two text
 * views, so callers use fields instead of looking each one up by id.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_intro */
public final class FragmentVccIntroBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton button;
    public final CheckBox checkBox;
    public final Toolbar toolbar;
    public final CustomTextView termsText;
    public final CustomTextView laterText;

    /**
     * Stores each view as given and checks nothing, so the caller must pass views from one and the
     * same inflated tree.
     */
    public FragmentVccIntroBinding(ConstraintLayout rootView, CustomButton button, CheckBox checkBox, Toolbar toolbar, CustomTextView termsText, CustomTextView laterText) {
        this.rootView = rootView;
        this.button = button;
        this.checkBox = checkBox;
        this.toolbar = toolbar;
        this.termsText = termsText;
        this.laterText = laterText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
