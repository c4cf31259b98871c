// STAND-IN for the runtime app-protection library, which ships as a binary with
// native code that this machine lacks. Own code, called members only; the checks are made on this
// machine for real (see vkey.android.vos.VosWrapper) and nothing is reported clean without a check.
package com.caldefen.android.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the permissions the guard needs. The library's own prompt activity is not part of this
 * stand-in, so the answer is the permissions' real state on this device (nothing is granted here).
 */
public final class VGuardPermissionManager {
    private VGuardPermissionManager() {
    }

    public static void requestPermission(Context context, String[] permissions, PermissionResultCallback callback) {
        if (context == null || permissions == null) {
            callback.onError("No permissions to request");
            return;
        }
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        callback.onResult(new PermissionResponse(permissions, results));
    }
}
