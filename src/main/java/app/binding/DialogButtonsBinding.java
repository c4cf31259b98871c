/*
 * Inflates a dialog layout, checks that twelve children exist and keeps only four of them plus the
 * root. Each lookup sits inside the previous one's null check, so the chain stops at the first
 * missing child and falls through to a single exception. The checks whose results are thrown away
 * still matter: a layout edited to drop one of those views fails to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;


public final class DialogButtonsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton button;
    public final ImageView imageView;
    public final CustomButton textButton;
    public final CustomTextView textView;

    public DialogButtonsBinding(ConstraintLayout constraintLayout, CustomButton customButton, ImageView imageView, CustomButton customButton2, CustomTextView customTextView) {
        this.rootView = constraintLayout;
        this.button = customButton;
        this.imageView = imageView;
        this.textButton = customButton2;
        this.textView = customTextView;
    }

    public static DialogButtonsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated against the parent for its layout parameters and is attached only
        // when attachToParent is true. A null parent with that flag set throws at addView.
        View root = layoutInflater.inflate(2131493166, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // i is updated before every lookup so that the exception reports the id that failed. With
        // the first button missing, the message names 2131296406.
        int i = 2131296406;
        // This button is only checked for presence. The stored button field comes from the next
        // lookup.
        if (((CustomButton) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296406)) != null) {
            i = 2131296435;
            CustomButton customButton = (CustomButton) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296435);
            if (customButton != null) {
                i = 2131296521;
                if (((ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296521)) != null) {
                    i = 2131296715;
                    if (((Guideline) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296715)) != null) {
                        i = 2131296741;
                        if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296741)) != null) {
                            i = 2131296830;
                            if (((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296830)) != null) {
                                i = 2131296836;
                                ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296836);
                                if (imageView != null) {
                                    i = 2131296845;
                                    // The header child is fetched as a plain View and passed to
                                    // HeaderBinding.bind, which throws if that include lacks its
                                    // own three required children. The binding it returns is not
                                    // kept.
                                    View headerView = androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296845);
                                    if (headerView != null) {
                                        HeaderBinding.bind(headerView);
                                        i = 2131297594;
                                        CustomButton customButton2 = (CustomButton) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297594);
                                        if (customButton2 != null) {
                                            i = 2131297595;
                                            CustomTextView customTextView = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297595);
                                            if (customTextView != null) {
                                                i = 2131297605;
                                                if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297605)) != null) {
                                                    i = 2131297618;
                                                    if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297618)) != null) {
                                                        // The constructor receives only the four kept views,
                                                        // in the order button, image, text button, text
                                                        // view. The root cast assumes the inflated layout's
                                                        // top element is a ConstraintLayout.
                                                        return new DialogButtonsBinding((ConstraintLayout) root, customButton, imageView, customButton2, customTextView);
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
        // Reached only when a lookup returned null. getResourceName turns the numeric id still
        // held in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
