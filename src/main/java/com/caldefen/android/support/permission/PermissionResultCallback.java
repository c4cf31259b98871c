/*
 * Receives either a permission request's outcome or an error message.
 */
package com.caldefen.android.support.permission;

public interface PermissionResultCallback {
    void onResult(PermissionResponse response);

    void onError(String error);
}
