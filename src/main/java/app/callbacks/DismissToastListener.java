/*
 * Dismiss listener that shows a long toast with the document-verified message when its dialog
 * closes, whatever the kind.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renretia.unified.nets.R;

public final class DismissToastListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final VehicleDetailsFragment fragment;

    public DismissToastListener(VehicleDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // requireContext() throws IllegalStateException if the fragment is no longer attached when
        // the dialog closes.
        Toast.makeText(
            fragment.requireContext(),
            R.string.msg_document_verified_success,
            Toast.LENGTH_LONG).show();
    }
}
