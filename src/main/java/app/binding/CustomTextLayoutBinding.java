/*
 * Binds a layout that holds a CustomTextView and is built from one of three root types. rootType
 * records which constructor or factory made the binding, and getRoot uses it to pick the cast.
 * Both factories confirm the required children exist before building the binding. If one is
 * missing, they throw a NullPointerException that names the missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CustomTextLayoutBinding implements ViewBinding {
    /**
     * Sets rootType 1. contentArea is accepted but not kept.
     */
    public CustomTextLayoutBinding(LinearLayout rootView, CustomTextView contentArea) {
        this.rootType = 1;
        this.rootView = rootView;
    }

    public static CustomTextLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching (attachToParent false), so the caller decides where the view
        // goes.
        final View root = inflater.inflate(2131493098, parent, false);
        final CustomTextView contentArea = (CustomTextView) ViewBindings.findChildViewById(root, 2131297588);
        if (contentArea == null) {
            final String missingId = root.getResources().getResourceName(2131297588);
            // The resource name, not the raw ID, goes into the message so the missing view can be
            // found in the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The literal 0 is an int, so this call resolves to the (ViewGroup, int) constructor and
        // sets rootType 0, not to the CustomTextView constructor.
        return new CustomTextLayoutBinding((LinearLayout) root, 0);
    }

    /**
     * Inflates a different layout from inflate. When attachToParent is true, the view is added to
     * parent before any child is checked, so a failed check throws after the view is already
     * attached.
     */
    public static CustomTextLayoutBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(2131493216, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // missingId always holds the ID of the lookup being tried. When a lookup fails, the
        // message names that exact resource.
        int missingId = 2131297108;
        if (ViewBindings.findChildViewById(root, 2131297108) != null) {
            missingId = 2131297604;
            if (ViewBindings.findChildViewById(root, 2131297604) != null) {
                missingId = 2131297618;
                if (ViewBindings.findChildViewById(root, 2131297618) != null) {
                    missingId = 2131297668;
                    if (ViewBindings.findChildViewById(root, 2131297668) != null) {
                        // rootType 2 falls to the default branch of getRoot, which casts to
                        // LinearLayoutCompat.
                        return new CustomTextLayoutBinding((LinearLayoutCompat) root, 2);
                    }
                }
            }
        }

        final String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final int rootType;
    public final ViewGroup rootView;

    @Override
    public final View getRoot() {
        // Cases 0 and 1 both return a LinearLayout. Any other value, which is 2 in practice, is
        // treated as a LinearLayoutCompat.
        switch (rootType) {
            case 0:
                return (LinearLayout) rootView;
            case 1:
                return (LinearLayout) rootView;
            default:
                return (LinearLayoutCompat) rootView;
        }
    }

    public CustomTextLayoutBinding(ViewGroup viewGroup, int rootType) {
        this.rootType = rootType;
        this.rootView = viewGroup;
    }
}
