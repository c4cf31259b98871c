/*
 * Wraps the arrays a permission request returns and reduces the grant codes to one yes-or-no
 * answer.
 */
package com.caldefen.android.support.permission;

/** Result of a permission request: granted only when every asked permission is granted. */
public class PermissionResponse {
    private final String[] permissions;
    private final int[] grantResults;

    public PermissionResponse(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean isGranted() {
        // A null or empty result array counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // One code that is not granted is enough to fail: {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
