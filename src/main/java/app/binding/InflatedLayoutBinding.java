/*
 * Binds a layout that has no child lookups, so it keeps only its root view. rootType picks the
 * class that getRoot casts to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class InflatedLayoutBinding implements ViewBinding {
    public static InflatedLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToParent false, so the caller attaches the returned root itself.
        View view = layoutInflater.inflate(2131493095, viewGroup, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // rootType 0 makes getRoot return a LinearLayout. The RelativeLayout branch is reached
        // only through the constructor with another value.
        return new InflatedLayoutBinding((LinearLayout) view, 0);
    }

    public final int rootType;
    public final ViewGroup rootView;

    @Override
    public final View getRoot() {
        switch (this.rootType) {
            case 0:
                return (LinearLayout) this.rootView;
            default:
                return (RelativeLayout) this.rootView;
        }
    }

    public InflatedLayoutBinding(ViewGroup viewGroup, int rootType) {
        this.rootType = rootType;
        this.rootView = viewGroup;
    }
}
