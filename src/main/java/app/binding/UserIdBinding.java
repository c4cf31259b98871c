/*
 * Inflates fragment_user_id and checks that its toolbar, user id text and two buttons exist before
 * wrapping them. inflate only creates and optionally attaches the root and then defers to bind,
 * which can also be called on a root inflated elsewhere; bind fails with a NullPointerException
 * naming the first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;

/** View binding for layout fragment_user_id (the recovered user id screen). */
public final class UserIdBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView userIdText;
    public final Button primaryButton;
    public final Button secondaryButton;

    public UserIdBinding(LinearLayout rootView, Toolbar toolbar, TextView userIdText, Button primaryButton, Button secondaryButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.userIdText = userIdText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserIdBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-based layout params;
        // attaching is done by hand and only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_user_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned just before each lookup, so at the throw it holds the view that was not
     * found: if toolbar and user_id_text exist but primary_button does not, the message names
     * primary_button. Lookups run toolbar, user_id_text, primary_button, secondary_button and stop
     * at the first gap.
     */
    public static UserIdBinding bind(View root) {
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.user_id_text;
            TextView userIdText = ViewBindings.findChildViewById(root, id);
            if (userIdText != null) {
                id = R.id.primary_button;
                Button primaryButton = ViewBindings.findChildViewById(root, id);
                if (primaryButton != null) {
                    id = R.id.secondary_button;
                    Button secondaryButton = ViewBindings.findChildViewById(root, id);
                    if (secondaryButton != null) {
                        return new UserIdBinding((LinearLayout) root, toolbar, userIdText, primaryButton, secondaryButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
