/*
 * Handles the click of a dialog button, choosing one of five actions by the int kind it was built
 * with. Each kind casts the shared BaseFragment to the one fragment type that action needs. The
 * actions open biometric or fingerprint enrollment, clear a pending NFC purse action, open the
 * prepaid-card web page, stop an NFC check on resume, or open the app's notification settings.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.home.PurseHomeFragment;
import app.nfc.ui.CompleteProcessFragment;
import app.notify.HomePrepaidFragment;
import app.prepaid.atu.AtuResetController;
import com.renretia.unified.nets.utils.NfpAction;
import setup.NotificationFragment;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Must match the runtime type of target: 1 needs a PurseHomeFragment, 2 a HomePrepaidFragment,
     * 3 a CompleteProcessFragment and any other value except 0 a NotificationFragment, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final BaseFragment target;

    public ActionClickListener(BaseFragment baseFragment2, int kind) {
        this.kind = kind;
        this.target = baseFragment2;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // API 30 and up has a biometric enrollment screen that accepts the allowed
                // authenticator types as an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent("android.settings.BIOMETRIC_ENROLL");
                    intent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 15);
                    this.target.startActivity(intent);
                    return;
                }
                // Below API 30 it falls back to fingerprint enrollment on API 28 and 29, and to
                // the general security settings on anything older.
                this.target.startActivity(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new Intent("android.settings.FINGERPRINT_ENROLL") : new Intent("android.settings.SECURITY_SETTINGS"));
                return;
            case 1:
                // Setting pendingAction to NONE drops whatever NFC action the purse screen was
                // holding.
                PurseHomeFragment fragment = (PurseHomeFragment)target;
                NfpAction pendingAction = NfpAction.NONE;
                fragment.pendingAction = pendingAction;
                return;
            case 2:
                HomePrepaidFragment homeFragment = (HomePrepaidFragment)target;
                AtuResetController atuResetController = homeFragment.getPresenter();
                if (atuResetController != null) {
                    FragmentActivity requireActivity = homeFragment.requireActivity();
                    // Nothing opens unless the presenter and its view holder both exist and the
                    // URL uses https.
                    if (atuResetController.getViewHolder() != null && kotlin.text.StringsKt.startsWith("https://cards.example/prepaid-card/", "https", false)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://cards.example/prepaid-card/"));
                        // resolveActivity returns null when no installed app can handle the VIEW
                        // intent, so the click does nothing instead of throwing
                        // ActivityNotFoundException.
                        if (requireActivity != null && intent.resolveActivity(requireActivity.getPackageManager()) != null) {
                            requireActivity.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ((CompleteProcessFragment)target).setNfcCheckOnResume(false);
                return;
            default:
                NotificationFragment notificationFragment = (NotificationFragment)target;
                // getClass throws a NullPointerException here if target is null, before any intent
                // is built.
                notificationFragment.getClass();
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 26 and up reads the package from the platform extra; older versions expect
                // the app_package and app_uid extras instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra("android.provider.extra.APP_PACKAGE", notificationFragment.requireContext().getPackageName());
                } else {
                    intent.putExtra("app_package", notificationFragment.requireContext().getPackageName());
                    intent.putExtra("app_uid", notificationFragment.requireContext().getApplicationInfo().uid);
                }
                notificationFragment.startActivity(intent);
                return;
        }
    }
}
