/*
 * Binds a form layout that comes in two shapes, told apart by rootType. Shape 0 has a ScrollView
 * root with a button, two edit texts, a Spinner and two text views. Shape 1 has a ConstraintLayout
 * root with seven CustomTextView children. The shared fields use wide types such as TextView and
 * View, so one set of fields can hold either shape. bind builds only shape 0 and throws if any
 * required child is absent. getRoot casts the root back according to rootType.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ScrollFormBinding  implements ViewBinding {
    /**
     * Stores a CustomButton and two CustomEditTexts into TextView fields. This compiles because
     * these custom classes are TextView subtypes.
     */
    public ScrollFormBinding(ScrollView scrollView, CustomButton customButton, CustomEditText customEditText, CustomEditText customEditText2, Spinner spinner, CustomTextView customTextView, CustomTextView customTextView2) {
        this.rootType = 0;
        this.rootView = scrollView;
        this.labelOne = customButton;
        this.labelTwo = customEditText;
        this.labelThree = customEditText2;
        this.spinnerView = spinner;
        this.textOne = customTextView;
        this.textTwo = customTextView2;
    }

    public static ScrollFormBinding bind(View view) {
        // Before each lookup, missingId is set to the ID about to be searched. If a lookup returns
        // null, control skips every inner block with that ID still held. For example, suppose the
        // button and both edit texts are found but the fourth lookup fails. missingId then still
        // holds the fourth ID, and the exception names that resource.
        int missingId = 2131296460;
        CustomButton customButton = (CustomButton) ViewBindings.findChildViewById(view, 2131296460);
        if (customButton != null) {
            missingId = 2131296612;
            CustomEditText customEditText = (CustomEditText) ViewBindings.findChildViewById(view, 2131296612);
            if (customEditText != null) {
                missingId = 2131296613;
                CustomEditText customEditText2 = (CustomEditText) ViewBindings.findChildViewById(view, 2131296613);
                if (customEditText2 != null) {
                    missingId = 2131297236;
                    // This view is only checked for presence. It is not stored in any field.
                    if (ViewBindings.findChildViewById(view, 2131297236) != null) {
                        missingId = 2131297239;
                        Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, 2131297239);
                        // A Spinner is required only in this shape. Shape 1 puts a CustomTextView
                        // into spinnerView instead, which is why that field is typed View.
                        if (spinner != null) {
                            missingId = 2131297333;
                            if (ViewBindings.findChildViewById(view, 2131297333) != null) {
                                missingId = 2131297334;
                                if (ViewBindings.findChildViewById(view, 2131297334) != null) {
                                    missingId = 2131297423;
                                    if (ViewBindings.findChildViewById(view, 2131297423) != null) {
                                        missingId = 2131297476;
                                        if (ViewBindings.findChildViewById(view, 2131297476) != null) {
                                            missingId = 2131297618;
                                            if (ViewBindings.findChildViewById(view, 2131297618) != null) {
                                                missingId = 2131297620;
                                                if (ViewBindings.findChildViewById(view, 2131297620) != null) {
                                                    missingId = 2131297671;
                                                    CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, 2131297671);
                                                    if (customTextView != null) {
                                                        missingId = 2131297672;
                                                        CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(view, 2131297672);
                                                        if (customTextView2 != null) {
                                                            // Reached only when all twelve lookups succeed. The
                                                            // cast assumes the passed view is a ScrollView.
                                                            return new ScrollFormBinding((ScrollView) view, customButton, customEditText, customEditText2, spinner, customTextView, customTextView2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends up here, and the resource name is resolved through the view's
        // Resources.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    /**
     * Typed View because the two constructors store different classes here: a Spinner in shape 0
     * and a CustomTextView in shape 1.
     */
    public final View spinnerView;
    public final CustomTextView textOne;
    public final CustomTextView textTwo;

    /**
     * 0 for the ScrollView shape and 1 for the ConstraintLayout shape. getRoot treats any value
     * other than 0 as a ConstraintLayout.
     */
    public final int rootType;
    public final ViewGroup rootView;

    @Override
    public final View getRoot() {
        switch (rootType) {
            case 0:
                return (ScrollView) rootView;
            default:
                return (ConstraintLayout) rootView;
        }
    }

    /**
     * Makes shape 1. No factory in this class builds it, so the caller must supply all seven views
     * already found.
     */
    public ScrollFormBinding(ConstraintLayout rootView, CustomTextView textOne, CustomTextView textTwo, CustomTextView labelOne, CustomTextView labelTwo, CustomTextView labelThree, CustomTextView spinnerView) {
        this.rootType = 1;
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.spinnerView = spinnerView;
    }
}
