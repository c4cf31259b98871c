package app.home2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


/**
 * Dialog button listener: kind 0 opens the app details settings, kind 1 notifies a weakly held
 * listener, any other kind notifies the holder's listener. Only kind 0 is built (LocationTaskListener);
 * the others are in DialogClickListenerUnusedKinds.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;
    /**
     * Kind 0 needs frag to be a ScanpayFragment, and any kind other than 0 or 1 needs a
     * ViewModelHolder. Otherwise the casts in onClick fail.
     */
    public DialogClickListener(Fragment frag, int kind) {
        this.kind = kind;
        this.target = frag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // Opens the system app details screen of this app.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", ((ScanpayFragment) target).requireContext().getPackageName(), null));
                ((ScanpayFragment) target).startActivity(intent);
                break;
            }
        }
    }
}
